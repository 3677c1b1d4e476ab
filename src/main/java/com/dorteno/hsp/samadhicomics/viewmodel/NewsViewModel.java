/*
 * Holds the repository from SanmeiRepository.getInstance and a newsParams map. No request chain is
 * built on newsParams here, so setting it starts nothing by itself.
 */
package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;

import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;

public class NewsViewModel extends ViewModel {

    public SanmeiRepository repository;
    public MutableLiveData<HashMap<String, String>> newsParams = new MutableLiveData<>();

    public NewsViewModel() {
        this.repository = SanmeiRepository.getInstance();
    }
}
