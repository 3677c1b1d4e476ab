package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorteno.hsp.samadhicomics.model.PointsDataBean;
import com.dorteno.hsp.samadhicomics.model.VouchersBean;

import java.util.HashMap;
import java.util.List;

import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;
import com.dorteno.hsp.samadhicomics.util.Resource;

public class PointsViewModel extends ViewModel {

    public SanmeiRepository repository;
    public MutableLiveData<String> token = new MutableLiveData<>();
    public MutableLiveData<HashMap<String,String>> creditsParams = new MutableLiveData<>();
    public MutableLiveData<String> voucherToken = new MutableLiveData<>();

    public PointsViewModel() {
        this.repository = SanmeiRepository.getInstance();
    }

    public void setToken(String token) {
        this.token.setValue(token);
    }

    /**
     * Setting the same token again still triggers a new vouchers request, because LiveData does not
     * compare values.
     */
    public void setVoucherToken(String token) {
        voucherToken.setValue(token);
    }

    /**
     * Nothing is fetched until setToken supplies a value. Calling this method twice gives two
     * chains and two fetches per id.
     */
    public LiveData<Resource<PointsDataBean>> observePointsData() {
        return Transformations.switchMap(this.token, new Function<String, LiveData<Resource<PointsDataBean>>>() {
            @Override
            public LiveData<Resource<PointsDataBean>> apply(String s) {
                return repository.getPointsData(s);
            }
        });
    }

    /**
     * The token argument is sent under the "token" key, and credits is passed through as text with
     * no parsing or range check.
     */
    public void setCredits(String token, String credits) {
        HashMap<String,String> params = new HashMap<>();
        params.put("token",token);
        params.put("creditsnum",credits);
        creditsParams.setValue(params);
    }

    public LiveData<Resource<Object>> observeCreditsUpdate() {
        return Transformations.switchMap(this.creditsParams, new Function<HashMap<String, String>, LiveData<Resource<Object>>>() {
            @Override
            public LiveData<Resource<Object>> apply(HashMap<String, String> stringStringHashMap) {
                return repository.submitCredits(stringStringHashMap);
            }
        });
    }

    /**
     * Driven by voucherToken rather than token, so vouchers and points data reload
     * independently.
     */
    public LiveData<Resource<List<VouchersBean>>> observeVouchers() {
        return Transformations.switchMap(voucherToken, new Function<String, LiveData<Resource<List<VouchersBean>>>>() {
            @Override
            public LiveData<Resource<List<VouchersBean>>> apply(String s) {
                return repository.getVouchers(s);
            }
        });
    }
}
