/*
 * Feeds the discovery screens: recommendations by token, a hot ranking, categories, category
 * lists, recommended pages and ranked pages. Each stream is a switchMap over a MutableLiveData, so
 * a request or reload method sets a value and the observed LiveData performs the matching
 * repository call. The hot and category streams take no parameters and are re-run by reloadHot and
 * reloadCategories. The setters use setValue and must run on the main thread; every getter builds
 * a new switchMap, so each should be called once and its result kept.
 */
package com.dorteno.hsp.samadhicomics.viewmodel;

import android.text.TextUtils;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorteno.hsp.samadhicomics.model.CartoonBean;
import com.dorteno.hsp.samadhicomics.model.CartoonCategory;
import com.dorteno.hsp.samadhicomics.model.RecBean;

import java.util.HashMap;
import java.util.List;

import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;
import com.dorteno.hsp.samadhicomics.util.Resource;

public class FindViewModel extends ViewModel {

    public SanmeiRepository repository;

    public FindViewModel() {
        repository = SanmeiRepository.getInstance();
    }

    public MutableLiveData<String> recToken = new MutableLiveData<>();
    /**
     * Every token, including an empty string, is passed to getRecData unchanged.
     */
    public LiveData<Resource<RecBean>> getRecResult() {
        return Transformations.switchMap(recToken, new Function<String, LiveData<Resource<RecBean>>>() {
            @Override
            public LiveData<Resource<RecBean>> apply(String input) {
                return repository.getRecData(input);
            }
        });
    }

    /**
     * setValue replaces any earlier token, and switchMap then drops the previous repository
     * LiveData and follows the new one.
     */
    public void setRecToken(String token) {
        this.recToken.setValue(token);
    }

    /**
     * The trigger's value is never read; any setValue, even a repeated 1, re-runs getRankList.
     */
    public MutableLiveData<Integer> hotTrigger = new MutableLiveData<>();

    public LiveData<Resource<List<CartoonBean>>> getHotCartoons() {
        return Transformations.switchMap(hotTrigger, new Function<Integer, LiveData<Resource<List<CartoonBean>>>>() {
            @Override
            public LiveData<Resource<List<CartoonBean>>> apply(Integer input) {
                return repository.getRankList();
            }
        });
    }

    public void reloadHot() {
        hotTrigger.setValue(1);
    }

    /**
     * Works like hotTrigger: reloadCategories sets 1, and each set re-runs getCartoonCategory.
     */
    public MutableLiveData<Integer> categoryTrigger = new MutableLiveData<>();

    public LiveData<Resource<CartoonCategory>> getCategories() {
        return Transformations.switchMap(categoryTrigger, new Function<Integer, LiveData<Resource<CartoonCategory>>>() {
            @Override
            public LiveData<Resource<CartoonCategory>> apply(Integer input) {
                return repository.getCartoonCategory();
            }
        });
    }

    public void reloadCategories() {
        categoryTrigger.setValue(1);
    }

    public MutableLiveData<HashMap<String, String>> listParams = new MutableLiveData<>();
    /**
     * Results for old parameters stop arriving once new ones are set, because switchMap drops the
     * previous source.
     */
    public LiveData<Resource<List<CartoonBean>>> getCartoonList() {
        return Transformations.switchMap(listParams, new Function<HashMap<String, String>, LiveData<Resource<List<CartoonBean>>>>() {
            @Override
            public LiveData<Resource<List<CartoonBean>>> apply(HashMap<String, String> input) {
                return repository.getCartoonByCategory(input);
            }
        });
    }

    /**
     * classify goes under type1 and type under type2; e.g. requestList(2, 0, 1, "") sends {type1:
     * "2", type2: "0", page: "1"} with no token, since a null or empty token is left out.
     */
    public void requestList(int classify, int type, int current, String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type1", classify + "");
        params.put("type2", type + "");
        params.put("page", current + "");
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        listParams.setValue(params);
    }

    public MutableLiveData<HashMap<String, String>> recommendParams = new MutableLiveData<>();

    public LiveData<Resource<List<CartoonBean>>> getRecommendCartoons() {
        return Transformations.switchMap(recommendParams, new Function<HashMap<String, String>, LiveData<Resource<List<CartoonBean>>>>() {
            @Override
            public LiveData<Resource<List<CartoonBean>>> apply(HashMap<String, String> input) {
                return repository.refreshRecHot(input);
            }
        });
    }

    /**
     * Only the page and, when non-empty, the token are sent.
     */
    public void requestRecommend(int current, String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", current + "");
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        recommendParams.setValue(params);
    }

    public MutableLiveData<HashMap<String, String>> rankParams = new MutableLiveData<>();
    public LiveData<Resource<List<CartoonBean>>> getRankCartoons() {
        return Transformations.switchMap(rankParams, new Function<HashMap<String, String>, LiveData<Resource<List<CartoonBean>>>>() {
            @Override
            public LiveData<Resource<List<CartoonBean>>> apply(HashMap<String, String> input) {
                return repository.refreshRecById(input);
            }
        });
    }

    /**
     * type is sent under the key id, so requestRank(5, 2, t) sends id "5" and page "2", plus the
     * token if t is non-empty.
     */
    public void requestRank(int type, int current, String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", type + "");
        params.put("page", current + "");
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        rankParams.setValue(params);
    }
}
