// Stand-in for the QQ open SDK (com.tencent.tauth.IUiListener), which no Maven registry serves.
// Only the members the app calls are here.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
