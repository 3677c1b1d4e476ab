/*
 * Backs a comic's detail and reading screens with request/result pairs: each requestX method packs
 * its arguments into a map and sets a MutableLiveData, and a switchMap turns that map into a
 * repository call whose Resource the screen observes. The catalog path adds a second stage that
 * reads the locally stored chapters for the same comic and marks stored and current chapters
 * before passing the result on. The requestX methods use setValue, so they must run on the main
 * thread, and results flow only while a returned LiveData has an active observer.
 */
package com.dorteno.hsp.samadhicomics.viewmodel;

import android.text.TextUtils;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dorteno.hsp.samadhicomics.db.entity.Chapter;
import com.dorteno.hsp.samadhicomics.model.CartoonBean;
import com.dorteno.hsp.samadhicomics.model.CatalogBean;
import com.dorteno.hsp.samadhicomics.model.ChapterBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;
import com.dorteno.hsp.samadhicomics.util.Resource;
import com.dorteno.hsp.samadhicomics.repository.ReadHistoryRepository;

public class CartoonViewModel extends ViewModel {

    public SanmeiRepository repository;
    public ReadHistoryRepository chapterRepository;

    public CartoonViewModel() {
        repository = SanmeiRepository.getInstance();
        chapterRepository = ReadHistoryRepository.getInstance();
    }

    public final MutableLiveData<HashMap<String, Object>> chapterParams = new MutableLiveData<>();

    /**
     * Built as a field before the constructor body assigns repository; that works because apply
     * reads repository only when a map arrives, which needs requestChapter to have run.
     */
    public LiveData<Resource<Object>> chapterResult = Transformations.switchMap(chapterParams, new Function<HashMap<String, Object>, LiveData<Resource<Object>>>() {
        @Override
        public LiveData<Resource<Object>> apply(HashMap<String, Object> input) {
            return repository.readCartoon(input);
        }
    });

    public void requestChapter(String nid, int type, String token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("nid", nid);
        params.put("type", type);
        // The token is left out entirely when null or empty, so an anonymous read sends only nid
        // and type, and type goes in as an Integer, not a string.
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        chapterParams.setValue(params);
    }

    public final MutableLiveData<HashMap<String, String>> cartoonParams = new MutableLiveData<>();

    public LiveData<Resource<CartoonBean>> cartoonResult = Transformations.switchMap(cartoonParams, new Function<HashMap<String, String>, LiveData<Resource<CartoonBean>>>() {
        @Override
        public LiveData<Resource<CartoonBean>> apply(HashMap<String, String> input) {
            return repository.getCartoonInfo(input);
        }
    });

    public void requestCartoon(int cid, String token) {
        HashMap<String, String> params = new HashMap<>();
        // Unlike requestChapter, the token is put even when empty or null, and cid becomes its
        // decimal string, e.g. 15 becomes "15".
        params.put("token", token);
        params.put("cid", "" + cid);
        cartoonParams.setValue(params);
    }

    public final MutableLiveData<HashMap<String, String>> collectParams = new MutableLiveData<>();
    /**
     * Returns a fresh switchMap on every call; observing two of them would run repository.collect
     * twice per request, so keep one.
     */
    public LiveData<Resource<Object>> getCollectResult() {
        return Transformations.switchMap(collectParams, new Function<HashMap<String, String>, LiveData<Resource<Object>>>() {
            @Override
            public LiveData<Resource<Object>> apply(HashMap<String, String> input) {
                return repository.collect(input);
            }
        });
    }

    public void requestCollect(String token, int cid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("cid", "" + cid);
        params.put("type", "1");
        collectParams.setValue(params);
    }

    public final MutableLiveData<HashMap<String, Object>> catalogParams = new MutableLiveData<>();

