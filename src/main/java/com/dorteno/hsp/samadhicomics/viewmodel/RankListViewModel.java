/*
 * Holds the repository from SanmeiRepository.getInstance and a rankParams map. No request chain is
 * built on rankParams here, so setting it starts nothing by itself.
 */
package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;

import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;

public class RankListViewModel extends ViewModel {

    public SanmeiRepository repository;
    public MutableLiveData<HashMap<String,String>> rankParams = new MutableLiveData<>();

    public RankListViewModel() {
        this.repository = SanmeiRepository.getInstance();
    }

}
