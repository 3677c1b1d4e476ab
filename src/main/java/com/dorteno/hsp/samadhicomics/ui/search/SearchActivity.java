/*
 * Runs a search screen made of a text field, a drop-down of keyword suggestions and a fragment
 * container that switches between an initial fragment and a result fragment. Typing pushes the
 * text into the activity-scoped SearchViewModel and opens the drop-down. Clearing the text closes
 * it and pops the "result" back-stack entry. A search is submitted from the keyboard search
 * action, a suggestion tap or onResume. The view model's observers write text back into the field,
 * fill the suggestion adapter and swap in the result fragment.
 */
package com.dorteno.hsp.samadhicomics.ui.search;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorteno.hsp.samadhicomics.BaseActivity;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.adapter.SearchAutoQAdapter;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.viewmodel.SearchViewModel;

import java.util.HashMap;
import java.util.List;

import com.dorteno.hsp.samadhicomics.util.Resource;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import unnamed.StatusBarUtils;

public class SearchActivity extends BaseActivity {

    public ImageView clearButton;
    public View dropWindow;
    public EditText searchEdit;
    public SearchAutoQAdapter autoAdapter;
    public SearchViewModel viewModel;
    public UserInfoBean userInfo;

    @Override
    public void onBackPressed() {
        // Back first closes an open suggestion drop-down. Only when it is already hidden does the
        // default handling run, which pops the "result" entry if one is on the back stack.
        if (dropWindow.getVisibility() == View.VISIBLE) dropWindow.setVisibility(View.GONE);
        else super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Every submitSearch call made from this activity passes the token read from this
        // UserInfoBean.
        userInfo = new UserInfoBean(this);
        // initViews must run first: it assigns searchEdit and autoAdapter, which the observers
        // registered in initViewModel write to.
        initViews();
        initViewModel();
        // The "init" fragment is not on the back stack. The "result" fragment is added on top of
        // it under the name "result", so popping that entry returns here. A recreated activity
        // keeps the fragments and back stack it had.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_zw, SearchInitFragment.newInstance(), "init").commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-submits whatever non-blank text is in the field, so results are requested
        // again after the user comes back to this screen. A field holding only spaces submits
        // nothing.
        String q = searchEdit.getText().toString();
        if (q.trim().length() != 0) {
            viewModel.submitSearch(userInfo.getToken(), q);
        }
    }

    @Override
    public void onSlowClick(View v) {
        int id = v.getId();
        // The views registered with this activity as their listener in initViews all arrive here
        // and are told apart by id. Clearing the field goes through afterTextChanged's blank
        // branch.
        if (id == R.id.cancel_btn) finish();
        else if (id == R.id.drop_window) dropWindow.setVisibility(View.GONE);
        else if (id == R.id.search_edit) dropWindow.setVisibility(View.VISIBLE);
        else if (id == R.id.clear_btn) searchEdit.setText("");
    }

    public final void initViews() {
        View actionbar = findViewById(R.id.status_and_actionbar);
        TextView cancelBtn = findViewById(R.id.cancel_btn);
        clearButton = findViewById(R.id.clear_btn);
        RecyclerView autoList = findViewById(R.id.auto_drop);
        dropWindow = findViewById(R.id.drop_window);
        searchEdit = findViewById(R.id.search_edit);

        // The layout flags set in onCreate let content draw under the status bar, so this padding
        // pushes the action bar below it.
        actionbar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        cancelBtn.setOnClickListener(this);
        dropWindow.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //确定按钮
                String q = searchEdit.getText().toString();
                // For blank input the suggestions are emptied and false is returned, so the editor
                // action is not consumed.
                if (q.trim().length() == 0) {
                    autoAdapter.setList(null);
                    return false;
                }
                // Only the search action submits. Any other action with non-blank text is still
                // consumed by returning true.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                    viewModel.submitSearch(userInfo.getToken(), q);
                return true;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String q = s.toString();
                // Non-blank text (after trimming) opens the drop-down, shows the clear button and
                // sets the view model's suggestKeyword.
                if (q.trim().length() > 0) {
                    dropWindow.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.VISIBLE);
                    viewModel.suggestKeyword.setValue(q);
                } else {
                    // For blank text the drop-down and clear button are hidden and the suggestions
                    // are emptied. The "result" entry is then popped inclusively, which brings the
                    // init fragment back. The pop does nothing when no such entry exists.
                    dropWindow.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                    autoAdapter.setList(null);
                    getSupportFragmentManager().popBackStack("result",FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        });
        // The adapter is kept in a field because onEditorAction, afterTextChanged and the
        // suggestions observer all use it.
        autoList.setAdapter(autoAdapter=new SearchAutoQAdapter(R.layout.search_auto_item));
        autoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                viewModel.submitSearch(userInfo.getToken(), autoAdapter.getItem(position));
            }
        });
    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        viewModel.keyword.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // setText fires afterTextChanged, so a non-blank keyword also reopens the
                // drop-down and sets suggestKeyword again.
                searchEdit.setText(s);
            }
        });
        viewModel.observeSuggestions().observe(this, new Observer<Resource<List<String>>>() {
            @Override
            public void onChanged(Resource<List<String>> result) {
                // Only a success with non-null data replaces the suggestions. Loading and error
                // states leave the previous list in place.
                if (result.status == Resource.SUCCESS && result.data != null) autoAdapter.setList(result.data);
            }
        });
        viewModel.searchParams.observe(this, new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> map) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_zw);
                // The result fragment is added only if the container does not already show a
                // fragment tagged "result". Repeated searches therefore reuse one back-stack entry
                // instead of stacking new ones.
                if(fragment==null||!TextUtils.equals("result",fragment.getTag())) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_zw,
                            SearchResultFragment.newInstance(), "result").addToBackStack("result").commit();
                }
                // This setText also runs afterTextChanged, which reopens the drop-down.
                // SearchResultFragment hides it again once the search result is no longer loading.
                searchEdit.setText(map.get("search"));
            }
        });
    }
}
