/*
 * Sends teenager-mode requests. setCloseToken passes a bare token to closeTeenagersMode, and
 * setTeenagersParams passes a token plus a mode string to updateTeenagersMode. Each goes through
 * switchMap, so every new value starts a new repository request.
 */
package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.AppRepository;

public class NonageViewModel extends ViewModel {

    public final AppRepository repository = AppRepository.getInstance();

    public final MutableLiveData<String> closeToken = new MutableLiveData<>();
    public final MutableLiveData<HashMap<String, Object>> teenagersParams = new MutableLiveData<>();

    public void setCloseToken(String token) {
        closeToken.setValue(token);
    }

    public LiveData<Resource<Object>> getCloseResult() {
        return Transformations.switchMap(closeToken, repository::closeTeenagersMode);
    }

    public void setTeenagersParams(String token, String teenagers) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        // The mode string is passed unchanged under "teenagersMode", with no check of its value
        // here.
        map.put("teenagersMode", teenagers);
        teenagersParams.setValue(map);
    }

    public LiveData<Resource<Object>> getTeenagersResult() {
        return Transformations.switchMap(teenagersParams, repository::updateTeenagersMode);
    }
}
