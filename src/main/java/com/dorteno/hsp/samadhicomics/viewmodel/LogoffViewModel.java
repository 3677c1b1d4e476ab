/*
 * Holds two separate request channels, logoff apply and logoff cancel. Each is built from a user
 * name and token and sent through switchMap to its AppRepository call whenever new parameters are
 * set.
 */
package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.AppRepository;

public class LogoffViewModel extends ViewModel {

    public AppRepository repository = AppRepository.getInstance();
    public final MutableLiveData<HashMap<String, Object>> applyParams = new MutableLiveData<>();
    public final MutableLiveData<HashMap<String, Object>> cancelParams = new MutableLiveData<>();

    public void setCancelParams(String userName, String token) {
        HashMap<String, Object> map = new HashMap<>();
        // The user name goes under the key "pcUserId". Apply and cancel build identical maps and
        // differ only in the repository call that consumes them.
        map.put("pcUserId", userName);
        map.put("token", token);
        cancelParams.setValue(map);
    }

    public LiveData<Resource<Object>> getCancelResult() {
        return Transformations.switchMap(cancelParams, repository::cancelLogoff);
    }

    public void setApplyParams(String userName, String token) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pcUserId", userName);
        map.put("token", token);
        applyParams.setValue(map);
    }

    public LiveData<Resource<Object>> getApplyResult() {
        return Transformations.switchMap(applyParams, repository::applyLogoff);
    }
}
