/*
 * Exposes launch-ad results keyed by a page index: setting pageIndex makes the switchMap in getAds
 * ask the shared repository for that page, and nothing loads until resetPage or another setter
 * gives pageIndex a value.
 */
package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorteno.hsp.samadhicomics.model.AdBean;

import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;
import com.dorteno.hsp.samadhicomics.util.Resource;

public class AdViewModel extends ViewModel {

    public SanmeiRepository repository;
    public MutableLiveData<Integer> pageIndex;

    public AdViewModel() {
        repository = SanmeiRepository.getInstance();
        pageIndex = new MutableLiveData<>();
    }

    /**
     * Each call builds a new switchMap, so a caller should observe one returned LiveData rather
     * than call this repeatedly.
     */
    public LiveData<Resource<AdBean>> getAds() {
        return Transformations.switchMap(pageIndex, new Function<Integer, LiveData<Resource<AdBean>>>() {
            @Override
            public LiveData<Resource<AdBean>> apply(Integer input) {
                return repository.getLaunchAd(input);
            }
        });
    }


    public void resetPage() {
        this.pageIndex.setValue(0);
    }
}
