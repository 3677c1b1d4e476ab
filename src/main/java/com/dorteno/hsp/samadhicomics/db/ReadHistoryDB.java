/*
 * Room database over the Cartoon and Chapter tables, shared as one lazily built instance that
 * hands out the DAO.
 */
package com.dorteno.hsp.samadhicomics.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dorteno.hsp.samadhicomics.MyApplication;
import com.dorteno.hsp.samadhicomics.db.entity.Cartoon;
import com.dorteno.hsp.samadhicomics.db.entity.Chapter;

/**
 * 本地阅读记录数据库，使用应用的Context，只在MyApplication创建后使用
 */
@Database(entities = {Cartoon.class, Chapter.class}, version = 1, exportSchema = false)
public abstract class ReadHistoryDB extends RoomDatabase {

    // volatile so a thread that reads a non-null instance also sees it fully built.
    private static volatile ReadHistoryDB instance;

    public static ReadHistoryDB getInstance() {
        if (instance == null) {
            synchronized (ReadHistoryDB.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from building two databases.
                if (instance == null) {
                    instance = Room.databaseBuilder(MyApplication.instance, ReadHistoryDB.class, "read_history.db").build();
                }
            }
        }
        return instance;
    }

    public abstract ReadHistoryDao readHistoryDao();
}
