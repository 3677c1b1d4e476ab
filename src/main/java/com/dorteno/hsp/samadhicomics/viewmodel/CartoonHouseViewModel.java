/*
 * Holds the shared repository and a LiveData of string parameters for callers to set; no result
 * stream is derived from them here.
 */
package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;

import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;

public class CartoonHouseViewModel extends ViewModel {

    public SanmeiRepository repository;
    public MutableLiveData<HashMap<String, String>> params;

    public CartoonHouseViewModel() {
        repository = SanmeiRepository.getInstance();
        params = new MutableLiveData<>();
    }

}
