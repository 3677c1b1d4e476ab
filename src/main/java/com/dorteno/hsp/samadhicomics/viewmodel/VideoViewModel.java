package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorteno.hsp.samadhicomics.model.DtmhBean;
import com.dorteno.hsp.samadhicomics.model.VideoBean;

import java.util.HashMap;
import java.util.List;

import unnamed.ApiClient;
import unnamed.ApiResult2;

public class VideoViewModel extends ViewModel {

    public ApiClient repository;
    public LiveData<ApiResult2<DtmhBean>> refreshResult;
    public MutableLiveData<Integer> refreshTrigger;
    public MutableLiveData<HashMap<String, String>> videoParams = new MutableLiveData<>();

    public VideoViewModel() {
        this.repository = ApiClient.getInstance();
        // Built once in the constructor, so all observers of refreshResult share one request per
        // trigger.
        this.refreshTrigger = new MutableLiveData<>();
        // The Integer in refreshTrigger is ignored. Any setValue, even one repeating the same
        // number, triggers another getDtmhData call.
        refreshResult = Transformations.switchMap(this.refreshTrigger, new Function<Integer, LiveData<ApiResult2<DtmhBean>>>() {
            @Override
            public LiveData<ApiResult2<DtmhBean>> apply(Integer input) {
                return repository.getDtmhData();
            }
        });
    }

    /**
     * page is passed as text, not as a number, and is sent alongside the "videotype2" key.
     */
    public void setVideoParams(String page, String videoType2) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("videotype2", videoType2);
        videoParams.setValue(params);
    }

    public LiveData<ApiResult2<List<VideoBean>>> observeVideos() {
        return Transformations.switchMap(videoParams, new Function<HashMap<String, String>, LiveData<ApiResult2<List<VideoBean>>>>() {
            @Override
            public LiveData<ApiResult2<List<VideoBean>>> apply(HashMap<String, String> params) {
                return repository.getVideos(params);
            }
        });
    }
}
