// Stand-in for the QQ open SDK (com.tencent.connect.UserInfo), which no Maven registry serves.
// Without QQ there is no profile to fetch: the request reports an error to its listener.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ is not installed", null));
    }
}
