/*
 * Turns like, follow and feed parameter maps into repository calls: each getter wraps its
 * MutableLiveData in a switchMap, so setting a map while the returned LiveData is observed fires
 * one request. Only likes have a request builder here; followParams and feedParams are set
 * directly by callers, and both feed repository.follow.
 */
package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;

import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;
import com.dorteno.hsp.samadhicomics.util.Resource;

public class CommunityViewModel extends ViewModel {

    public SanmeiRepository repository;

    public CommunityViewModel() {
        repository = SanmeiRepository.getInstance();
    }

    public MutableLiveData<HashMap<String, String>> topicParams = new MutableLiveData<>();

    public MutableLiveData<HashMap<String, String>> likeParams = new MutableLiveData<>();
    /**
     * A new switchMap per call; observe a single instance so that one setValue yields one request.
     */
    public LiveData<Resource<Object>> getLikeResult() {
        return Transformations.switchMap(likeParams, new Function<HashMap<String, String>, LiveData<Resource<Object>>>() {
            @Override
            public LiveData<Resource<Object>> apply(HashMap<String, String> input) {
                return repository.likeCartoon(input);
            }
        });
    }

    /**
     * All three values are put as given and no token is added; a null argument is stored as a null
     * value.
     */
    public void requestLike(String nid, String phoneKey, String likeType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("nid", nid);
        params.put("phoneKey", phoneKey);
        params.put("likeType", likeType);
        likeParams.setValue(params);
    }

    public MutableLiveData<HashMap<String, String>> followParams = new MutableLiveData<>();
    public LiveData<Resource<Object>> getFollow() {
        return Transformations.switchMap(followParams, new Function<HashMap<String, String>, LiveData<Resource<Object>>>() {
            @Override
            public LiveData<Resource<Object>> apply(HashMap<String, String> input) {
                return repository.follow(input);
            }
        });
    }

    public MutableLiveData<HashMap<String, String>> feedParams = new MutableLiveData<>();
    /**
     * Same repository call as getFollow, fed from its own parameter holder, so the two streams
     * report separately.
     */
    public LiveData<Resource<Object>> getFeed() {
        return Transformations.switchMap(feedParams, new Function<HashMap<String, String>, LiveData<Resource<Object>>>() {
            @Override
            public LiveData<Resource<Object>> apply(HashMap<String, String> input) {
                return repository.follow(input);
            }
        });
    }



}
