/*
 * Shows a swipeable full-screen gallery of image URLs passed in the launching intent, opening at a
 * requested index. Each page is a PreviewImgItemFragment built from one URL.
 */
package com.dorteno.hsp.samadhicomics.ui.previewimg;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;
import com.zhihu.matisse.internal.ui.widget.PreviewViewPager;

import java.util.List;

public class PreviewImgActivity extends BaseActivity {

    public List<String> imgs;
    public int position;
    public PreviewViewPager viewPager;
    public FragmentPagerAdapter pagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_img_activity_layout);
        // The caller must supply the "imgs" string list, since getCount and the bounds check below
        // read it.
        imgs = getIntent().getStringArrayListExtra("imgs");
        // Without a "position" extra the gallery starts at the first image.
        position = getIntent().getIntExtra("position", 0);
        initViewPager();
    }

    public final void initViewPager() {
        viewPager = findViewById(R.id.view_pager);
        // With this behaviour only the visible page's fragment is resumed, so swiping away pauses
        // the previous page and its onPause resets the zoom.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return imgs.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return PreviewImgItemFragment.newInstance(imgs.get(position));
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // The jump happens only for an in-range index. With 3 images a position of 3 leaves the
        // pager on the first page.
        if (imgs.size() > position) {
            viewPager.setCurrentItem(position);
        }
    }
}
