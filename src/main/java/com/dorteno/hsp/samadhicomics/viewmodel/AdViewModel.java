package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorteno.hsp.samadhicomics.model.AdBean;

import unnamed.ApiClient;
import unnamed.ApiResult2;

public class AdViewModel extends ViewModel {

    public ApiClient repository;
    public MutableLiveData<Integer> pageIndex;

    public AdViewModel() {
        repository = ApiClient.getInstance();
        pageIndex = new MutableLiveData<>();
    }

    /**
     * Nothing loads until pageIndex holds a value, and each new value replaces the previous
     * request's LiveData.
     */
    public LiveData<ApiResult2<AdBean>> getAds() {
        return Transformations.switchMap(pageIndex, new Function<Integer, LiveData<ApiResult2<AdBean>>>() {
            @Override
            public LiveData<ApiResult2<AdBean>> apply(Integer input) {
                return repository.loadAd(input);
            }
        });
    }


    /**
     * setValue notifies even when 0 is already stored, so this always re-runs the mapping for the
     * first page.
     */
    public void resetPage() {
        this.pageIndex.setValue(0);
    }
}
