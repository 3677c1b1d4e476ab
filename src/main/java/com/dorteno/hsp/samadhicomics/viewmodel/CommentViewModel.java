/*
 * Loads pages of messages for the comment screen: requestComments packs the token and page into
 * commentParams, and getComments turns each new map into a repository.getSysMsgList call. The
 * other parameter holders are plain MutableLiveData fields for callers to set and observe;
 * setValue means requests must come from the main thread.
 */
package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorteno.hsp.samadhicomics.model.SysMsgBean;

import java.util.HashMap;
import java.util.List;

import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;
import com.dorteno.hsp.samadhicomics.util.Resource;

public class CommentViewModel extends ViewModel {

    public SanmeiRepository repository;

    public CommentViewModel() {
        repository = SanmeiRepository.getInstance();
    }

    public MutableLiveData<HashMap<String, String>> praiseParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> deleteParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> replyParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> reportParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> noticeParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> commentParams = new MutableLiveData<>();
    public MutableLiveData<HashMap<String, String>> sysMsgParams = new MutableLiveData<>();

    /**
     * The token is put as given, even when empty or null; page is the decimal string of current,
     * e.g. 4 becomes "4".
     */
    public void requestComments(String token, int current) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("page", current + "");
        commentParams.setValue(params);
    }

    /**
     * Each call builds a separate switchMap, so keep the returned LiveData and observe it once; a
     * second observed copy would fetch every page twice.
     */
    public LiveData<Resource<List<SysMsgBean>>> getComments() {
        return Transformations.switchMap(commentParams, new Function<HashMap<String, String>, LiveData<Resource<List<SysMsgBean>>>>() {
            @Override
            public LiveData<Resource<List<SysMsgBean>>> apply(HashMap<String, String> input) {
                return repository.getSysMsgList(input);
            }
        });
    }

}
