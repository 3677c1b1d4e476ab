/*
 * Supplies video data through two chains. refreshResult is built once in the constructor and
 * reloads all videos through getAllVideo each time refreshTrigger is set. observeVideos fetches
 * more videos by the page and type map from setVideoParams. Because refreshResult is a field, its
 * observers share one chain, while each observeVideos call builds its own.
 */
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

import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;
import com.dorteno.hsp.samadhicomics.util.Resource;

public class VideoViewModel extends ViewModel {

    public SanmeiRepository repository;
    public LiveData<Resource<DtmhBean>> refreshResult;
    public MutableLiveData<Integer> refreshTrigger;
    public MutableLiveData<HashMap<String, String>> videoParams = new MutableLiveData<>();

    public VideoViewModel() {
        this.repository = SanmeiRepository.getInstance();
        this.refreshTrigger = new MutableLiveData<>();
        // The Integer in refreshTrigger is ignored. Any setValue, even one repeating the same
        // number, triggers another getAllVideo call.
        refreshResult = Transformations.switchMap(this.refreshTrigger, new Function<Integer, LiveData<Resource<DtmhBean>>>() {
            @Override
            public LiveData<Resource<DtmhBean>> apply(Integer input) {
                return repository.getAllVideo();
            }
        });
    }

    public void setVideoParams(String page, String videoType2) {
        HashMap<String, String> params = new HashMap<>();
        // page is already text and goes in unchanged, so setVideoParams("2", t) sends page=2 with
        // videotype2=t.
        params.put("page", page);
        params.put("videotype2", videoType2);
        videoParams.setValue(params);
    }

    public LiveData<Resource<List<VideoBean>>> observeVideos() {
        return Transformations.switchMap(videoParams, new Function<HashMap<String, String>, LiveData<Resource<List<VideoBean>>>>() {
            @Override
            public LiveData<Resource<List<VideoBean>>> apply(HashMap<String, String> params) {
                // switchMap drops the previous getVideoMore LiveData when a new map arrives, so
                // only the newest page's list reaches observers.
                return repository.getVideoMore(params);
            }
        });
    }
}
