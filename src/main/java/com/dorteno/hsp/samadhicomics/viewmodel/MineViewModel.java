/*
 * Exposes two token-driven requests, sign-in and user info. Each is a switchMap from its own
 * MutableLiveData onto a SanmeiRepository call. The setters use setValue and must run on the main
 * thread. Each observe method builds a new chain, so it should be called once and the result kept.
 */
package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorteno.hsp.samadhicomics.model.MineInfoBean;

import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;
import com.dorteno.hsp.samadhicomics.util.Resource;

public class MineViewModel extends ViewModel {

    public SanmeiRepository repository;
    /**
     * Read only by observeUserInfo. It is kept apart from signInToken, so signing in does not
     * reload user info and reloading user info does not sign in again.
     */
    public MutableLiveData<String> token = new MutableLiveData<>();

    public MutableLiveData<String> signInToken = new MutableLiveData<>();

    public MineViewModel() {
        this.repository = SanmeiRepository.getInstance();
    }

    public void setSignInToken(String token) {
        // Feeds only observeSignIn, and setting the same token twice runs signIn twice.
        signInToken.setValue(token);
    }

    public LiveData<Resource<Object>> observeSignIn() {
        return Transformations.switchMap(this.signInToken, new Function<String, LiveData<Resource<Object>>>() {
            @Override
            public LiveData<Resource<Object>> apply(String s) {
                // A newer token replaces the earlier signIn LiveData, so a response still pending
                // for the older token is no longer delivered through this chain.
                return repository.signIn(s);
            }
        });
    }

    public void setToken(String token) {
        this.token.setValue(token);
    }

    /**
     * Nothing runs until setToken is called. Every setToken call, even with the same token,
     * triggers a fresh getMineInfo.
     */
    public LiveData<Resource<MineInfoBean>> observeUserInfo() {
        return Transformations.switchMap(token, new Function<String, LiveData<Resource<MineInfoBean>>>() {
            @Override
            public LiveData<Resource<MineInfoBean>> apply(String s) {
                return repository.getMineInfo(s);
            }
        });
    }
}
