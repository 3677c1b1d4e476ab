/*
 * Declares the store screen's binding type, exposing its banner, list and pull-to-refresh views as
 * final fields set once by the constructor.
 */
package com.dorteno.hsp.samadhicomics.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorteno.hsp.samadhicomics.widget.banner.BannerView;

public abstract class FragmentStoreBinding extends ViewDataBinding {

    @NonNull
    public final BannerView bannerView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    public FragmentStoreBinding(Object bindingComponent, View root, int localFieldCount
        , BannerView bannerView
        , RecyclerView recyclerView
        , SwipeRefreshLayout refreshLayout
    ) {
        // localFieldCount goes to ViewDataBinding; the implementation shown passes 0.
        super(bindingComponent, root, localFieldCount);
        this.bannerView = bannerView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
