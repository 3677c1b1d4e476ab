/*
 * Shows a cartoon's chapter list inside the detail screen, under a header row with the update
 * status and a sort toggle. The cartoon comes from the activity-scoped CartoonViewModel, and each
 * successful non-null result calls refreshCatalog. refreshCatalog fills the header, then combines
 * the chapter list with local read history: chapters already read are flagged, and one chapter is
 * flagged as the place to continue. Tapping a chapter passes its nid to the hosting
 * CartoonDetailActivity, so this fragment works only inside that activity.
 */
package com.dorteno.hsp.samadhicomics.ui.cartoondetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorteno.hsp.samadhicomics.BaseFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.adapter.CatalogQAdapter;
import com.dorteno.hsp.samadhicomics.db.entity.Cartoon;
import com.dorteno.hsp.samadhicomics.db.entity.Chapter;
import com.dorteno.hsp.samadhicomics.model.CartoonBean;
import com.dorteno.hsp.samadhicomics.model.ChapterBean;
import com.dorteno.hsp.samadhicomics.viewmodel.CartoonViewModel;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.dorteno.hsp.samadhicomics.util.Resource;
import com.dorteno.hsp.samadhicomics.slowclick.OnSlowClickListener;
import com.dorteno.hsp.samadhicomics.repository.ReadHistoryRepository;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class CartoonCatalogFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public CatalogQAdapter adapter;
    public CartoonBean cartoon;
    public TextView updateStatusView;
    public TextView sortButton;
    /**
     * Current read-history subscription, kept so the next refresh can detach it before subscribing
     * again.
     */
    public LiveData<List<Chapter>> readChapterData;

    /**
     * The argument bundle is empty; all data arrives later through the shared view model.
     */
    public static CartoonCatalogFragment newInstance() {
        Bundle args = new Bundle();

        CartoonCatalogFragment fragment = new CartoonCatalogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The update-status and sort header is added as an adapter header view, so it scrolls with the
     * chapters. This runs from onCreateView before any data exists, so the adapter starts empty.
     */
    public final void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        View headView = LayoutInflater.from(requireContext()).inflate(R.layout.cartoon_catalog_list_head, null);
        updateStatusView = headView.findViewById(R.id.update_status);
        sortButton = headView.findViewById(R.id.sort_btn);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(),
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CatalogQAdapter(R.layout.dialog_catalog_list_item);
        adapter.addHeaderView(headView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> quickAdapter, @NonNull View v, int position) {
                ChapterBean item = adapter.getData().get(position);
                // A nid of 0 marks an entry with no chapter to open, so the tap is ignored.
                if (item.getNid() == 0) return;
                // This cast throws ClassCastException if the fragment is placed in any other
                // activity.
                CartoonDetailActivity activity = (CartoonDetailActivity) requireActivity();
                activity.openChapter(item.getNid());
            }
        });
        sortButton.setOnClickListener(new OnSlowClickListener() {
            @Override
            public void onSlowClick(View v) {
                // The selected flag records which order is shown. Both branches reverse the
                // adapter's list in place and differ only in flag and label, so each tap flips the
                // order: R.string.asc is shown while selected, R.string.desc otherwise.
                if (sortButton.isSelected()) {
                    sortButton.setSelected(false);
                    sortButton.setText(R.string.desc);
                    Collections.reverse(adapter.getData());
                } else {
                    sortButton.setSelected(true);
                    sortButton.setText(R.string.asc);
                    Collections.reverse(adapter.getData());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Needs cartoon to be set, which the observer in onViewCreated guarantees. Update status 2 and
     * 1 each pick their own text; any other value hides the status line.
     */
    public final void refreshCatalog() {
        if (cartoon.getUpdateStatus() == 2) {
            updateStatusView.setText(R.string.update_status_1);
        } else if (cartoon.getUpdateStatus() == 1) {
            // With no update time the parentheses are left out; a time T is passed to the format
            // string as "(T)".
            String updateTime = "";
            if (!TextUtils.isEmpty(cartoon.getUpdateTime())) {
                updateTime = "(" + cartoon.getUpdateTime() + ")";
            }
            updateStatusView.setText(getString(R.string.update_status_0, updateTime));
        } else {
            updateStatusView.setVisibility(View.GONE);
        }
        // This same list object is flagged below and then given to the adapter, so the type values
        // set on it decide how the rows render.
        final List<ChapterBean> chapters = cartoon.getCartoonNoods();
        // The read-chapter list stays observed, so every history change re-runs the marking below.
        // The cartoon record is read once for each such change. The previous refresh's observer is
        // removed first, so each change marks only the newest list, once.
        if (readChapterData != null) readChapterData.removeObservers(this);
        readChapterData = ReadHistoryRepository.getInstance().getChapterByCid(cartoon.getId());
        readChapterData.observe(this, new Observer<List<Chapter>>() {
            @Override
            public void onChanged(final List<Chapter> readChapters) {
                // A one-shot read: the inner observer removes itself on its first value, so it
                // only supplies the stored reading position for this pass.
                final LiveData<Cartoon> ld = ReadHistoryRepository.getInstance().getCartoonByCid(cartoon.getId());
                ld.observe(CartoonCatalogFragment.this, new Observer<Cartoon>() {
                    @Override
                    public void onChanged(Cartoon cartoon) {
                        ld.removeObserver(this);
                        // Here cartoon is the history record, null when nothing was stored, while
                        // CartoonCatalogFragment.this.cartoon is the loaded bean. Read chapters
                        // are found through a Chapter built from the nid alone, so the lookup
                        // depends on Chapter equality matching on nid.
                        Set<Chapter> chapterSet = new HashSet<>(readChapters);
                        // MAX_VALUE means no continue chapter was found, and the check after the
                        // loop then skips flagging. A bean nid match always overwrites ix, while a
                        // history match counts only if nothing was set before it. Example: history
                        // at index 2 and bean at 5 gives ix 5; bean at 1 and history at 3 gives ix
                        // 1.
                        int ix = Integer.MAX_VALUE;
                        for (int i = 0; i < chapters.size(); i++) {
                            ChapterBean chapter = chapters.get(i);
                            if (chapterSet.contains(new Chapter(chapter.getNid()))) {
                                // already read
                                chapter.setType(0);
                            }
                            if (CartoonCatalogFragment.this.cartoon.getNid() != 0
                                    && chapter.getNid() == CartoonCatalogFragment.this.cartoon.getNid()) {
                                ix = i;
                            }
                            if (cartoon != null && chapter.getNid() == cartoon.currentNid
                                    && ix == Integer.MAX_VALUE) {
                                ix = i;
                            }
                        }
                        if (ix < chapters.size()) {
                            // chapter to continue reading from
                            chapters.get(ix).setType(1);
                        }
                        adapter.setNewData(chapters);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(requireContext()).inflate(R.layout.cartoon_catalog_fragment_layout, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * The activity's provider yields the same CartoonViewModel instance, so this observes the
     * cartoonResult the activity refreshes on each onResume. Errors are left to the activity,
     * which shows them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        CartoonViewModel cartoonViewModel = new ViewModelProvider(requireActivity())
                .get(CartoonViewModel.class);
        cartoonViewModel.cartoonResult.observe(getViewLifecycleOwner(), new Observer<Resource<CartoonBean>>() {
            @Override
            public void onChanged(Resource<CartoonBean> result) {
                if (result.status == Resource.SUCCESS) {
                    cartoon = result.data;
                    if (cartoon != null) {
                        refreshCatalog();
                    }
                }
            }
        });
    }
}
