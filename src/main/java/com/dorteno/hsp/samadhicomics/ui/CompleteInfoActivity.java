/*
 * Lets the user edit sex, birthday and intro, then sends them in one profile update with the
 * stored head image, nickname and location. onCreate copies the three editable values from the
 * local UserInfoBean into fields. Dialogs change only these copies until the server accepts the
 * update; only then does the observer write them back through UserInfoBean.Editor and close the
 * screen. The nickname is not copied: it is read through userInfo on each resume and on submit, so
 * a name saved by ChangeNickNameActivity shows here. setupViews runs after the copies are made
 * because it displays them.
 */
package com.dorteno.hsp.samadhicomics.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.dialog.DatePickDialog;
import com.dorteno.hsp.samadhicomics.dialog.EditTextDialog;
import com.dorteno.hsp.samadhicomics.dialog.SexPickDialog;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.util.Resource;
import com.dorteno.hsp.samadhicomics.viewmodel.CompleteInfoViewModel;

import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

/**
 * 编辑资料：性别、生日、简介在本页修改，保存后写入本地用户信息；昵称由修改昵称页单独保存
 */
public class CompleteInfoActivity extends BaseActivity {

    public CompleteInfoViewModel viewModel;
    public UserInfoBean userInfo;
    public TextView nicknameText;
    public TextView sexText;
    public TextView birthdayText;
    public TextView introText;
    /**
     * Pending values shown on screen and sent on submit. They start from local user info and are
     * written back only after a successful update.
     */
    public String sex;
    public String birthday;
    public String intro;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_info_activity_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            //布局延伸到状态栏下方
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        userInfo = new UserInfoBean(this);
        sex = userInfo.getSex();
        birthday = userInfo.getBirthday();
        // The intro is read from the bean's status value and later saved with setStatus, so intro
        // and status are the same stored value.
        intro = userInfo.getStatus();
        setupViews();
        observeViewModel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从修改昵称页返回时显示新昵称
        nicknameText.setText(userInfo.getName());
    }

    @Override
    public void onSlowClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.ok_btn:
                // A missing head image is sent as an empty string; the other values are sent as
                // they are, and any of them may be null.
                String headUrl = userInfo.getPicture();
                // This call only starts the request. Success or failure arrives later through the
                // observer registered in observeViewModel.
                viewModel.requestUpdateInfo(userInfo.getToken(), headUrl == null ? "" : headUrl,
                        userInfo.getName(), sex, birthday, intro, userInfo.getLocation());
                break;
            case R.id.nickname_layout:
                startActivity(new Intent(this, ChangeNickNameActivity.class));
                break;
            case R.id.sex_layout:
                SexPickDialog sexPickDialog = new SexPickDialog();
                sexPickDialog.setOnSexSetListener(new SexPickDialog.SexSetListener() {
                    @Override
                    public void onSexSelected(int sex) {
                        // The dialog gives an int, which is kept as its decimal string so that
                        // showSex and the saved value compare against "1" and "0".
                        CompleteInfoActivity.this.sex = String.valueOf(sex);
                        showSex();
                    }
                });
                sexPickDialog.show(getSupportFragmentManager(), "sex");
                break;
            case R.id.birthday_layout:
                // The current birthday is passed in so the dialog can open on it. The picked date
                // string is stored and shown as given, with no reformatting.
                DatePickDialog datePickDialog = DatePickDialog.newInstance(birthday);
                datePickDialog.setOnDateSetListener(new DatePickDialog.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(String dateString) {
                        birthday = dateString;
                        birthdayText.setText(birthday);
                    }
                });
                datePickDialog.show(getSupportFragmentManager(), "birthday");
                break;
            case R.id.intro_layout:
                // Opens on the current intro. The returned text replaces it, even when empty.
                EditTextDialog editTextDialog = EditTextDialog.newInstance(getString(R.string.complete_info_intro), intro);
                editTextDialog.setOnTextSetListener(new EditTextDialog.OnTextSetListener() {
                    @Override
                    public void onTextSet(String text) {
                        intro = text;
                        introText.setText(intro);
                    }
                });
                editTextDialog.show(getSupportFragmentManager(), "intro");
                break;
            default:break;
        }
    }

    public final void observeViewModel() {
        // The ViewModel is scoped to this activity, so it survives a configuration change, and the
        // observer registered by the new instance receives the pending result.
        viewModel = new ViewModelProvider(this).get(CompleteInfoViewModel.class);
        viewModel.getUpdateResult().observe(this, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> result) {
                // Only SUCCESS and ERROR are acted on; any other status is ignored.
                if (result.status == Resource.SUCCESS) {
                    ToastUtils.show(CompleteInfoActivity.this, result.message);
                    // Local info is written only after the server confirms. A failed update
                    // therefore leaves the stored profile unchanged and the screen open for
                    // another try.
                    UserInfoBean.Editor.edit(CompleteInfoActivity.this)
                            .setSex(sex)
                            .setBirthday(birthday)
                            .setStatus(intro)
                            .commit();
                    // The nickname is not written here, because its own screen saves it.
                    finish();
                } else if (result.status == Resource.ERROR) {
                    ToastUtils.show(CompleteInfoActivity.this, result.message);
                }
            }
        });
    }

    /**
     * 1为男，0为女，其他不显示
     */
    public final void showSex() {
        // TextUtils.equals accepts null, so a null or empty sex clears the text instead of
        // throwing.
        if (TextUtils.equals("1", sex)) {
            sexText.setText(R.string.male);
        } else if (TextUtils.equals("0", sex)) {
            sexText.setText(R.string.female);
        } else {
            sexText.setText("");
        }
    }

    public final void setupViews() {
        View statusBar = findViewById(R.id.status_and_actionbar);
        ImageView headImage = findViewById(R.id.head_img);
        nicknameText = findViewById(R.id.nickname_text);
        sexText = findViewById(R.id.sex_text);
        birthdayText = findViewById(R.id.birthday_text);
        introText = findViewById(R.id.intro_text);
        statusBar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        // The error image is shown when the stored picture is missing or fails to load.
        Glide.with(this)
                .load(userInfo.getPicture())
                .error(R.mipmap.icon_login_reg)
                .into(headImage);
        showSex();
        birthdayText.setText(birthday);
        introText.setText(intro);

        // Each control reaches onSlowClick through BaseActivity's click handling, so rapid repeat
        // taps are dropped.
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.nickname_layout).setOnClickListener(this);
        findViewById(R.id.sex_layout).setOnClickListener(this);
        findViewById(R.id.birthday_layout).setOnClickListener(this);
        findViewById(R.id.intro_layout).setOnClickListener(this);
    }
}
