/*
 * Lists the author's posts in the second profile tab and lets the user like a post or open its
 * comic. The UserViewModel comes from the host activity, so it shares the profile loaded there.
 * The author uid is read from that profile's userInfo value, which must already hold a successful
 * result when the view is created. Posts arrive through observeAuthorDynamics and replace the
 * adapter's list. Like, follow and feed results from a fragment-scoped CommunityViewModel each
 * send a fresh dynamics request instead of changing single rows.
 */
package com.dorteno.hsp.samadhicomics.ui.author;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorteno.hsp.samadhicomics.BaseFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.adapter.AuthorDynamicsQAdapter;
import com.dorteno.hsp.samadhicomics.model.AuthorDynamicBean;
import com.dorteno.hsp.samadhicomics.ui.cartoondetail.CartoonDetailActivity;
import com.dorteno.hsp.samadhicomics.viewmodel.CommunityViewModel;
import com.dorteno.hsp.samadhicomics.viewmodel.UserViewModel;

import java.util.List;

import com.dorteno.hsp.samadhicomics.util.Resource;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import unnamed.ToastUtils;
import unnamed.UserUtils;

public class AuthorDynamicsFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public AuthorDynamicsQAdapter adapter;
    public UserViewModel userViewModel;
    public CommunityViewModel communityViewModel;
    public String dynamicsUrl = "https://app.comics.example/App2.5.8/special/24.html?";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is dereferenced to get the context, so this fragment must be added into a
        // parent view.
        View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.author_dynamics_fragment_layout, container, false);
        this.initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        //View
        userViewModel = ViewModelProviders.of(getActivity()).get(UserViewModel.class);
        userViewModel.observeAuthorDynamics().observe(getViewLifecycleOwner(), new Observer<Resource<List<AuthorDynamicBean>>>() {
            @Override
            public void onChanged(Resource<List<AuthorDynamicBean>> resultBean) {
                switch(resultBean.status) {
                    case Resource.SUCCESS:
                        // setNewInstance swaps in the whole list, so each refresh replaces the
                        // rows instead of appending to them.
                        adapter.setNewInstance(resultBean.data);
                        break;
                    case Resource.ERROR:
                        ToastUtils.show(getContext(), resultBean.message);
                        break;
                }
            }
        });

        //ViewModel
        communityViewModel = ViewModelProviders.of(this).get(CommunityViewModel.class);
        //like
        communityViewModel.getLikeResult().observe(getViewLifecycleOwner(), new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> resultBean) {
                switch (resultBean.status) {
                    case Resource.SUCCESS:
                        // Fetches all posts again so the like state and count come back from the
                        // server; the uid is taken from the shared profile.
                        userViewModel.requestAuthorDynamics(userViewModel.userInfo.getValue().data.getUid());
                        break;
                    case Resource.ERROR:
                        ToastUtils.show(getContext(), resultBean.message);
                        break;
                }
            }
        });
        //follow
        communityViewModel.getFollow().observe(getViewLifecycleOwner(), new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> resultBean) {
                switch (resultBean.status) {
                    case Resource.SUCCESS:
                        // A follow result, like a like result, triggers the same full reload of
                        // the author's posts.
                        userViewModel.requestAuthorDynamics(userViewModel.userInfo.getValue().data.getUid());
                        break;
                    case Resource.ERROR:
                        ToastUtils.show(getContext(), resultBean.message);
                        break;
                }
            }
        });
        //feed
        communityViewModel.getFeed().observe(getViewLifecycleOwner(), new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> resultBean) {
                switch (resultBean.status) {
                    case Resource.SUCCESS:
                        // A feed result also reloads the whole post list for the same author uid.
                        userViewModel.requestAuthorDynamics(userViewModel.userInfo.getValue().data.getUid());
                        break;
                    case Resource.ERROR:
                        ToastUtils.show(getContext(), resultBean.message);
                        break;
                }
            }
        });

        //初始化
        userViewModel.requestAuthorDynamics(userViewModel.userInfo.getValue().data.getUid());
    }

    public final void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        adapter = new AuthorDynamicsQAdapter(R.layout.community_item_page_recyclerview_item_layout);
        // Only views with these ids report child clicks to the listener set below.
        adapter.addChildClickViewIds(R.id.like_btn, R.id.comment_btn, R.id.share_btn);//for click event
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter passed in is this list's adapter, so the item is the post at the
                // tapped position.
                AuthorDynamicBean postItem = (AuthorDynamicBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.like_btn:
                        // The flag sent is the opposite of the post's current state: a liked post
                        // sends "0" and an unliked one sends "1".
                        if(postItem.getIsLike()) {
                            communityViewModel.requestLike(postItem.getNid(), UserUtils.getToken(), "0");
                        } else {
                            communityViewModel.requestLike(postItem.getNid(), UserUtils.getToken(), "1");
                        }
                        break;
                    case R.id.comment_btn:
                        Intent commentIntent = new Intent(getContext(), CartoonDetailActivity.class);
                        commentIntent.putExtra("cid", postItem.getCid());
                        // The comic id and a position value of 1 are passed to the detail screen,
                        // and this case returns instead of breaking.
                        commentIntent.putExtra("position", 1);
                        startActivity(commentIntent);
                        return;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The arguments bundle is empty; the fragment takes its data from the activity's UserViewModel
     * instead.
     */
    public static AuthorDynamicsFragment newInstance() {
        Bundle args = new Bundle();
        AuthorDynamicsFragment fragment = new AuthorDynamicsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static accessors for the fragment's fields. The adapter is null before onCreateView has run,
     * and the view models are null before onViewCreated has run.
     */
    public static AuthorDynamicsQAdapter getAdapter(AuthorDynamicsFragment fragment) {
        return fragment.adapter;
    }

    public static UserViewModel getUserViewModel(AuthorDynamicsFragment fragment) {
        return fragment.userViewModel;
    }

    public static CommunityViewModel getCommunityViewModel(AuthorDynamicsFragment fragment) {
        return fragment.communityViewModel;
    }
}
