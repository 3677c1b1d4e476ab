/*
 * Drives follow, unfollow, following-list and fan-list requests: each requestX builds a parameter
 * map and sets its MutableLiveData, and the matching getter switchMaps that map to a repository
 * call. Follow and unfollow share one map shape, the token plus the target user under "uauid", and
 * differ only in the repository call; the two list requests share the token plus page.
 */
package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorteno.hsp.samadhicomics.model.UserBean;

import java.util.HashMap;
import java.util.List;

import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;
import com.dorteno.hsp.samadhicomics.util.Resource;

public class FollowViewModel extends ViewModel {

    public SanmeiRepository repository;

    public FollowViewModel() {
        repository = SanmeiRepository.getInstance();
    }

    public MutableLiveData<HashMap<String, String>> unfollowParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> followParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> fansParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> followingParams = new MutableLiveData<>();

    /**
     * A fresh switchMap per call, so observe one instance; a second observed copy would send the
     * follow twice.
     */
    public LiveData<Resource<Object>> getFollowResult() {
        return Transformations.switchMap(followParams, new Function<HashMap<String, String>, LiveData<Resource<Object>>>() {
            @Override
            public LiveData<Resource<Object>> apply(HashMap<String, String> input) {
                return repository.follow(input);
            }
        });
    }

    /**
     * The token must be non-null since isEmpty is called on it; an empty one is left out, while
     * uuid is stored under the key "uauid" even if null.
     */
    public void requestFollow(String token, String uuid) {
        HashMap<String, String> params = new HashMap<>();
        if (!token.isEmpty()) {
            params.put("token", token);
        }
        params.put("uauid", uuid);
        followParams.setValue(params);
    }

    public LiveData<Resource<Object>> getUnfollowResult() {
        return Transformations.switchMap(unfollowParams, new Function<HashMap<String, String>, LiveData<Resource<Object>>>() {
            @Override
            public LiveData<Resource<Object>> apply(HashMap<String, String> input) {
                return repository.cancelFollow(input);
            }
        });
    }

    public void requestUnfollow(String token, String uuid) {
        HashMap<String, String> params = new HashMap<>();
        if (!token.isEmpty()) {
            params.put("token", token);
        }
        params.put("uauid", uuid);
        unfollowParams.setValue(params);
    }

    public LiveData<Resource<List<UserBean>>> getFollowing() {
        return Transformations.switchMap(followingParams, new Function<HashMap<String, String>, LiveData<Resource<List<UserBean>>>>() {
            @Override
            public LiveData<Resource<List<UserBean>>> apply(HashMap<String, String> input) {
                return repository.getMyFollow(input);
            }
        });
    }

    /**
     * current is already a string and is used unchanged as the page value, with no parsing or
     * range check.
     */
    public void requestFollowing(String token, String current) {
        HashMap<String, String> params = new HashMap<>();
        if (!token.isEmpty()) {
            params.put("token", token);
        }
        params.put("page", current);
        followingParams.setValue(params);
    }

    /**
     * Same map as requestFollowing, but set on fansParams, so only getFans reacts.
     */
    public void requestFans(String token, String current) {
        HashMap<String, String> params = new HashMap<>();
        if (!token.isEmpty()) {
            params.put("token", token);
        }
        params.put("page", current);
        fansParams.setValue(params);
    }

    /**
     * Returns a new switchMap per call; while it is observed, each setValue on fansParams triggers
     * one getFollowMe request.
     */
    public LiveData<Resource<List<UserBean>>> getFans() {
        return Transformations.switchMap(fansParams, new Function<HashMap<String, String>, LiveData<Resource<List<UserBean>>>>() {
            @Override
            public LiveData<Resource<List<UserBean>>> apply(HashMap<String, String> input) {
                return repository.getFollowMe(input);
            }
        });
    }


}
