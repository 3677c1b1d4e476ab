package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;

import unnamed.ApiClient;

/**
 * Holds only the client and a params holder; no request is mapped from params here.
 */
public class CartoonHouseViewModel extends ViewModel {

    public ApiClient repository;
    public MutableLiveData<HashMap<String, String>> params;

    public CartoonHouseViewModel() {
        repository = ApiClient.getInstance();
        params = new MutableLiveData<>();
    }

}
