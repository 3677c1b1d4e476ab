/*
 * Loads goods lists for a store screen through one repository method, getGoodsList. It is fed from
 * two separate parameter sources, so banner and paged results are observed independently, and
 * setting either source reruns only its own request.
 */
package com.dorteno.hsp.samadhicomics.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorteno.hsp.samadhicomics.model.GoodsBean;

import java.util.HashMap;
import java.util.List;

import com.dorteno.hsp.samadhicomics.util.Resource;
import unnamed.AppRepository;

public class StoreViewModel extends ViewModel {

    public final AppRepository repository = AppRepository.getInstance();

    public final MutableLiveData<HashMap<String, Object>> bannerParams = new MutableLiveData<>();
    public final MutableLiveData<HashMap<String, Object>> pagedParams = new MutableLiveData<>();

    public LiveData<Resource<List<GoodsBean>>> getBannerGoods() {
        return Transformations.switchMap(bannerParams, repository::getGoodsList);
    }

    public LiveData<Resource<List<GoodsBean>>> getPagedGoods() {
        return Transformations.switchMap(pagedParams, repository::getGoodsList);
    }

    /**
     * Non-banner goods come ten per page. For example, setPagedParams(3) sends isBanner 0,
     * pageSize 10 and pageNum 3.
     */
    public void setPagedParams(int page) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("isBanner", 0);
        map.put("pageSize", 10);
        map.put("pageNum", page);
        pagedParams.setValue(map);
    }

    public void setBannerParams() {
        HashMap<String,Object> map =new HashMap<>();
        // Banner goods are requested as a single first page of size twenty, marked by isBanner 1.
        map.put("isBanner",1);
        map.put("pageSize",20);
        map.put("pageNum",1);
        bannerParams.setValue(map);
    }
}
