/*
 * Gives one shared access point to the local read history of comics and chapters. Reads return the
 * DAO's LiveData directly, while writes are queued on the disk IO executor, so each write call
 * returns before the data is stored.
 */
package com.dorteno.hsp.samadhicomics.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;

import com.dorteno.hsp.samadhicomics.AppExecutors;
import com.dorteno.hsp.samadhicomics.db.ReadHistoryDB;
import com.dorteno.hsp.samadhicomics.db.ReadHistoryDao;
import com.dorteno.hsp.samadhicomics.db.entity.Cartoon;
import com.dorteno.hsp.samadhicomics.db.entity.Chapter;

import java.util.List;

public class ReadHistoryRepository {
    private ReadHistoryDao rhDao;
    /**
     * volatile pairs with the double-checked lock in getInstance so that no thread sees a
     * half-built instance.
     */
    private volatile static ReadHistoryRepository instance;

    public static ReadHistoryRepository getInstance(){
        if(instance == null){
            synchronized (ReadHistoryRepository.class){
                if(instance == null){
                    instance = new ReadHistoryRepository();
                }
            }
        }
        return instance;
    }

    private ReadHistoryRepository(){
        rhDao = ReadHistoryDB.getInstance().readHistoryDao();
    }

    public LiveData<Cartoon> getCartoonByCid(int cid){
        return rhDao.getCartoonByCid(cid);
    }

    public LiveData<List<Chapter>> getChapterByCid(int cid){
        return rhDao.getChapterByCid(cid);
    }

    /**
     * Works as an upsert by cid: an existing row is updated, otherwise a new one is inserted, with
     * the check and the write done as separate DAO calls on the executor.
     */
    public void insertCartoon(final Cartoon cartoon){
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                rhDao.isCartoonExists(cartoon.cid);
                if(rhDao.isCartoonExists(cartoon.cid) != null){
                    int update = rhDao.updateCartoon(cartoon);
                    Log.i("update_db", update + "");
                }else {
                    rhDao.insertCartoon(cartoon);
                }
            }
        });
    }

    /**
     * Inserts without any existence check, so what a duplicate chapter does is left to the DAO.
     */
    public void insertChapter(final Chapter chapter){
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                rhDao.insertChapter(chapter);
            }
        });
    }
}
