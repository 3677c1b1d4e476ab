/*
 * Menu action provider whose action view is a search-box layout; a click, handled through
 * OnSlowClickListener, starts SearchActivity from the provider's context.
 */
package com.dorteno.hsp.samadhicomics.widget.actionprovider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.view.ActionProvider;

import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.ui.search.SearchActivity;

import com.dorteno.hsp.samadhicomics.slowclick.OnSlowClickListener;

/**
 * 搜索框形式的 ActionProvider
 */
public class SearchActionProvider extends ActionProvider {

    public SearchActionProvider(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateActionView() {
        // Inflated with no parent, so the root's XML layout attributes are not turned into layout
        // params here.
        @SuppressLint("InflateParams")
        View searchLayout = LayoutInflater.from(getContext()).inflate(R.layout.search_ap_layout, null);

        searchLayout.setOnClickListener(new OnSlowClickListener() {
            @Override
            public void onSlowClick(View v) {
                // 启动搜索界面
                Intent searchIntent = new Intent(getContext(), SearchActivity.class);
                getContext().startActivity(searchIntent);
            }
        });
        return searchLayout;
    }
}
