/*
 * Base for activities that share content. onCreate creates the QQ (Tencent) and Weibo clients,
 * then builds a bottom share dialog whose six buttons all report to this activity's throttled
 * onClick. Results returning from the Weibo and QQ screens come through onActivityResult and are
 * handed to each SDK. Subclasses handle button presses in onSlowClick, and the Weibo share
 * callbacks here do nothing.
 */
package com.dorteno.hsp.samadhicomics;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorteno.hsp.samadhicomics.dialog.BottomDialog;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import com.dorteno.hsp.samadhicomics.tencent.BaseUiListener;
import com.tencent.tauth.Tencent;

public abstract class ShareActivity extends BaseActivity implements WbShareCallback {

    public Tencent tencent;

    public IWBAPI weiboApi;

    public BottomDialog shareDialog;

    public void initShareDialog() {
        // Inflated with no parent, because BottomDialog takes the view as its content.
        View v = LayoutInflater.from(this).inflate(R.layout.share_dialog_layout, null);
        TextView wxShareBtn = v.findViewById(R.id.wx_share_btn);
        TextView timelineShareBtn = v.findViewById(R.id.timeline_share_btn);
        TextView qqBtn = v.findViewById(R.id.qq_share_btn);
        TextView qzoneBtn = v.findViewById(R.id.qzone_share_btn);
        TextView weiboBtn = v.findViewById(R.id.wb_share_btn);
        TextView cpLinkBtn = v.findViewById(R.id.cp_link_btn);
        shareDialog = new BottomDialog.Builder(this).addContent(v).build();

        // These clicks go through BaseActivity.onClick, so a second tap within 500 ms never
        // reaches onSlowClick.
        wxShareBtn.setOnClickListener(this);
        timelineShareBtn.setOnClickListener(this);
        qqBtn.setOnClickListener(this);
        qzoneBtn.setOnClickListener(this);
        weiboBtn.setOnClickListener(this);
        cpLinkBtn.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to the Weibo SDK whatever its request code; only code 10103 is
        // also passed to Tencent with a BaseUiListener.
        weiboApi.doResultIntent(data, this);
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
        }
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext(), "Matisse.Provider");
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        weiboApi = WBAPIFactory.createWBAPI(this);
        weiboApi.registerApp(this, authInfo);
        weiboApi.setLoggerEnable(true);

        // The dialog is built after both SDK clients exist, and showShareDialog relies on it
        // having been built here.
        initShareDialog();
    }

    public void showShareDialog(){
        // isAdded stops a second show while the dialog fragment is still attached.
        if (shareDialog.isAdded() ) return;
        shareDialog.show(getSupportFragmentManager(),"share dialog");
    }
}
