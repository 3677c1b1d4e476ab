/*
 * Submits profile edits: requestUpdateInfo posts a map of the fields to params, and
 * getUpdateResult turns each map into a repository.completeInfo call whose Resource the screen
 * observes.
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

public class CompleteInfoViewModel extends ViewModel {

    public SanmeiRepository repository;

    public CompleteInfoViewModel() {
        repository = SanmeiRepository.getInstance();
    }

    public MutableLiveData<HashMap<String, String>> params = new MutableLiveData<>();

    public LiveData<Resource<Object>> getUpdateResult() {
        return Transformations.switchMap(params, new Function<HashMap<String, String>, LiveData<Resource<Object>>>() {
            @Override
            public LiveData<Resource<Object>> apply(HashMap<String, String> input) {
                return repository.completeInfo(input);
            }
        });
    }

    /**
     * The token must be non-null because isEmpty is called on it; an empty token is left out,
     * while every other field is put as given, even when empty.
     */
    public void requestUpdateInfo(String token, String headUrl, String nickname, String sex, String birthday, String intro, String city) {
        HashMap<String, String> params = new HashMap<>();
        if (!token.isEmpty()) {
            params.put("token", token);
        }
        params.put("headUrl", headUrl);
        params.put("nickname", nickname);
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("intro", intro);
        params.put("city", city);
        // The local map shadows the field, hence this.params; postValue lets this run off the main
        // thread, but two quick calls may deliver only the last map.
        this.params.postValue(params);
    }


}
