/*
 * List adapter for store items that binds each GoodsBean into an ItemStoreBinding row. The row
 * gets a Glide-loaded image whose height follows the picture's aspect ratio, the goods name, and a
 * price string styled with spans. Implementing LoadMoreModule lets BaseQuickAdapter attach
 * load-more paging. addLoadMoreModule only passes through to the interface's default.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.databinding.ItemStoreBinding;
import com.dorteno.hsp.samadhicomics.model.GoodsBean;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.bumptech.glide.request.transition.Transition;

public class StoreQAdapter extends BaseQuickAdapter<GoodsBean, BaseDataBindingHolder<ItemStoreBinding>>
        implements LoadMoreModule {

    public StoreQAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemStoreBinding> helper, GoodsBean item) {
        // The binding can be null. In that case the row is left unbound and nothing below runs.
        ItemStoreBinding binding = helper.getDataBinding();
        if (binding != null) {
            // Uses a custom target rather than into(imageView) so the view's height can be set
            // from the loaded drawable before it is shown.
            Glide.with(binding.image).load(item.getPicUrl()).into(new CustomViewTarget<ImageView, Drawable>(binding.image) {
                @Override
                public void onResourceCleared(@Nullable Drawable placeholder) {
                    binding.image.setImageDrawable(placeholder);
                }

                // A failed load changes nothing on the view.
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {

                }

                @Override
                public void onResourceReady(@NonNull Drawable resource,
                                            @Nullable Transition<? super Drawable> transition) {
                    // The height is the dp_160 dimension scaled by the image's height-to-width
                    // ratio, multiplied before the integer division. Example: 480 px with a
                    // 300×600 image gives 480 * 600 / 300 = 960 px, which can exceed the dimension
                    // itself.
                    int maxHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_160);
                    int height = maxHeight * resource.getIntrinsicHeight() / resource.getIntrinsicWidth();
                    // Changes the existing layout params object in place, then sets the drawable.
                    binding.image.getLayoutParams().height = height;
                    binding.image.setImageDrawable(resource);
                }
            });
            binding.name.setText(item.getGoodsName());
            // Formats the price into the store_item_price resource. The spans below depend on that
            // pattern's first character being the single leading symbol.
            String priceString = getContext().getString(R.string.store_item_price, item.getGoodsPrice());
            // The spans below assume one leading symbol. Example: "¥12.50" gives dotIndex 3, so the
            // spans cover 0–1, 1–3 and 3–6; a price without '.' is all integer digits.
            int dotIndex = priceString.indexOf('.') >= 0 ? priceString.indexOf('.') : priceString.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(priceString);
            //首字符
            builder.setSpan(new TextAppearanceSpan(getContext(), R.style.StorePriceNormal),
                    0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            //整数字符
            builder.setSpan(new TextAppearanceSpan(getContext(), R.style.StorePriceBig),
                    1, dotIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            //小数点及之后
            builder.setSpan(new TextAppearanceSpan(getContext(), R.style.StorePriceNormal),
                    dotIndex, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setText is given the builder itself, so the three text-appearance spans stay on the
            // displayed price.
            binding.price.setText(builder);
        }
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter baseQuickAdapter) {
        // Same result as the interface default. It adds no behaviour of its own.
        return LoadMoreModule.super.addLoadMoreModule(baseQuickAdapter);
    }
}
