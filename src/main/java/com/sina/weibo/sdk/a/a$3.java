package com.sina.weibo.sdk.a;

import com.weibo.ssosdk.WeiboSsoSdk;

public final class a$3 implements Runnable {
    public a$3(a helper) {
        this.val$d = helper;
    }

    public final a val$d;

    @Override
    public final void run() {
        try {
            this.val$d.c_2 = WeiboSsoSdk.i().m().a();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
