/*
 * Supplies a menu action view that, when tapped, opens the search screen as a new activity started
 * from the provider's context.
 */
package com.dorteno.hsp.samadhicomics.customview.actionprovider;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.view.ActionProvider;

import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.slowclick.OnSlowClickListener;
import com.dorteno.hsp.samadhicomics.ui.search.SearchActivity;

public class SearchActionProvider extends ActionProvider {

    public SearchActionProvider(Context context) {
        super(context);
    }

    /**
     * Inflates with no parent, so the layout root's parent-dependent attributes are not applied;
     * each call builds a fresh view with its own click handler.
     */
    @Override
    public View onCreateActionView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.search_ap_layout,null);
        v.setOnClickListener(new OnSlowClickListener() {
            @Override
            public void onSlowClick(View v) {
                Intent i = new Intent(getContext(), SearchActivity.class);
                getContext().startActivity(i);
            }
        });
        return v;
    }
}
