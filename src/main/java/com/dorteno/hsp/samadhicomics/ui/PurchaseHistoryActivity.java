/*
 * Lists the user's purchased titles with pull-to-refresh and opens a title through a deep link
 * when an item is tapped. observeHistory subscribes to the PurchaseHistoryViewModel, passes the
 * token and turns the spinner on, and each later swipe passes the token again. The observer
 * replaces the list on success and toasts on error, and both paths stop the spinner. The spinner
 * therefore clears only when a SUCCESS or ERROR result arrives.
 */
package com.dorteno.hsp.samadhicomics.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.adapter.PurchaseHistoryQAdapter;
import com.dorteno.hsp.samadhicomics.model.CartoonBean;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.viewmodel.PurchaseHistoryViewModel;

import java.util.List;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class PurchaseHistoryActivity extends BaseActivity {

  //<editor-fold desc="Properties">
  public UserInfoBean userInfo;
  /**
   * Assigned in initViews and read by the observer, so initViews must run before observeHistory.
   */
  public PurchaseHistoryQAdapter adapter;
  public PurchaseHistoryViewModel viewModel;
  public SwipeRefreshLayout refreshLayout;
  //</editor-fold>

  //<editor-fold desc="Life Cycle">
  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_purchase_history);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      getWindow().getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
              | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
              | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    userInfo = new UserInfoBean(this);
    // Order matters: observeHistory uses adapter and refreshLayout, both of which initViews
    // assigns.
    initViews();
    observeHistory();
  }
  //</editor-fold>

  //<editor-fold desc="OnSlowClickListener">
  @Override public void onSlowClick(View v) {
    if (v.getId() == R.id.back_btn) {
      onBackPressed();
    }
  }
  //</editor-fold>

  //<editor-fold desc="Private Methods">
  public final void initViews() {
    View statusBarPlaceholder = findViewById(R.id.status_and_actionbar);
    View backButton = findViewById(R.id.back_btn);
    refreshLayout = findViewById(R.id.refresh_layout);
    RecyclerView recyclerView = findViewById(R.id.recycler_view);

    statusBarPlaceholder.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
    backButton.setOnClickListener(this);
    adapter = new PurchaseHistoryQAdapter(R.layout.purchase_history_item);
    adapter.setOnItemClickListener(new OnItemClickListener() {
      @Override public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Reads the activity's adapter field explicitly because the callback parameter of the same
        // name shadows it.
        CartoonBean cartoon = PurchaseHistoryActivity.this.adapter.getItem(position);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("detail://sanmei/read?nid=" + cartoon.getNid()));
        startActivity(intent);
      }
    });
    recyclerView.setAdapter(adapter);
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        // A swipe already shows the spinner. This only passes the token again, and the observer
        // stops the spinner.
        viewModel.setToken(userInfo.getToken());
      }
    });
  }

  public final void observeHistory() {
    viewModel = new ViewModelProvider(this).get(PurchaseHistoryViewModel.class);
    viewModel.observePurchaseHistory().observe(this, new Observer<Resource<List<CartoonBean>>>() {
      @Override public void onChanged(Resource<List<CartoonBean>> respData) {
        int code = respData.status;
        if (code == Resource.SUCCESS) {
          // setList replaces every item rather than appending, so a refresh does not duplicate
          // rows.
          adapter.setList(respData.data);
          refreshLayout.setRefreshing(false);
        } else if (code == Resource.ERROR) {
          ToastUtils.show(PurchaseHistoryActivity.this, respData.message);
          refreshLayout.setRefreshing(false);
        }
      }
    });

    // Initial load. The spinner is turned on by hand because setRefreshing(true) does not fire the
    // OnRefreshListener, so no second request is made.
    viewModel.setToken(userInfo.getToken());
    refreshLayout.setRefreshing(true);
  }
  //</editor-fold>
}
