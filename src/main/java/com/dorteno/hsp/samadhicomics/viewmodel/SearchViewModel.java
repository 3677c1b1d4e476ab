/*
 * Drives the search screen through four separate inputs, each with its own switchMap into
 * SanmeiRepository: suggestions, search-history deletion, the search page's default data and
 * keyword search. submitSearch is the only method that builds a parameter map. In the same call it
 * also sends count data through MyApplication.apiClient. The setters use setValue and must run on
 * the main thread. Each observe method returns a new chain, so it should be built once per screen.
 */
package com.dorteno.hsp.samadhicomics.viewmodel;

import android.text.TextUtils;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorteno.hsp.samadhicomics.MyApplication;
import com.dorteno.hsp.samadhicomics.model.SearchBean;
import com.dorteno.hsp.samadhicomics.model.SearchResultBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;
import com.dorteno.hsp.samadhicomics.util.Resource;

public class SearchViewModel extends ViewModel {

    public SanmeiRepository repository;
    public MutableLiveData<String> keyword = new MutableLiveData<>();
    /**
     * Written only by setSearchDataToken and read only by observeSearchBean.
     */
    public MutableLiveData<String> searchDataToken = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> searchParams = new MutableLiveData<>();
    /**
     * Has no setter, so callers set it directly. Each value, even a repeated keyword, runs
     * autoComplete again.
     */
    public MutableLiveData<String> suggestKeyword = new MutableLiveData<>();
    public MutableLiveData<String> deleteHistoryToken = new MutableLiveData<>();

    public SearchViewModel() {
        this.repository = SanmeiRepository.getInstance();
    }

    public LiveData<Resource<List<String>>> observeSuggestions() {
        return Transformations.switchMap(this.suggestKeyword, new Function<String, LiveData<Resource<List<String>>>>() {
            @Override
            public LiveData<Resource<List<String>>> apply(String s) {
                // switchMap drops the earlier autoComplete LiveData when a new keyword arrives, so
                // suggestions for an older, slower keyword are not delivered.
                return repository.autoComplete(s);
            }
        });
    }

    public void setDeleteHistoryToken(String token) {
        // The token reaches deleteSearchHistory only while the LiveData from observeDeleteHistory
        // is observed.
        this.deleteHistoryToken.setValue(token);
    }

    public LiveData<Resource<Object>> observeDeleteHistory() {
        return Transformations.switchMap(this.deleteHistoryToken, new Function<String, LiveData<Resource<Object>>>() {
            @Override
            public LiveData<Resource<Object>> apply(String s) {
                return repository.deleteSearchHistory(s);
            }
        });
    }

    public void setSearchDataToken(String token) {
        this.searchDataToken.setValue(token);
    }

    /**
     * searchDataToken and searchParams drive separate requests. This one fetches by token alone,
     * without a keyword.
     */
    public LiveData<Resource<SearchBean>> observeSearchBean() {
        return Transformations.switchMap(this.searchDataToken, new Function<String, LiveData<Resource<SearchBean>>>() {
            @Override
            public LiveData<Resource<SearchBean>> apply(String s) {
                return repository.getSearchData(s);
            }
        });
    }

    public LiveData<Resource<SearchResultBean>> observeSearchResult() {
        return Transformations.switchMap(this.searchParams, new Function<HashMap<String, String>, LiveData<Resource<SearchResultBean>>>() {
            @Override
            public LiveData<Resource<SearchResultBean>> apply(HashMap<String, String> params) {
                return repository.submitSearch(params);
            }
        });
    }

    public void submitSearch(String token, String keyword) {
        HashMap<String, String> params = new HashMap<>();
        // The token key is left out when the token is null or empty, so a search without it sends
        // only the search key. The keyword is put whatever its value.
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("search", keyword);
        // If observeSearchResult's LiveData is observed, setValue runs submitSearch synchronously
        // here, before the count report below is sent.
        searchParams.setValue(params);
        // report task 44 with the searched keyword as target
        LinkedHashMap<String, String> statsParams = new LinkedHashMap<>();
        // A LinkedHashMap keeps insertion order, so task is iterated before target.
        statsParams.put("task", "44");
        statsParams.put("target", keyword);
        // Sent on every submitSearch call without waiting for the search result, so it is reported
        // whether or not the search succeeds.
        MyApplication.apiClient.sendCountData(statsParams,false,null);
    }
}