    public LiveData<Resource<CatalogBean>> getCatalog() {
        // The inner switchMap fetches the catalog for the parameters, and the outer one maps every
        // Resource it emits to a LiveData that may add chapter marks first.
        return Transformations.switchMap(Transformations.switchMap(catalogParams, new Function<HashMap<String, Object>, LiveData<Resource<CatalogBean>>>() {
            @Override
            public LiveData<Resource<CatalogBean>> apply(HashMap<String, Object> input) {
                return repository.getCatalog(input);
            }
        }), new Function<Resource<CatalogBean>, LiveData<Resource<CatalogBean>>>() {
            @Override
            public LiveData<Resource<CatalogBean>> apply(final Resource<CatalogBean> result) {
                final MediatorLiveData<Resource<CatalogBean>> mediator = new MediatorLiveData<>();
                // Null data (loading, an error) or an empty chapter list is passed on as it is,
                // with no chapters to mark.
                if (result.data == null || result.data.getCartoonNoodlist().size() <= 0) {
                    mediator.setValue(result);
                    return mediator;
                }
                // Stored chapters are looked up by the comic id carried in the response, not by
                // the cid that was requested.
                final LiveData<List<Chapter>> chapters = chapterRepository.getChapterByCid(result.data.getCid());
                mediator.addSource(chapters, new Observer<List<Chapter>>() {
                    @Override
                    public void onChanged(List<Chapter> storedChapters) {
                        // Removing the source on its first emission makes the marking a one-shot
                        // pass, so later database changes neither re-mark nor re-emit this result.
                        mediator.removeSource(chapters);
                        // mark locally stored chapters and the current chapter in the catalog
                        List<ChapterBean> cnList = result.data.getCartoonNoodlist();
                        // Membership is tested with a Chapter built from only the nid, so matching
                        // goes through Chapter's equals and hashCode, and the set keeps each
                        // lookup constant time on average.
                        Set<Chapter> set = new HashSet<>(storedChapters);
                        for (int i = 0; i < cnList.size(); i++) {
                            ChapterBean bean = cnList.get(i);
                            if (set.contains(new Chapter(bean.getNid()))) {
                                bean.setType(0);
                            }
                            // Checked after the stored test, so a chapter that is both stored and
                            // current ends with type 1; e.g. cNid 42 at index 3 sets type 1 and cP
                            // to 3, while beans matching neither keep the type they arrived with.
                            if (bean.getNid() == result.data.getcNid()) {
                                bean.setType(1);
                                result.data.setcP(i);
                            }
                        }
                        // The beans were changed in place, so the same Resource object is emitted,
                        // now carrying the marks.
                        mediator.setValue(result);
                    }
                });
                return mediator;
            }
        });
    }

    /**
     * cid and nid are stored as Integers; the current-chapter mark in getCatalog comes from the
     * response's cNid, not from this nid.
     */
    public void requestCatalog(int cid, int nid, String token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("cid", cid);
        params.put("nid", nid);
        catalogParams.setValue(params);
    }

    public final MutableLiveData<HashMap<String, String>> cancelCollectParams = new MutableLiveData<>();

    public LiveData<Resource<Object>> getCancelCollectResult() {
        return Transformations.switchMap(cancelCollectParams, new Function<HashMap<String, String>, LiveData<Resource<Object>>>() {
            @Override
            public LiveData<Resource<Object>> apply(HashMap<String, String> input) {
                return repository.cancelCollect(input);
            }
        });
    }

    public void requestCancelCollect(String token, int cid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("cid", cid + "");
        params.put("type", "1");
        cancelCollectParams.setValue(params);
    }

    public final MutableLiveData<HashMap<String, String>> readParams = new MutableLiveData<>();

    public LiveData<Resource<Object>> getReadResult() {
        return Transformations.switchMap(readParams, new Function<HashMap<String, String>, LiveData<Resource<Object>>>() {
            @Override
            public LiveData<Resource<Object>> apply(HashMap<String, String> input) {
                return repository.requestRead(input);
            }
        });
    }

    /**
     * All four values are sent as decimal strings, e.g. cid 7, nid 120 and type 0 give "7", "120"
     * and "0".
     */
    public void requestRead(String token, int cid, int nid, int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("cid", cid + "");
        params.put("nid", nid + "");
        params.put("type", type + "");
        readParams.setValue(params);
    }

}
