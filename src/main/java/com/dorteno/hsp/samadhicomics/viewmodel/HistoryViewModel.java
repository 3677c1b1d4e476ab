/*
 * Loads reading-history pages: requestHistory puts the token and page into historyParams, and
 * getHistory turns each new map into a repository.getHistory call that the screen observes.
 */
package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorteno.hsp.samadhicomics.model.HistoryBean;

import java.util.HashMap;
import java.util.List;

import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;
import com.dorteno.hsp.samadhicomics.util.Resource;

public class HistoryViewModel extends ViewModel {

    public SanmeiRepository repository;

    public HistoryViewModel() {
        repository = SanmeiRepository.getInstance();
    }

    public MutableLiveData<HashMap<String, String>> historyParams = new MutableLiveData<>();

    /**
     * The token is put even when empty or null, and page is current as a decimal string, e.g. 3
     * becomes "3"; setValue requires the main thread.
     */
    public void requestHistory(String token ,int current) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("page", current+"");
        this.historyParams.setValue(params);
    }

    /**
     * Each call creates a new switchMap; observe one so that a page request is sent once.
     */
    public LiveData<Resource<List<HistoryBean>>> getHistory() {
        return Transformations.switchMap(historyParams, new Function<HashMap<String, String>, LiveData<Resource<List<HistoryBean>>>>() {
            @Override
            public LiveData<Resource<List<HistoryBean>>> apply(HashMap<String, String> input) {
                return repository.getHistory(input);
            }
        });
    }



}
