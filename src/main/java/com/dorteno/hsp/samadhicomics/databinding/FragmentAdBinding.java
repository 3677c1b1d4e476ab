/*
 * Declares the view references and the bindable fragment for an ad layout with an image, a video
 * PlayerView and two text views, leaving setFragment to a subclass that decides how the fragment
 * is applied to those views.
 */
package com.dorteno.hsp.samadhicomics.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.dorteno.hsp.samadhicomics.BaseFragment;

public abstract class FragmentAdBinding extends ViewDataBinding {
    @NonNull
    public final ImageView adImage;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView adTag;
    @NonNull
    public final PlayerView player;
    @NonNull
    public final TextView adText;
    @Bindable
    public BaseFragment mFragment;

    /**
     * The views are resolved by the caller and handed in already cast; _localFieldCount is passed
     * straight to ViewDataBinding.
     */
    public FragmentAdBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView adImage, ConstraintLayout rootLayout, TextView adTag, PlayerView player
        , TextView adText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adImage = adImage;
        this.rootLayout = rootLayout;
        this.adTag = adTag;
        this.player = player;
        this.adText = adText;
    }
    public abstract void setFragment(@Nullable BaseFragment fragment);

}
