package com.dorteno.hsp.samadhicomics.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dorteno.hsp.samadhicomics.db.entity.Cartoon;
import com.dorteno.hsp.samadhicomics.db.entity.Chapter;

import java.util.List;

@Dao
public interface ReadHistoryDao {

    @Query("SELECT * FROM Cartoon WHERE cid = :cid")
    LiveData<Cartoon> getCartoonByCid(int cid);

    @Query("SELECT * FROM Chapter WHERE cid = :cid")
    LiveData<List<Chapter>> getChapterByCid(int cid);

    // null when the cartoon has no row yet
    @Query("SELECT * FROM Cartoon WHERE cid = :cid")
    Cartoon isCartoonExists(int cid);

    @Update
    int updateCartoon(Cartoon cartoon);

    @Insert
    void insertCartoon(Cartoon cartoon);

    // The reader saves a chapter on every load, so a chapter read before replaces its old row
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChapter(Chapter chapter);
}
