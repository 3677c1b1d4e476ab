/*
 * Covers the home feed and the Discover tab's recommend, category and ranking pages. The helpers
 * search the nested fragment tree, scroll a row into existence before using it, read titles from a
 * BaseQuickAdapter's data, check which activity an intent opens, and read the last parameters the
 * test server got for a path. Tests edit server.data() before building MainActivity, such as
 * removing the ad or setting pageSize to 4, to shape paging and banners.
 */
package com.dorteno.hsp.samadhicomics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorteno.hsp.samadhicomics.model.CartoonBean;
import com.dorteno.hsp.samadhicomics.viewmodel.FindViewModel;
import com.dorteno.hsp.samadhicomics.adapter.RecListAdapter;
import com.dorteno.hsp.samadhicomics.ui.LoginActivity;
import com.dorteno.hsp.samadhicomics.ui.ReadCartoonActivity;
import com.dorteno.hsp.samadhicomics.ui.WebPageActivity;
import com.dorteno.hsp.samadhicomics.ui.cartoondetail.CartoonDetailActivity;
import com.dorteno.hsp.samadhicomics.ui.main.MainActivity;
import com.dorteno.hsp.samadhicomics.ui.main.discover.DiscoverPageFragment;
import com.dorteno.hsp.samadhicomics.ui.main.discover.RankPageFragment;
import com.dorteno.hsp.samadhicomics.ui.main.discover.RecPageFragment;
import com.dorteno.hsp.samadhicomics.ui.main.discover.SortPageFragment;
import com.dorteno.hsp.samadhicomics.ui.main.home.HomePageFragment;
import com.dorteno.hsp.samadhicomics.ui.minehistory.MineHistoryActivity;
import com.dorteno.hsp.samadhicomics.ui.search.SearchActivity;
import com.dorteno.hsp.samadhicomics.widget.banner.BannerView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeDiscoverTest extends AppTestCase {

    /** The main screen without the ad. */
    private static MainActivity main() {
        // The ad entry is removed from the server data before the activity is built, so every test
        // starts from the same main screen.
        server.data().remove("ad");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the Discover tab and then its page (0 recommend, 1 category, 2 ranking). */
    private static <T extends Fragment> T discover(MainActivity activity, int page, Class<T> type) {
        ViewGroup content = activity.findViewById(R.id.content_layout);
        // The bottom TabLayout is the last child of content_layout, and its tab 1 opens Discover.
        tap(((TabLayout) content.getChildAt(content.getChildCount() - 1)).getTabAt(1).view);
        DiscoverPageFragment discover = fragment(activity.getSupportFragmentManager(), DiscoverPageFragment.class);
        if (page > 0) {
            // Waiting for the recommend page's swap-button text ensures Discover and its tab row
            // are laid out before an inner tab is tapped.
            waitUntil(() -> visibleText(activity).contains("换一换"));
            tap(((TabLayout) discover.requireView().findViewById(R.id.tab_layout)).getTabAt(page).view);
        }
        // Each page lives in Discover's child fragment manager, not the activity's.
        return fragment(discover.getChildFragmentManager(), type);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        // The search is depth-first: a direct match returns at once, otherwise only added
        // fragments' child managers are searched. The result is null when no fragment of the type
        // exists.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return (T) f;
            T child = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The row at the adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // A holder exists only after its row is laid out, so the helper scrolls, then waits before
        // reading itemView.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @SuppressWarnings("unchecked")
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Titles come from the adapter data, not the views, so rows off screen are counted too.
        for (CartoonBean c : ((BaseQuickAdapter<CartoonBean, ?>) list.getAdapter()).getData()) titles.add(c.getTitle());
        return titles;
    }

    /** The activity the app started last, checked against the expected class (implicit intents resolved). */
    static Intent started(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Explicit intents name their class. Deep-link intents have no component, so the package
        // manager resolves them through the manifest filter.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(type.getName(), name);
        return intent;
    }

    static String param(String path, String key) {
        // Null when the server received no request for that path.
        return server.lastParams(path) == null ? null : server.lastParams(path).get(key);
    }

    /** A user's finger pulling the list down from its top and letting go. */
    private static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        // The finger moves down from y=100 to 1500 in 10-pixel steps, which is 140 moves, before
        // the UP at 1500.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 110; y <= 1500; y += 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1500, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void homePagesRefreshesAndOpensItsEntries() throws Exception {
        // With pageSize 4, the seven home cartoons come as pages of 4, 3 and 0.
        server.data().put("pageSize", 4);
        MainActivity activity = main();
        RecyclerView list = fragment(activity.getSupportFragmentManager(), HomePageFragment.class)
                .requireView().findViewById(R.id.recycler_view);
        waitUntil(() -> titles(list).size() == 4);
        assertEquals(Arrays.asList("云端之上", "食堂大作战", "剑破苍穹", "迷雾侦探社"), titles(list));

        // Scrolling to the end appends page 2; the empty page 3 shows the end of the list.
        row(list, list.getAdapter().getItemCount() - 1);
        waitUntil(() -> titles(list).size() == 7);
        row(list, list.getAdapter().getItemCount() - 1);
        waitUntil(() -> visibleText(activity).contains("没有更多了"));
        // The seventh title is the last one on page 2.
        assertEquals("星河守望者", titles(list).get(6));

        // The banner is the first child of row 0; its inner RecyclerView holds the banner items.
        RecyclerView banner = ((BannerView) ((ViewGroup) row(list, 0)).getChildAt(0)).recyclerView;
        tap(row(banner, 1));
        // The second banner opens a web page; its url is joined to the server's base URL, and its
        // title is passed as an extra.
        Intent web = started(activity, WebPageActivity.class);
        assertEquals(server.baseUrl() + "special/helpCenter.html", web.getStringExtra("url"));
        assertEquals("帮助中心", web.getStringExtra("title"));

        // Pulling from the top reloads page 1 in place of the list.
        server.data().getJSONArray("homeBanners").remove(1);
        pull(list);
        waitUntil(() -> titles(list).size() == 4);
        assertEquals(1, banner.getAdapter().getItemCount());

        tap(row(banner, 0));
        // The remaining banner and the second home row both open the reader through its deep link,
        // carrying their chapter nid.
        assertEquals("detail://sanmei/read?nid=101", started(activity, ReadCartoonActivity.class).getDataString());
        tap(row(list, 1));
        assertEquals("detail://sanmei/read?nid=701", started(activity, ReadCartoonActivity.class).getDataString());
        tap(activity.findViewById(R.id.search_btn));
        started(activity, SearchActivity.class);
        // The history entry needs a login: logged out it opens LoginActivity, logged in it opens
        // MineHistoryActivity.
        tap(activity.findViewById(R.id.history_btn));
        started(activity, LoginActivity.class);
        loginAs("13800000001", "123456");
        tap(activity.findViewById(R.id.history_btn));
        started(activity, MineHistoryActivity.class);
    }

    @Test
    public void homeBannerScrolledBackOverMoreThanAPageKeepsItsOrder() {
        MainActivity activity = main();
        RecyclerView list = fragment(activity.getSupportFragmentManager(), HomePageFragment.class)
                .requireView().findViewById(R.id.recycler_view);
        waitUntil(() -> !titles(list).isEmpty());
        RecyclerView banner = ((BannerView) ((ViewGroup) row(list, 0)).getChildAt(0)).recyclerView;
        waitUntil(() -> banner.getChildCount() > 0);
        // One and a half pages back from the first page: the first page again, then the second.
        banner.scrollBy(-banner.getWidth() * 3 / 2, 0);
        // The scroll is -width × 3 / 2 in integer math, for example -1620 on a 1080-pixel banner;
        // the first two children must still be adapter positions 0 and 1.
        assertEquals(0, banner.getChildAdapterPosition(banner.getChildAt(0)));
        assertEquals(1, banner.getChildAdapterPosition(banner.getChildAt(1)));
    }

    @Test
    public void recommendRowsSwapAloneAndLeadToCategoryAndReader() {
        MainActivity activity = main();
        RecPageFragment rec = discover(activity, 0, RecPageFragment.class);
        RecyclerView list = rec.requireView().findViewById(R.id.recycler_view);
        waitUntil(() -> visibleText(activity).contains("换一换"));
        // Row 1 is the first recommend row, and its inner list starts with four titles.
        RecyclerView hot = row(list, 1).findViewById(R.id.list);
        assertEquals(Arrays.asList("剑破苍穹", "我的室友是只猫", "星河守望者", "云端之上"), titles(hot));
        List<String> action = titles(row(list, 2).findViewById(R.id.list));

        // A swap in row 1 replaces only its own titles with the next batch; row 2's titles, saved
        // beforehand, stay the same.
        tap(row(list, 1).findViewById(R.id.refresh_btn));
        waitUntil(() -> titles(row(list, 1).findViewById(R.id.list)).equals(Arrays.asList("樱花树下的约定", "迷雾侦探社", "食堂大作战")));
        assertEquals(action, titles(row(list, 2).findViewById(R.id.list)));
        // A category row asks for its own next batch, page after page.
        tap(row(list, 2).findViewById(R.id.refresh_btn));
        // The first swap of the category row asks refreshCategory for page 2, with the row's id 1.
        waitUntil(() -> "2".equals(param("cartoon/find/public/refreshCategory", "page")));
        assertEquals("1", param("cartoon/find/public/refreshCategory", "id"));
        // the row counts its page once the answer is in
        waitUntil(() -> ((RecListAdapter) list.getAdapter()).getData().stream().anyMatch(c -> c.getCid() == 1 && c.getPage() == 3));
        // The second swap asks for page 3, so each answered swap moves the row forward one page.
        tap(row(list, 2).findViewById(R.id.refresh_btn));
        waitUntil(() -> "3".equals(param("cartoon/find/public/refreshCategory", "page")));

        tap(((RecyclerView) row(list, 1).findViewById(R.id.list)).getChildAt(0));
        assertEquals("detail://sanmei/read?nid=201", started(activity, ReadCartoonActivity.class).getDataString());

        tap(row(list, 4).findViewById(R.id.more_btn));   // 搞笑
        // More opens SortPageFragment, which sits beside the recommend page inside Discover, so it
        // is looked up through the parent's child manager.
        SortPageFragment sort = fragment(rec.requireParentFragment().getChildFragmentManager(), SortPageFragment.class);
        RecyclerView sorted = sort.requireView().findViewById(R.id.list);
        waitUntil(() -> titles(sorted).equals(Arrays.asList("我的室友是只猫", "食堂大作战")));
        assertEquals("搞笑   全部", ((TextView) sort.requireView().findViewById(R.id.selected_category)).getText().toString());
    }

    @Test
    public void recommendRowsIgnoreUnknownRowsAndStopAskingWhileOffline() throws Exception {
        MainActivity activity = main();
        RecPageFragment rec = discover(activity, 0, RecPageFragment.class);
        RecyclerView list = rec.requireView().findViewById(R.id.recycler_view);
        waitUntil(() -> visibleText(activity).contains("换一换"));
        // A ViewModelProvider on the same owner returns the same instance, so the test gets the
        // FindViewModel the pages use.
        FindViewModel viewModel = new ViewModelProvider(rec.requireParentFragment()).get(FindViewModel.class);
        // The answer for a row that is not shown is dropped, and the rows still swap.
        viewModel.requestRank(99, 1, null);
        // A request for category 99, which no row shows, still reaches the server; row 2's next
        // swap still moving to page 3 shows the stray answer was dropped.
        waitUntil(() -> "99".equals(param("cartoon/find/public/refreshCategory", "id")));
        tap(row(list, 2).findViewById(R.id.refresh_btn));
        waitUntil(() -> ((RecListAdapter) list.getAdapter()).getData().stream().anyMatch(c -> c.getCid() == 1 && c.getPage() == 3));

        // Offline, a swap asks again from page 1 once, then stops.
        viewModel.repository = offline();
        int[] asked = new int[2];
        viewModel.recommendParams.observeForever(p -> asked[0]++);
        viewModel.rankParams.observeForever(p -> asked[1]++);
        // The counts are reset after attaching, because observeForever delivers an already-set
        // value at once.
        asked[0] = asked[1] = 0;
        tap(row(list, 1).findViewById(R.id.refresh_btn));
        tap(row(list, 2).findViewById(R.id.refresh_btn));
        // The one-second wall-clock wait leaves time for any further requests; exactly 2 per
        // stream means the tap plus a single retry.
        long failed = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > failed);
        assertTrue(Arrays.toString(asked), Arrays.equals(new int[]{2, 2}, asked));
    }

    @Test
    public void categoryPageFiltersByBothRowsAndPages() {
        server.data().put("pageSize", 4);
        // Renaming the first status entry makes the second half of the summary checkable.
        server.data().getJSONArray("categoryList2").getJSONObject(0).put("name", "全部状态");
        MainActivity activity = main();
        SortPageFragment sort = discover(activity, 1, SortPageFragment.class);
        TextView summary = sort.requireView().findViewById(R.id.selected_category);
        RecyclerView list = sort.requireView().findViewById(R.id.list);
        // Page 1 leaves the screen short, so the list goes on to page 2 and the empty page 3.
        waitUntil(() -> "3".equals(param("cartoon/cartoon/category/search", "page")));
        // Seven titles: four from page 1 and three from page 2.
        assertEquals(7, titles(list).size());
        assertEquals("全部   全部状态", summary.getText().toString());

        tap(row(sort.requireView().findViewById(R.id.category_list_1), 1));   // 热血
        tap(row(sort.requireView().findViewById(R.id.category_list_2), 2));   // 已完结
        // With both filters picked, the list reloads to the single matching cartoon, and the
        // request's type1 carries the first row's id.
        waitUntil(() -> titles(list).equals(Arrays.asList("剑破苍穹")));
        assertEquals("热血   已完结", summary.getText().toString());
        assertEquals("1", param("cartoon/cartoon/category/search", "type1"));

        tap(row(list, 0));
        assertEquals("detail://sanmei/read?nid=501", started(activity, ReadCartoonActivity.class).getDataString());
    }

    @Test
    public void rankingIsNumberedWithTheTopThreeMarked() {
        MainActivity activity = main();
        RankPageFragment rank = discover(activity, 2, RankPageFragment.class);
        RecyclerView list = rank.requireView().findViewById(R.id.recycler_view);
        waitUntil(() -> titles(list).size() == 7);
        // The background colour of each of the first four number badges is read from its
        // GradientDrawable; ranks 1 to 3 each have their own colour, and rank 4 differs from all
        // three.
        int[] colors = new int[4];
        for (int i = 0; i < 4; i++) {
            TextView num = row(list, i).findViewById(R.id.num);
            assertEquals(String.valueOf(i + 1), num.getText().toString());
            colors[i] = ((GradientDrawable) num.getBackground()).getColor().getDefaultColor();
        }
        assertTrue(Arrays.equals(new int[]{0xFFFC6063, 0xFFFF7B42, 0xFFECB72D, 0xFFC6C6C6}, colors));

        tap(row(list, 0));
        // A ranking row opens the detail screen with the cartoon's cid, here 5, as an int extra.
        assertEquals(5, started(activity, CartoonDetailActivity.class).getIntExtra("cid", 0));
    }
}
