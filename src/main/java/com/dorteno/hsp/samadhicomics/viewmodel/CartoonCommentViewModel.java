/*
 * Drives the requests behind a comment screen. Each setter puts a new value into a
 * MutableLiveData. The matching getter maps that source through Transformations.switchMap to an
 * AppRepository call, so every new value starts a fresh request and the previous request's result
 * stops being forwarded. Primary and secondary requests send a token and an id, while the comment
 * list and session are each keyed by one integer.
 */
package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.dorteno.hsp.samadhicomics.model.CommentBean;
import com.dorteno.hsp.samadhicomics.model.SessionBean;

import java.util.HashMap;
import java.util.List;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.AppRepository;

public class CartoonCommentViewModel extends VideoViewModel {

    public final AppRepository repository = AppRepository.getInstance();

    public final MutableLiveData<Integer> commentId = new MutableLiveData<>();
    public final MutableLiveData<Integer> sessionId = new MutableLiveData<>();
    public final MutableLiveData<HashMap<String, Object>> primaryParams = new MutableLiveData<>();
    public final MutableLiveData<HashMap<String, Object>> secondaryParams = new MutableLiveData<>();

    /**
     * The order argument is sent under the key "id", and setValue must run on the main thread.
     */
    public void setPrimaryParams(String token,int order) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("id", order);
        primaryParams.setValue(map);
    }

    /**
     * Each call builds a new LiveData, so observe one returned instance. The source keeps its last
     * value, so an observer attached after setPrimaryParams still triggers the request.
     */
    public LiveData<Resource<Object>> getPrimaryResult() {
        return Transformations.switchMap(primaryParams, repository::requestCommentPrimary);
    }

    public void setSecondaryParams(String token,int order) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("id", order);
        secondaryParams.setValue(map);
    }

    public LiveData<Resource<Object>> getSecondaryResult() {
        return Transformations.switchMap(secondaryParams, repository::requestCommentSecondary);
    }

    public LiveData<Resource<List<CommentBean>>> getCommentList() {
        return Transformations.switchMap(commentId, repository::getCommentList);
    }

    public void setCommentId(int comicId) {
        commentId.setValue(comicId);
    }

    public void setSessionId(int id) {
        sessionId.setValue(id);
    }

    public LiveData<Resource<SessionBean>> getSession() {
        return Transformations.switchMap(sessionId, repository::getSession);
    }
}
