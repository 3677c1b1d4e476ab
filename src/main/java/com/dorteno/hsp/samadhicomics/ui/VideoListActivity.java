/*
 * Shows a two-column grid of videos for the id and title passed in the launching Intent, loading
 * them page by page through VideoViewModel. onCreate builds the views and adapter first, then
 * creates the ViewModel, attaches the observer and asks for page 1. Later pages are requested by
 * the adapter's load-more listener. The page counter and the refreshing flag are shared between
 * the listener that sends requests and the observer that handles results, and the flag decides
 * whether a result replaces or extends the list. Tapping an item opens VideoPlayerActivity with
 * that VideoBean.
 */
package com.dorteno.hsp.samadhicomics.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.adapter.VideoListItemQAdapter;
import com.dorteno.hsp.samadhicomics.model.VideoBean;
import com.dorteno.hsp.samadhicomics.viewmodel.VideoViewModel;

import java.util.List;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.StatusBarUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

/**
 * 视频列表页面
 */

public class VideoListActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView;

    private RecyclerView recyclerView;
    private VideoListItemQAdapter adapter;
    /**
     * Next page number to request. It starts at 1 and the observer moves it on after each
     * successful result, so the first load-more asks for "2".
     */
    private int page = 1;
    /**
     * True while a result should replace the list instead of being appended. It starts true so
     * page 1 goes through setList, and the load-more listener clears it.
     */
    private boolean refreshing = true;
    private String videoId;
    private VideoViewModel videoViewModel;
    private String videoType;
    private View statusBar;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        Intent intent = getIntent();
        videoId = intent.getStringExtra("id");
        videoType = intent.getStringExtra("videotype");

        // setupViews has to run before loadVideoList because the observer writes into the adapter
        // created there. The load-more listener only fires later, after loadVideoList has assigned
        // videoViewModel.
        setupViews(videoType);

        loadVideoList();
    }

    private void loadVideoList()
    {
        // ViewModelProviders.of(this) returns the same VideoViewModel for this activity across
        // configuration changes.
        videoViewModel = ViewModelProviders.of(this).get(VideoViewModel.class);
        videoViewModel.observeVideos().observe(this, new Observer<Resource<List<VideoBean>>>() {
            @Override
            public void onChanged(Resource<List<VideoBean>> result)
            {
                switch (result.status)
                {
                    case Resource.SUCCESS:
                        List<VideoBean> videoBeanList = result.data;
                        // An empty page ends load-more, so the adapter stops asking for further
                        // pages.
                        if (videoBeanList.size() == 0) {
                            adapter.getLoadMoreModule().loadMoreEnd(true);
                        }
                        if (refreshing) {
                            adapter.setList(videoBeanList);
                        } else {
                            adapter.addData(videoBeanList);
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }

                        // This runs after every success, including an empty page, so the next
                        // request always names the following page number.
                        page++;

                        break;
                    // On error the load-more module is ended. Statuses other than SUCCESS and
                    // ERROR fall through the switch with no effect.
                    case Resource.ERROR:
                        adapter.getLoadMoreModule().loadMoreEnd(true);
                        break;

                }
            }
        });
        // Sends the first request with page 1 as a string, and the result reaches the observer
        // registered just above.
        videoViewModel.setVideoParams(page+"", videoId);

    }

    @Override
    public void onSlowClick(View v)
    {
        int viewId = v.getId();
        if (viewId == R.id.back_btn){
            finish();
        }
    }


    private void setupViews(String videoType)
    {
        statusBar = findViewById(R.id.status_and_actionbar);
        backButton = findViewById(R.id.back_btn);
        titleView = findViewById(R.id.title);

        titleView.setText(videoType);
        statusBar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        backButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new VideoListItemQAdapter(R.layout.video_list_item_layout);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // The position indexes the adapter's current data, which the observer filled
                // through setList or addData. VideoPlayerActivity reads the bean back with
                // getParcelableExtra("video").
                VideoBean video = (VideoBean) adapter.getItem(position);
                Intent intent = new Intent(VideoListActivity.this, VideoPlayerActivity.class);
                intent.putExtra("video", video);
                startActivity(intent);
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore()
            {
                // Switches to append mode before the request, so the observer adds the next page
                // instead of replacing the list.
                setRefreshing(false);
                videoViewModel.setVideoParams(page+"", videoId);
            }
        });
    }

    /**
     * Passing true resets page to 1 so the next result replaces the list from the start. Passing
     * false keeps the current page count.
     */
    private void setRefreshing(boolean refreshing){
        if(refreshing){
            page = 1;
        }
        this.refreshing = refreshing;
    }
}
