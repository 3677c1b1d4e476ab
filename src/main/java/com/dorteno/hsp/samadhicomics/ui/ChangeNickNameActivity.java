/*
 * Lets the user edit their nickname and save it through SettingsViewModel. onCreate loads the
 * stored profile into userInfo, fills the field from it in setupViews, then subscribes to the
 * update result in observeViewModel. Pressing OK sends the token and the new name, and keeps the
 * name in nickName so that, when the update reports success, the same value is written to the
 * local profile before the screen closes. An error only shows a toast and leaves the screen open.
 */
package com.dorteno.hsp.samadhicomics.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.viewmodel.SettingsViewModel;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

public class ChangeNickNameActivity extends BaseActivity {

    public SettingsViewModel settingsViewModel;
    public EditText nickNameEdit;
    public View statusBar;
    public TextView okButton;
    public TextView cancelButton;
    public ImageView deleteButton;
    public UserInfoBean userInfo;
    /**
     * Name sent with the last update request; the success observer reads it, so it must be set
     * before updateNickname is called.
     */
    public String nickName;
    public static String getNickName(ChangeNickNameActivity activity) {
        return activity.nickName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_nickname_activity_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            //布局延伸到状态栏下方
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // userInfo must exist before setupViews, which reads the current name from it, and before
        // any click, which reads the token.
        userInfo = new UserInfoBean(this);
        setupViews();
        observeViewModel();
    }

    @Override
    public void onSlowClick(View view) {
        switch (view.getId()) {
            case R.id.ok_btn :
                // An empty field sends nothing and shows no message; any other text, spaces
                // included, is sent as typed.
                String nickName = nickNameEdit.getText().toString();
                if (!nickName.equals("")) {
                    this.nickName = nickName;
                    settingsViewModel.updateNickname(userInfo.getToken(), nickName);
                }
                break;
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.delete_btn:
                nickNameEdit.setText("");
                break;
            default:break;
        }
    }

    public final void observeViewModel() {
        // settingsViewModel is assigned only here, so onCreate must call this before any click can
        // reach onSlowClick.
        settingsViewModel = ViewModelProviders.of(this).get(SettingsViewModel.class);
        settingsViewModel.observeNicknameUpdate().observe(this, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> result) {
                // Only SUCCESS and ERROR act; any other status is ignored.
                switch (result.status) {
                    case Resource.SUCCESS :
                        ToastUtils.show(ChangeNickNameActivity.this, getString(R.string.change_nickname_success));
                        UserInfoBean.Editor.edit(ChangeNickNameActivity.this).setName(getNickName(ChangeNickNameActivity.this)).commit();
                        finish();
                        break;
                    case Resource.ERROR :
                        ToastUtils.show(ChangeNickNameActivity.this, getString(R.string.change_nickname_error));
                        break;
                    default:break;
                }
            }
        });
    }

    public final void setupViews() {
        statusBar = findViewById(R.id.status_and_actionbar);
        okButton = findViewById(R.id.ok_btn);
        cancelButton = findViewById(R.id.cancel_btn);
        nickNameEdit = findViewById(R.id.nick_name_edit);
        deleteButton = findViewById(R.id.delete_btn);
        statusBar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        nickNameEdit.setText(userInfo.getName());
    }
}
