/*
 * Declares the store list item's binding type, holding the image, name and price views as final
 * fields assigned once in the constructor, which forwards localFieldCount to ViewDataBinding.
 */
package com.dorteno.hsp.samadhicomics.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemStoreBinding extends ViewDataBinding {

    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView price;

    public ItemStoreBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView image
        , TextView name
        , TextView price
    ) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.name = name;
        this.price = price;
    }
}
