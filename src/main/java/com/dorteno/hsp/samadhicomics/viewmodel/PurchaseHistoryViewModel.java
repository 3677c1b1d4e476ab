/*
 * Loads purchase history by turning each token, set on the main thread through setToken, into a
 * getPurchaseHistory call via switchMap. The request runs only while the returned LiveData is
 * observed.
 */
package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorteno.hsp.samadhicomics.model.CartoonBean;

import java.util.List;

import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;
import com.dorteno.hsp.samadhicomics.util.Resource;

public class PurchaseHistoryViewModel extends ViewModel {

    /**
     * Taken from SanmeiRepository.getInstance as the view model is built, before any chain below
     * can read it.
     */
    public SanmeiRepository repository = SanmeiRepository.getInstance();

    public MutableLiveData<String> token = new MutableLiveData<>();

    public void setToken(String token) {
        this.token.setValue(token);
    }

    /**
     * Every setToken call, repeated tokens included, triggers one getPurchaseHistory request per
     * chain. Build the chain once and observe that single result.
     */
    public LiveData<Resource<List<CartoonBean>>> observePurchaseHistory() {
        return Transformations.switchMap(this.token, new Function<String, LiveData<Resource<List<CartoonBean>>>>() {
            @Override
            public LiveData<Resource<List<CartoonBean>>> apply(String s) {
                // Receives the raw token, null included if setToken(null) was called. When a new
                // token arrives, switchMap drops the previous result LiveData.
                return repository.getPurchaseHistory(s);
            }
        });
    }
}
