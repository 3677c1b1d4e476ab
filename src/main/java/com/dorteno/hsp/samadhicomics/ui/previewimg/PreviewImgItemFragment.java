/*
 * Displays one zoomable image whose URL arrives in the fragment arguments, loaded with Glide. A
 * single tap resets the zoom and sends a back press to the host activity. The zoom is also reset
 * whenever the fragment pauses.
 */
package com.dorteno.hsp.samadhicomics.ui.previewimg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorteno.hsp.samadhicomics.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import com.bumptech.glide.Glide;

public class PreviewImgItemFragment extends Fragment {

    public ImageViewTouch imageView;

    /**
     * The URL is stored in the arguments bundle under "img_url", which onViewCreated reads and
     * which survives the framework re-creating the fragment.
     */
    public static PreviewImgItemFragment newInstance(String imgUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("img_url", imgUrl);
        PreviewImgItemFragment fragment = new PreviewImgItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.preview_img_rv_item_layout, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the gallery moves to another page this fragment pauses, so the image is shown
        // unzoomed when the user returns to it.
        imageView.resetMatrix();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Without arguments there is no URL, so no image or tap listener is set up.
        if (arguments == null) {
            return;
        }
        String imgUrl = arguments.getString("img_url");
        imageView = view.findViewById(R.id.item_img);
        // a single tap closes the preview
        imageView.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                imageView.resetMatrix();
                // The tap is passed on as a back press to whichever activity hosts this fragment.
                requireActivity().onBackPressed();
            }
        });
        // Glide.with(view) ties the request to the lifecycle of the fragment or activity that owns
        // the view.
        Glide.with(imageView)
                .load(imgUrl)
                .into(imageView);
    }
}
