/*
 * Shows the user's coin, points and voucher balances and opens the top-up, purchase history,
 * points redemption and voucher screens. onCreate builds the views and subscribes to the
 * WalletViewModel's wallet LiveData, and onResume hands the stored token to the view model.
 * Results reach the observer, which fills the three amount views on success and shows a toast on
 * error. The token is passed on every resume rather than once, so returning from top-up or
 * redemption passes it again.
 */
package com.dorteno.hsp.samadhicomics.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.model.WalletBean;
import com.dorteno.hsp.samadhicomics.viewmodel.WalletViewModel;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

public class MineWalletActivity extends BaseActivity {

  //<editor-fold desc="Properties">
  public UserInfoBean userInfo;
  public TextView coinAmountView;
  public TextView pointsAmountView;
  public TextView vouchersAmountView;
  public WalletViewModel viewModel;
  //</editor-fold>

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wallet);
    // The light status bar flag needs API 23. LAYOUT_FULLSCREEN lets content draw under the status
    // bar, and the placeholder padding in initViews makes up for that.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      getWindow().getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
              | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
              | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    // Built from this context; it supplies the token read in onResume.
    userInfo = new UserInfoBean(this);

    // initViews must run before observeWallet so the amount views are assigned before the observer
    // can fire.
    initViews();
    observeWallet();
  }

  @Override public void onResume() {
    super.onResume();
    // onResume always follows onCreate, so viewModel is set by the time this line runs.
    viewModel.setToken(userInfo.getToken());
  }

  //<editor-fold desc="OnSlowClickListener">
  @Override public void onSlowClick(View v) {
    // Clicks arrive here because initViews registers this activity as the listener of each of the
    // five buttons.
    int id = v.getId();
    if (id == R.id.back_btn) {
      onBackPressed();
    } else if (id == R.id.top_up_btn) {
      startActivity(new Intent(this, PayActivity.class));
    } else if (id == R.id.purchase_history_btn) {
      startActivity(new Intent(this, PurchaseHistoryActivity.class));
    } else if (id == R.id.redeem_points_btn) {
      startActivity(new Intent(this, RedeemPointsActivity.class));
    } else if (id == R.id.vouchers_btn) {
      startActivity(new Intent(this, VouchersActivity.class));
    }
  }
  //</editor-fold>

  //<editor-fold desc="Private Methods">
  public final void initViews() {
    View statusBarPlaceholder = findViewById(R.id.status_and_actionbar);
    View backButton = findViewById(R.id.back_btn);
    coinAmountView = findViewById(R.id.coin_amount);
    pointsAmountView = findViewById(R.id.points_amount);
    vouchersAmountView = findViewById(R.id.vouchers_amount);
    View topUpButton = findViewById(R.id.top_up_btn);
    View purchaseHistoryButton = findViewById(R.id.purchase_history_btn);
    View redeemPointsButton = findViewById(R.id.redeem_points_btn);
    View vouchersButton = findViewById(R.id.vouchers_btn);

    // Pads the placeholder by the status bar height so the toolbar sits below the status bar under
    // the fullscreen layout flags.
    statusBarPlaceholder.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
    backButton.setOnClickListener(this);
    topUpButton.setOnClickListener(this);
    purchaseHistoryButton.setOnClickListener(this);
    redeemPointsButton.setOnClickListener(this);
    vouchersButton.setOnClickListener(this);
  }

  public final void observeWallet() {
    viewModel = new ViewModelProvider(this).get(WalletViewModel.class);
    viewModel.observeWallet().observe(this, new Observer<Resource<WalletBean>>() {
      @Override public void onChanged(Resource<WalletBean> respData) {
        int code = respData.status;
        // A SUCCESS with null data is ignored. Any status other than SUCCESS or ERROR leaves the
        // views unchanged.
        if (code == Resource.SUCCESS && respData.data != null) {
          coinAmountView.setText(respData.data.getMeibinum());
          pointsAmountView.setText(respData.data.getCreditsnum());
          vouchersAmountView.setText(respData.data.getReadingvouchernum());
        } else if (code == Resource.ERROR) {
          ToastUtils.show(MineWalletActivity.this, respData.message);
        }
      }
    });
  }
  //</editor-fold>
}
