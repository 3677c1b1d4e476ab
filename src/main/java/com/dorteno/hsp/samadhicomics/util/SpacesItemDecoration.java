/*
 * Pads RecyclerView items on the left only: the item at adapter position 0 gets the full spacing
 * and every other item gets a third of it, while the other sides keep whatever outRect already
 * held.
 */
package com.dorteno.hsp.samadhicomics.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public SpacesItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int childCount = parent.getAdapter().getItemCount();
        if (position == 0) {
            outRect.left = spacing;
        } else {
            // Last and middle items both get spacing / 3, rounded down, so spacing 30 gives 10 and
            // spacing 5 gives 1.
            if (position == childCount - 1) {
                outRect.left = spacing / 3;
            } else {
                outRect.left = spacing / 3;
            }
        }
    }
}
