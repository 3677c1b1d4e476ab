package unnamed;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Picks the tab mode from the number of pages set up on the TabLayout.
 */
public class TabLayoutUtils {

    /**
     * Up to four pages share the width as fixed tabs, more scroll. With fill set, fixed tabs
     * stretch over the whole width; otherwise they are centred.
     */
    public static void adjustMode(TabLayout tabLayout, ViewPager viewPager, boolean fill) {
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(fill ? TabLayout.GRAVITY_FILL : TabLayout.GRAVITY_CENTER);
        }
    }
}
