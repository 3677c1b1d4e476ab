/*
 * Wraps each subclass's content in a SwipeRefreshLayout. onCreateView inflates the refresh layout,
 * gets the child from createContentView, adds it, and makes this fragment the refresh listener.
 */
package com.dorteno.hsp.samadhicomics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class RefreshFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public SwipeRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        refreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.refresh_layout, container, false);
        // The refresh layout is passed as the container, but the child is added by hand
        // afterwards, so createContentView has to return a view that has no parent yet.
        View contentView = createContentView(inflater, refreshLayout, savedInstanceState);
        refreshLayout.addView(contentView);
        refreshLayout.setOnRefreshListener(this);
        return refreshLayout;
    }

    public abstract View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Override
    public void onRefresh() {

    }
}
