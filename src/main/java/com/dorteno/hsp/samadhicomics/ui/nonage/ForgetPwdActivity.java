/*
 * Shows the static activity_nonage_forget screen, whose only handled click is the back button, and
 * that button closes the screen through onBackPressed.
 */
package com.dorteno.hsp.samadhicomics.ui.nonage;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.databinding.ActivityNonageForgetBinding;

public class ForgetPwdActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityNonageForgetBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_nonage_forget, null, false);
        setContentView(binding.getRoot());
        // Lets the layout extend under the status bar with stable insets, and asks for dark
        // status-bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void onSlowClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
        }
    }
}
