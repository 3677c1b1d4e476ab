package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorteno.hsp.samadhicomics.model.WalletBean;

import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;
import com.dorteno.hsp.samadhicomics.util.Resource;

public class WalletViewModel extends ViewModel {

    public SanmeiRepository repository;
    public MutableLiveData<String> token = new MutableLiveData<>();

    public WalletViewModel() {
        this.repository = SanmeiRepository.getInstance();
    }

    public void setToken(String token) {
        this.token.setValue(token);
    }

    /**
     * Nothing loads until setToken is called. Each call, even with an unchanged token, starts a new
     * getWallet request on every chain built here.
     */
    public LiveData<Resource<WalletBean>> observeWallet() {
        return Transformations.switchMap(token, new Function<String, LiveData<Resource<WalletBean>>>() {
            @Override
            public LiveData<Resource<WalletBean>> apply(String s) {
                return repository.getWallet(s);
            }
        });
    }
}
