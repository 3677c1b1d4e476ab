/*
 * Shows the user's vouchers in a list with pull-to-refresh, fetched through PointsViewModel with
 * the token from UserInfoBean. onCreate builds the views first, then registers the observer and
 * makes the first request while showing the refresh spinner. Each later swipe repeats the request
 * with the current token. A success replaces the whole list and an error shows its message in a
 * toast; both stop the spinner.
 */
package com.dorteno.hsp.samadhicomics.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.adapter.VouchersQAdapter;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.model.VouchersBean;
import com.dorteno.hsp.samadhicomics.viewmodel.PointsViewModel;

import java.util.List;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

public class VouchersActivity extends BaseActivity {
    private SwipeRefreshLayout refreshLayout;
    private VouchersQAdapter adapter;
    private UserInfoBean userInfo;
    private PointsViewModel pointsViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchers);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Supplies the token sent with the first voucher request and with each pull-to-refresh.
        userInfo = new UserInfoBean(this);

        // initViews must run first because observeVouchers calls setRefreshing on refreshLayout,
        // which is assigned there.
        initViews();

        observeVouchers();
    }

    @Override
    public void onSlowClick(View v)
    {
        int viewId = v.getId();
        if (viewId == R.id.back_btn){
            onBackPressed();
        }
    }

    private void initViews()
    {
        View statusBar = findViewById(R.id.status_and_actionbar);
        View backButton = findViewById(R.id.back_btn);
        refreshLayout = findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        statusBar.setPadding(0,StatusBarUtils.getStatusBarHeight(this), 0, 0);
        backButton.setOnClickListener(this);
        adapter = new VouchersQAdapter(R.layout.vouchers_list_item);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                // pointsViewModel is assigned in observeVouchers, which runs in onCreate before
                // any swipe can happen.
                pointsViewModel.setVoucherToken(userInfo.getToken());
            }
        });

    }


    private void observeVouchers()
    {
        pointsViewModel = new ViewModelProvider(VouchersActivity.this).get(PointsViewModel.class);
        pointsViewModel.observeVouchers().observe(this, new Observer<Resource<List<VouchersBean>>>() {
            @Override
            public void onChanged(@Nullable Resource<List<VouchersBean>> result)
            {
                switch (result.status)
                {
                    case Resource.SUCCESS:
                        // setList replaces the whole list, so a refresh does not duplicate
                        // entries.
                        adapter.setList(result.data);
                        refreshLayout.setRefreshing(false);
                        break;
                    case Resource.ERROR:
                        ToastUtils.show(VouchersActivity.this, result.message);
                        refreshLayout.setRefreshing(false);

                }
            }
        });
        // The observer is registered before the token is set, so the first result reaches it.
        // SwipeRefreshLayout shows its spinner by itself only for user swipes, so the first load
        // turns it on here.
        pointsViewModel.setVoucherToken(userInfo.getToken());
        refreshLayout.setRefreshing(true);
    }
}
