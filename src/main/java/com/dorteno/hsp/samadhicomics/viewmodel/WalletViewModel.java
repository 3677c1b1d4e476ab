package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorteno.hsp.samadhicomics.model.WalletBean;

import unnamed.ApiClient;
import unnamed.ApiResult2;

public class WalletViewModel extends ViewModel {

    public ApiClient repository;
    public MutableLiveData<String> userId = new MutableLiveData<>();

    public WalletViewModel() {
        this.repository = ApiClient.getInstance();
    }

    public void setUserId(String id) {
        userId.setValue(id);
    }

    /**
     * Nothing loads until setUserId is called. Each call, even with an unchanged id, starts a new
     * getWallet request on every chain built here.
     */
    public LiveData<ApiResult2<WalletBean>> observeWallet() {
        return Transformations.switchMap(userId, new Function<String, LiveData<ApiResult2<WalletBean>>>() {
            @Override
            public LiveData<ApiResult2<WalletBean>> apply(String s) {
                return repository.getWallet(s);
            }
        });
    }
}
