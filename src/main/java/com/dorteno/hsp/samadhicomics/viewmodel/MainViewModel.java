/*
 * Keeps the home-page request parameters and turns each new parameter map into a repository call
 * through switchMap. requestHomePage builds the map and writes it with setValue, so it must run on
 * the main thread. observeHome then maps it to repository.find. The call runs only while the
 * LiveData that observeHome returns has an active observer.
 */
package com.dorteno.hsp.samadhicomics.viewmodel;

import android.text.TextUtils;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorteno.hsp.samadhicomics.model.HomeBean;

import java.util.HashMap;

import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;
import com.dorteno.hsp.samadhicomics.util.Resource;

public class MainViewModel extends ViewModel {

    public SanmeiRepository repository;
    /**
     * Input to observeHome, and requestHomePage is the only method in this class that writes it.
     */
    public MutableLiveData<HashMap<String,Object>> pageParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String,String>> stringParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String,String>> extraParams = new MutableLiveData<>();
    public MutableLiveData<Integer> pageNumber = new MutableLiveData<>();
    public MutableLiveData<HashMap<String,String>> stringParamsB = new MutableLiveData<>();

    public MainViewModel() {
        this.repository = SanmeiRepository.getInstance();
    }

    public void requestHomePage(int page, String token) {
        // Builds a fresh map on each call, so a repeated page number still emits a new value and
        // runs find again.
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("page", page);
        // The token key is left out when the token is null or empty, so requestHomePage(1, null)
        // sends only page=1.
        if (!TextUtils.isEmpty(token)) {
            hashMap.put("token",token);
        }
        pageParams.setValue(hashMap);
    }

    public LiveData<Resource<HomeBean>> observeHome() {
        return Transformations.switchMap(pageParams, new Function<HashMap<String, Object>, LiveData<Resource<HomeBean>>>() {
            @Override
            public LiveData<Resource<HomeBean>> apply(HashMap<String, Object> map) {
                // When a new map arrives, switchMap drops the previous find LiveData, so only the
                // latest page's response reaches observers.
                return repository.find(map);
            }
        });
    }


}
