/*
 * Checks the two stages of SearchActivity. An opening page, a fragment tagged "init", shows hot
 * words and the account's history, and a result page shows once a word is submitted. A word is
 * submitted by picking a suggestion, pressing search on the keyboard, or tapping a hot or history
 * word. results() confirms each submission by the search parameter the server last received and by
 * the word left in the box. Clearing the box goes back to the opening page, where submitted words
 * have joined the history, and the last test recreates the activity to check that the results and
 * the back stack survive.
 */
package com.dorteno.hsp.samadhicomics;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorteno.hsp.samadhicomics.ui.ReadCartoonActivity;
import com.dorteno.hsp.samadhicomics.ui.search.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.dorteno.hsp.samadhicomics.HomeDiscoverTest.row;
import static com.dorteno.hsp.samadhicomics.HomeDiscoverTest.started;
import static com.dorteno.hsp.samadhicomics.HomeDiscoverTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTestCase {

    /**
     * Logging in first makes the opening page load that account's history.
     */
    private static SearchActivity open(String phone, String pwd) throws Exception {
        loginAs(phone, pwd);
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /** The words of the opening page's list (hot or history), once it shows. */
    private static List<?> words(SearchActivity activity, int list) {
        // The init fragment and its view appear only after the activity has started, so both are
        // awaited before the lists are read.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("init") != null
                && activity.getSupportFragmentManager().findFragmentByTag("init").getView() != null);
        // Both flow lists use BaseQuickAdapter, whose data is the word list. The id chooses
        // between hot and history.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(list)).getAdapter()).getData();
    }

    /** The results shown for the submitted word. */
    private static RecyclerView results(SearchActivity activity, String word) {
        // The server's last search parameter proves the word was submitted. The visible content
        // with a result_list marks the result page.
        waitUntil(() -> word.equals(param("public/main/search/submit", "search"))
                && activity.findViewById(R.id.result_list) != null && activity.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        // A word submitted by tapping must also end up in the box.
        assertEquals(word, activity.searchEdit.getText().toString());
        return activity.findViewById(R.id.result_list);
    }

    private static String param(String path, String key) {
        // Reuses HomeDiscoverTest's lookup of the last request parameters.
        return HomeDiscoverTest.param(path, key);
    }

    @Test
    public void openingShowsHotWordsAndHistoryAndDeleteClearsIt() throws Exception {
        SearchActivity activity = open("13800000001", "123456");
        // Account 13800000001 starts with two history words, in the order asserted next.
        waitUntil(() -> words(activity, R.id.history_flow_layout).size() == 2);
        assertEquals(Arrays.asList("猫", "侦探"), words(activity, R.id.history_flow_layout));
        assertEquals("星河守望者", words(activity, R.id.hot_flow_layout).get(0));
        assertEquals(8, words(activity, R.id.hot_flow_layout).size());

        tap(activity.findViewById(R.id.delete_btn));
        // Delete asks for confirmation in a dialog before it clears anything.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn));
        waitUntil(() -> activity.findViewById(R.id.history_layout).getVisibility() == View.GONE);
        // An empty history hides its whole layout, and its list is emptied too.
        assertTrue(words(activity, R.id.history_flow_layout).isEmpty());
    }

    @Test
    public void typedKeyIsSuggestedMarkedAndTheChosenWordJoinsTheHistory() throws Exception {
        SearchActivity activity = open("13800000002", "654321");
        // Waits for the opening page before typing, so the suggestions appear on a fully loaded
        // screen.
        words(activity, R.id.hot_flow_layout);
        activity.searchEdit.setText("猫");
        RecyclerView auto = activity.findViewById(R.id.auto_drop);
        // The key matches a single title, shown as the only suggestion.
        waitUntil(() -> auto.getAdapter().getItemCount() == 1);
        TextView suggestion = row(auto, 0).findViewById(R.id.text);
        assertEquals("我的室友是只猫", suggestion.getText().toString());
        Spanned text = (Spanned) suggestion.getText();
        ForegroundColorSpan[] marks = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        // Worked number: the key is the seventh and last character of the title, so its colour
        // mark starts at index 6. A single mark means the other characters stay plain.
        assertEquals(6, text.getSpanStart(marks[0]));

        // Picking the suggestion submits the full title, not the typed key.
        tap(row(auto, 0));
        RecyclerView results = results(activity, "我的室友是只猫");
        waitUntil(() -> titles(results).equals(Arrays.asList("我的室友是只猫")));
        tap(row(results, 0));
        // A result row opens the reader through the deep link of the cartoon's chapter.
        assertEquals("detail://sanmei/read?nid=301", started(activity, ReadCartoonActivity.class).getDataString());

        // Clearing the box returns to the opening page, the word now in the history.
        tap(activity.findViewById(R.id.clear_btn));
        waitUntil(() -> words(activity, R.id.history_flow_layout).size() == 1);
        assertEquals("我的室友是只猫", words(activity, R.id.history_flow_layout).get(0));
    }

    @Test
    public void keyboardHotAndHistoryWordsSubmitAndNoMatchIsEmpty() throws Exception {
        SearchActivity activity = open("13800000001", "123456");
        EditText edit = activity.searchEdit;
        waitUntil(() -> words(activity, R.id.history_flow_layout).size() == 2);

        edit.setText("没有这部漫画");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = results(activity, "没有这部漫画");
        assertTrue(titles(results).isEmpty());
        // No match leaves the result list empty and fills the recommendation list with four titles
        // instead, with no toast.
        assertEquals(4, titles(activity.findViewById(R.id.recommend_list)).size());
        assertNull(ShadowToast.getTextOfLatestToast());

        tap(activity.findViewById(R.id.clear_btn));
        // Clearing returns to the opening page, where tapping the first hot word submits it.
        tap(row(activity.findViewById(R.id.hot_flow_layout), 0));
        waitUntil(() -> titles(results(activity, "星河守望者")).equals(Arrays.asList("星河守望者")));

        tap(activity.findViewById(R.id.clear_btn));
        // The two starting words plus the two submitted here make four.
        waitUntil(() -> words(activity, R.id.history_flow_layout).size() == 4);
        // Worked example: newest first, the list is the hot word, the unmatched phrase, then the
        // two starting words, so index 3 is the oldest, 侦探.
        tap(row(activity.findViewById(R.id.history_flow_layout), 3));
        waitUntil(() -> titles(results(activity, "侦探")).equals(Arrays.asList("迷雾侦探社")));
    }

    @Test
    public void aRecreatedScreenKeepsItsResultsAndBackStack() throws Exception {
        loginAs("13800000001", "123456");
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        words(controller.get(), R.id.hot_flow_layout);
        controller.get().searchEdit.setText("侦探");
        controller.get().searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        results(controller.get(), "侦探");

        // recreate destroys and rebuilds the activity as a configuration change does, so the
        // result page must come back from saved state.
        SearchActivity again = controller.recreate().get();
        waitUntil(() -> titles(results(again, "侦探")).equals(Arrays.asList("迷雾侦探社")));
        // The result page sits on one back-stack entry above the opening page.
        assertEquals(1, again.getSupportFragmentManager().getBackStackEntryCount());
        // Clearing pops that entry and brings back the eight hot words.
        tap(again.findViewById(R.id.clear_btn));
        waitUntil(() -> words(again, R.id.hot_flow_layout).size() == 8);
    }
}
