/*
 * Loads a user's collected comics page by page: requestCollects builds the query map and sets
 * collectParams, and the switchMap from getCollects turns each new map into a
 * repository.getCollectCartoon call that the screen observes.
 */
package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorteno.hsp.samadhicomics.model.CartoonBean;

import java.util.HashMap;
import java.util.List;

import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;
import com.dorteno.hsp.samadhicomics.util.Resource;

public class CollectViewModel extends ViewModel {

    public SanmeiRepository repository;

    public CollectViewModel() {
        repository = SanmeiRepository.getInstance();
    }

    public MutableLiveData<HashMap<String, String>> collectParams = new MutableLiveData<>();

    /**
     * Builds a new switchMap per call; observe one instance so that each page request reaches the
     * repository once.
     */
    public LiveData<Resource<List<CartoonBean>>> getCollects() {
        return Transformations.switchMap(collectParams, new Function<HashMap<String, String>, LiveData<Resource<List<CartoonBean>>>>() {
            @Override
            public LiveData<Resource<List<CartoonBean>>> apply(HashMap<String, String> input) {
                return repository.getCollectCartoon(input);
            }
        });
    }

    public void requestCollects(String token, int current) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        // Type is fixed at "1" and page is the decimal string of current, e.g. 2 becomes "2"; the
        // token is sent even when empty.
        params.put("type", "1");
        params.put("page", current + "");
        collectParams.setValue(params);
    }

    public MutableLiveData<HashMap<String, String>> removeParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> clearParams = new MutableLiveData<>();



}
