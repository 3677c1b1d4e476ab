/*
 * Checks the chapter reader: its image rows, the local read history, previous/next navigation with
 * its first/last toasts, the exit when no nid is given, and the catalog dialog. openReader fires
 * the app's deep link and passes it to CartoonDetailTest.startReader. history() reads
 * ReadHistoryRepository's LiveData and reduces it to a sorted nid set plus cartoon 1's current
 * nid, such as "[101, 102] at 102". tapNavRow reaches the previous/next buttons in the row that
 * follows the image rows.
 */
package com.dorteno.hsp.samadhicomics;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorteno.hsp.samadhicomics.adapter.ReadCartoonListAdapter;
import com.dorteno.hsp.samadhicomics.db.entity.Cartoon;
import com.dorteno.hsp.samadhicomics.db.entity.Chapter;
import com.dorteno.hsp.samadhicomics.repository.ReadHistoryRepository;
import com.dorteno.hsp.samadhicomics.ui.ReadCartoonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.TreeSet;

import static com.dorteno.hsp.samadhicomics.CartoonDetailTest.catalogRows;
import static com.dorteno.hsp.samadhicomics.CartoonDetailTest.startReader;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ChapterReadingTest extends AppTestCase {

    static ReadCartoonActivity openReader(int nid) {
        return startReader(new Intent(Intent.ACTION_VIEW, Uri.parse("detail://sanmei/read?nid=" + nid)));
    }

    /** The nids of cartoon 1 recorded in the local history, and its current chapter. */
    static String history() {
        // The two LiveData answers arrive on their own. The array gives the lambdas somewhere to
        // store them, and the wait ends once both are non-null.
        Object[] rows = new Object[2];
        ReadHistoryRepository.getInstance().getChapterByCid(1).observeForever(l -> rows[0] = l);
        ReadHistoryRepository.getInstance().getCartoonByCid(1).observeForever(c -> rows[1] = c);
        waitUntil(() -> rows[0] != null && rows[1] != null);
        // A TreeSet sorts and drops duplicates, so the string does not depend on the order or
        // number of history rows.
        TreeSet<Integer> nids = new TreeSet<>();
        for (Object chapter : (List<?>) rows[0]) nids.add(((Chapter) chapter).nid);
        return nids + " at " + ((Cartoon) rows[1]).currentNid;
    }

    /** Taps a button of the previous/next row below the pages. */
    static void tapNavRow(ReadCartoonActivity reader, int id) {
        RecyclerView list = reader.recyclerView;
        // The nav row sits at adapter position imageRows, just after the image rows. Scrolling
        // there and idling the looper lays it out before findViewByPosition is called.
        list.scrollToPosition(((ReadCartoonListAdapter) list.getAdapter()).imageRows);
        ShadowLooper.idleMainLooper();
        View nav = list.getLayoutManager().findViewByPosition(((ReadCartoonListAdapter) list.getAdapter()).imageRows);
        tap(nav.findViewById(id));
    }

    @Test
    public void readerShowsAFreeChapterRecordsItAndSteps() {
        ReadCartoonActivity reader = openReader(102);
        assertEquals("初遇", reader.titleView.getText().toString());
        // six pages: a row of five and a row of one
        reader.recyclerView.scrollToPosition(1);
        ReadCartoonListAdapter.ImgViewHolder[] second = new ReadCartoonListAdapter.ImgViewHolder[1];
        // The holder for row 1 exists only after layout, so it is fetched inside the wait. In that
        // row only the first image slot is used.
        waitUntil(() -> (second[0] = (ReadCartoonListAdapter.ImgViewHolder) reader.recyclerView.findViewHolderForAdapterPosition(1)) != null);
        assertEquals(View.VISIBLE, second[0].images[0].getVisibility());
        assertEquals(View.GONE, second[0].images[1].getVisibility());
        // the rows grow as their images arrive, so the list is scrolled again until the end shows
        waitUntil(() -> {
            reader.recyclerView.scrollToPosition(reader.adapter.getItemCount() - 1);
            return visibleText(reader).contains("机甲的设定太帅了！");
        });
        // Reaching the end records chapter 102 as both read and current.
        waitUntil(() -> history().equals("[102] at 102"));

        // Previous from 102 loads 101 in the same reader; history keeps both nids and moves
        // current to 101.
        tapNavRow(reader, R.id.pre_btn);
        waitUntil(() -> "启程".equals(reader.titleView.getText().toString()));
        waitUntil(() -> history().equals("[101, 102] at 101"));
        // On the first chapter, the previous button only shows a toast and the title stays.
        tap(reader.preBtn);
        assertEquals("已经是第一话了", ShadowToast.getTextOfLatestToast());

        // Chapter 105 is the last one, so next shows a toast instead of moving on.
        ReadCartoonActivity last = openReader(105);
        tap(last.nextBtn);
        assertEquals("已经是最后一话了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readerWithoutNidClosesAndSendsNothing() throws Exception {
        waitUntil(() -> MyApplication.apiClient.uuid != null);     // statistics can be sent
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("detail://sanmei/read"));
        ReadCartoonActivity reader = Robolectric.buildActivity(ReadCartoonActivity.class, intent).setup().get();
        assertTrue(reader.isFinishing());
        // The sleep gives any background request time to reach the server, and idling runs queued
        // callbacks. The null checks therefore mean neither the read call nor the statistics call
        // was made.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(server.lastParams("cartoon/cartoon/read"));
        assertNull(server.lastParams("DataStatisticsPlatform/admin/countData"));
        assertNull(reader.cartoonViewModel);     // nothing after finish() ran
    }

    @Test
    public void catalogDialogMarksReadAndCurrentChaptersAndOpensOne() {
        ReadCartoonActivity reader = openReader(101);
        // Moving forward from 101, rather than opening 102, leaves two nids in history with 102
        // current, for the dialog to mark.
        tapNavRow(reader, R.id.next_btn);
        waitUntil(() -> "初遇".equals(reader.titleView.getText().toString()));
        waitUntil(() -> history().equals("[101, 102] at 102"));

        tap(reader.findViewById(R.id.catalog_btn));
        // The dialog is found by its fragment tag. Its rows load separately, so the wait for the
        // last chapter's title ensures the whole list is there.
        DialogFragment dialog = (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("catalog dialog");
        RecyclerView rows = dialog.requireView().findViewById(R.id.recycler_view);
        waitUntil(() -> catalogRows(rows).contains("风暴"));
        assertEquals("共5话", ((TextView) dialog.requireView().findViewById(R.id.count)).getText().toString());
        // The dialog lists chapters in ascending order with no header, marking read-only, current,
        // unmarked and two locked chapters.
        assertEquals("启程(read);初遇(current);暗流;抉择(paid);风暴(paid);", catalogRows(rows));

        // Child 2 is the third chapter. Picking it loads that chapter, and the dialog counts as
        // closed in any of the three states below.
        tap(rows.getChildAt(2));
        waitUntil(() -> "暗流".equals(reader.titleView.getText().toString()));
        assertTrue(dialog.isRemoving() || dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }
}
