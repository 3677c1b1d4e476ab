/*
 * Lets the user redeem points for a chosen count after a confirmation dialog. observeData
 * subscribes to two PointsViewModel streams. The points stream fills the balance and builds the
 * rate and expiry label. The redemption stream, on success, clears the input and passes the token
 * again for fresh points data. pointsData stays null until the first successful load, and redeem
 * taps are ignored until then. A text watcher caps the input at "100".
 */
package com.dorteno.hsp.samadhicomics.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.dialog.RedeemSuccessDialog;
import com.dorteno.hsp.samadhicomics.model.PointsDataBean;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.viewmodel.PointsViewModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.dorteno.hsp.samadhicomics.util.Resource;
import com.dorteno.hsp.samadhicomics.slowclick.OnSlowClickListener;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

public class RedeemPointsActivity extends BaseActivity {

  //<editor-fold desc="Properties">
  public UserInfoBean userInfo;
  /**
   * Null until the first successful points load; onSlowClick ignores redeem taps while it is null.
   */
  public PointsDataBean pointsData;
  public TextView pointsAmountView;
  public TextView labelView;
  public EditText numberInput;
  public PointsViewModel viewModel;
  //</editor-fold>

  //<editor-fold desc="Lifecycle">
  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_redeem_points);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      getWindow().getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
              | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
              | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    userInfo = new UserInfoBean(this);
    initViews();
    observeData();
  }
  //</editor-fold>

  //<editor-fold desc="OnSlowClickListener">
  @Override public void onSlowClick(View v) {
    int id = v.getId();
    if (id == R.id.back_btn) {
      onBackPressed();
    } else if (id == R.id.redeem_btn) {
      if (pointsData != null) {
        String numStr = numberInput.getText().toString();
        if (TextUtils.isEmpty(numStr)) {
          ToastUtils.show(this, "请输入要兑换的张数！");
        } else {
          // The watcher keeps the text at "100" or shorter, which bounds count. parseInt assumes
          // the field holds only digits.
          final int count = Integer.parseInt(numStr);
          // getCreditsnum() is multiplied by count. For example, 50 and 3 pass 150, together with
          // 3 and the expiry time.
          final RedeemSuccessDialog dialog = RedeemSuccessDialog.newInstance(pointsData.getCreditsnum() * count, count, pointsData.getExpirationtime());
          dialog.setOnConfirmListener(new OnSlowClickListener() {
            @Override public void onSlowClick(View view) {
              // The request is sent only from the dialog's confirm button, with the count as a
              // string; its result arrives through observeCreditsUpdate.
              viewModel.setCredits(userInfo.getToken(), String.valueOf(count));
              dialog.dismiss();
            }
          });
          dialog.show(getSupportFragmentManager(), "redeem success dialog");
        }
      }
    }
  }
  //</editor-fold>

  //<editor-fold desc="Private Methods">
  public final void initViews() {
    View statusBarPlaceholder = findViewById(R.id.status_and_actionbar);
    View backButton = findViewById(R.id.back_btn);
    pointsAmountView = findViewById(R.id.points_amount);
    labelView = findViewById(R.id.label4);
    numberInput = findViewById(R.id.redeem_number);
    View redeemButton = findViewById(R.id.redeem_btn);

    statusBarPlaceholder.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
    backButton.setOnClickListener(this);
    redeemButton.setOnClickListener(this);
    // The default "1" is set before the watcher is added, so it is not filtered.
    numberInput.setText("1");
    numberInput.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A lone "0" is erased. The nested setText re-enters this watcher with an empty string,
        // which matches neither rule.
        if (TextUtils.equals(s, "0")) {
          numberInput.setText("");
        }
        // Any text longer than two characters other than "100" becomes "100", with the cursor
        // placed at its end (index 3). Example: "250" becomes "100", while "99" stays.
        if (s.length() > 2 && !TextUtils.equals("100", s)) {
          numberInput.setText("100");
          numberInput.setSelection(3);
        }
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
  }

  public final void observeData() {
    viewModel = new ViewModelProvider(this).get(PointsViewModel.class);
    viewModel.observePointsData().observe(this, new Observer<Resource<PointsDataBean>>() {
      @Override public void onChanged(Resource<PointsDataBean> respData) {
        if (respData.status == Resource.SUCCESS && respData.data != null) {
          pointsData = respData.data;
          pointsAmountView.setText(String.valueOf(pointsData.getCreditsnums()));

          // rp_label_4 is formatted with the per-unit rate and the expiry time.
          String labelStr = getString(R.string.rp_label_4, pointsData.getCreditsnum(), pointsData.getExpirationtime());
          // 替换 \n 为 \n\n，调整 \n 的文字行距
          labelStr = labelStr.replaceAll("\n", "\n\n");
          SpannableString spannableString = new SpannableString(labelStr);
          // Each "\n\n" match gets an 8dp size span over its second newline only (start + 1 to
          // end), shrinking the added blank line into a small gap. Example: in "a\n\nb" the match
          // spans 1..3, and the span covers index 2.
          Pattern pattern = Pattern.compile("\n\n");
          Matcher matcher = pattern.matcher(labelStr);
          while (matcher.find()) {
            spannableString.setSpan(new AbsoluteSizeSpan(8, true), matcher.start() + 1, matcher.end(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
          labelView.setText(spannableString);
        } else if (respData.status == Resource.ERROR) {
          ToastUtils.show(RedeemPointsActivity.this, respData.message);
        }
      }
    });

    viewModel.observeCreditsUpdate().observe(this, new Observer<Resource<Object>>() {
      @Override public void onChanged(Resource<Object> respData) {
        if (respData.status == Resource.SUCCESS) {
          ToastUtils.show(RedeemPointsActivity.this, respData.message);
          // The field is left empty rather than reset to "1". Passing the token then lets the
          // points observer refill the balance and label.
          numberInput.setText("");
          viewModel.setToken(userInfo.getToken());
        } else if (respData.status == Resource.ERROR) {
          ToastUtils.show(RedeemPointsActivity.this, respData.message);
        }
      }
    });

    // Initial points request; pointsData stays null until its SUCCESS arrives.
    viewModel.setToken(userInfo.getToken());
  }
  //</editor-fold>
}
