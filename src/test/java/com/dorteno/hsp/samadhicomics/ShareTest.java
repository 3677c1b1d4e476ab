/*
 * Drives the share sheet of the detail page and of the reader through each target, and checks that
 * every shared link carries the screen's ids. The platform SDKs run for real with their apps
 * absent. WeChat calls are watched through a proxy around MyApplication.wxApi, QQ and Qzone calls
 * through a Tencent subclass set on the activity, and Weibo through the intent it starts. Both
 * screens go through the one helper shareEverywhere as ShareActivity. A last test checks that an
 * open sheet closes with its screen and that the screen can be restored from saved state.
 */
package com.dorteno.hsp.samadhicomics;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorteno.hsp.samadhicomics.ui.cartoondetail.CartoonDetailActivity;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.share.ShareTransActivity;
import com.sina.weibo.sdk.web.WebActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static com.dorteno.hsp.samadhicomics.CartoonDetailTest.openDetail;
import static com.dorteno.hsp.samadhicomics.ChapterReadingTest.openReader;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends AppTestCase {

    /**
     * Opens the sheet from the screen's share button, then taps one target in its dialog. Every
     * share starts again from the button.
     */
    private static void pick(ShareActivity activity, int target) {
        tap(activity.findViewById(R.id.share_btn));
        tap(activity.shareDialog.getDialog().findViewById(target));
    }

    /** Shares through each target of the sheet; every link must carry the ids, WeChat's message the title. */
    private static void shareEverywhere(ShareActivity activity, String ids, String title) {
        pick(activity, R.id.cp_link_btn);
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link must point at the share page with the ids as query parameters, followed
        // by data.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("/special/24.html?" + ids + "&data="));

        // WeChat: without its app the SDK cannot start it and answers false.
        List<Object[]> wx = new ArrayList<>();
        IWXAPI sdk = MyApplication.wxApi;
        // The proxy forwards every call to the real API and records each sendReq with its answer,
        // so the SDK keeps its real behaviour and its requests can be checked.
        MyApplication.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            Object answer = method.invoke(sdk, args);
            if (method.getName().equals("sendReq")) wx.add(new Object[]{args[0], answer});
            return answer;
        });
        // With checkActivities on, Robolectric throws for an intent that no activity resolves. The
        // SDK's attempt to open WeChat therefore fails, and the setting is turned off again right
        // after.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pick(activity, R.id.wx_share_btn);
        pick(activity, R.id.timeline_share_btn);
        waitUntil(() -> wx.size() == 2);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        for (Object[] sent : wx) {
            assertTrue(((WXWebpageObject) ((SendMessageToWX.Req) sent[0]).message.mediaObject).webpageUrl.contains(ids + "&data="));
            assertEquals(title, ((SendMessageToWX.Req) sent[0]).message.title);
            // sendReq answers false for both the chat share and the timeline share.
            assertFalse((Boolean) sent[1]);
        }

        // QQ and Qzone: the stand-in reports the error it gives without QQ.
        List<Bundle> qq = new ArrayList<>();
        // The subclass is set on the activity before picking, so both shares go through it.
        // Calling super keeps the SDK's own handling.
        activity.tencent = new Tencent() {
            @Override
            public void shareToQQ(Activity a, Bundle params, IUiListener listener) {
                qq.add(params);
                super.shareToQQ(a, params, listener);
            }

            @Override
            public void shareToQzone(Activity a, Bundle params, IUiListener listener) {
                qq.add(params);
                super.shareToQzone(a, params, listener);
            }
        };
        pick(activity, R.id.qq_share_btn);
        pick(activity, R.id.qzone_share_btn);
        waitUntil(() -> qq.size() == 2);
        for (Bundle params : qq) {
            // The QQ SDK receives the link under the targetUrl key.
            assertTrue(params.getString("targetUrl").contains(ids + "&data="));
        }

        // Weibo: the SDK takes the share to its own screen, which without the app opens its web share page.
        pick(activity, R.id.wb_share_btn);
        // The share is started for a result and may come after the tap, so the test waits for it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent weibo = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(((WebpageObject) weibo.getExtras().get("_weibo_message_media")).actionUrl.contains(ids + "&data="));
        // Run with that intent, the SDK's transit screen opens the SDK's web page because the
        // Weibo app is absent.
        Activity trans = Robolectric.buildActivity(ShareTransActivity.class, weibo).setup().get();
        assertEquals(WebActivity.class.getName(), shadowOf(trans).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailPageSharesTheCartoon() {
        // The detail page's link carries only the cartoon id, and its message carries the cartoon
        // title.
        shareEverywhere(openDetail(1), "cid=1", "星河守望者");
    }

    @Test
    public void readerSharesTheChapter() {
        // The reader's link adds the chapter id, and its title joins the cartoon name and the
        // chapter name.
        shareEverywhere(openReader(102), "cid=1&nid=102", "星河守望者 第2话 初遇");
    }

    @Test
    public void theOpenSheetStaysWithTheScreenItWasOpenedOn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartoonDetailActivity.class).putExtra("cid", 1);
        ActivityController<CartoonDetailActivity> detail = Robolectric.buildActivity(CartoonDetailActivity.class, intent).setup();
        tap(detail.get().findViewById(R.id.share_btn));
        Dialog sheet = detail.get().shareDialog.getDialog();
        detail.recreate();   // the screen turns
        // The sheet shown before recreation belongs to the destroyed instance and must not stay
        // showing.
        assertFalse(sheet.isShowing());
        Bundle saved = new Bundle();
        // State is saved between pause and stop, and building a new activity from that bundle must
        // finish without an exception.
        detail.pause().saveInstanceState(saved).stop();
        Robolectric.buildActivity(CartoonDetailActivity.class, intent).setup(saved);   // back after the process was killed
    }
}
