package com.dorteno.hsp.samadhicomics.ui.nonage;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;

/**
 * Hosts the nonage fragments in R.id.container and passes open and close events to
 * nonageTimer.
 */
public class NonageActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nonage);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        // The first screen is not put on the back stack, so pressing back from it leaves the
        // activity. A recreated activity keeps the screens the fragment manager restored.
        if (savedInstanceState == null) {
            showNonageFragment();
        }
    }

    @Override
    public void onSlowClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
        }
    }

    private void showNonageFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, NonageFragment.newInstance(), "nonage")
                .commit();
    }

    /**
     * Called by ConfirmPwdFragment once the server accepts the new password.
     */
    public void resetNonageState() {
        nonageTimer.restart();
    }

    public void closeNonage() {
        nonageTimer.stop();
    }
}
