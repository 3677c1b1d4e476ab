package com.dorteno.hsp.samadhicomics.tencent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Listener for QQ share results. As with the Weibo share callbacks, the results are ignored.
 */
public class BaseUiListener implements IUiListener {

    @Override
    public void onComplete(Object o) {
    }

    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onWarning(int code) {
    }
}
