/*
 * Room entity for the Cartoon table, with one row per cid holding a chapter nid, number and name
 * next to it; Chapter rows point at cid through a cascading foreign key.
 */
package com.dorteno.hsp.samadhicomics.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(indices = {@Index(value = {"cid"}, unique = true)}, tableName = "Cartoon")
public class Cartoon {
    @PrimaryKey
    @ColumnInfo(name = "cid")
    public int cid;
    @ColumnInfo(name = "cur_nid")
    public int currentNid;
    @ColumnInfo(name = "cur_num")
    public int currentNum;//当前章节序号
    @ColumnInfo(name = "cur_name")
    public String currentName;

    // Room builds rows through this constructor, matching each parameter to the field of the same
    // name.
    public Cartoon(int cid, int currentNid, int currentNum, String currentName) {
        this.cid = cid;
        this.currentNid = currentNid;
        this.currentNum = currentNum;
        this.currentName = currentName;
    }

    @NonNull
    @Override
    public String toString() {
        return "Cartoon{" +
                ", cid=" + cid +
                ", currentNid=" + currentNid +
                ", currentName='" + currentName + '\'' +
                '}';
    }
}
