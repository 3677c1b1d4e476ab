// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent), which no Maven registry serves.
// Only the members the app calls are here. It behaves as on a device without QQ: sign-in and
// sharing report an error to their listener, and no result or user data ever arrives.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    static final int ERROR_QQ_ABSENT = -1;
    static final String MESSAGE_QQ_ABSENT = "QQ is not installed";

    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    /**
     * No QQ activity is ever started, so no result is QQ's.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(ERROR_QQ_ABSENT, MESSAGE_QQ_ABSENT, null));
        return ERROR_QQ_ABSENT;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_QQ_ABSENT, MESSAGE_QQ_ABSENT, null));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_QQ_ABSENT, MESSAGE_QQ_ABSENT, null));
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }
}
