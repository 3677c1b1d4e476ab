/*
 * Room entity for the Chapter table: each row is keyed by a unique nid and belongs to a Cartoon
 * through the cid column, so deleting a Cartoon row also deletes its chapters. Equality and
 * hashing use nid alone.
 */
package com.dorteno.hsp.samadhicomics.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.Objects;

/**
 * Chapter章节表
 */
@Entity(foreignKeys = @ForeignKey(entity = Cartoon.class,
        parentColumns = "cid",
        childColumns = "cid",
        onDelete = ForeignKey.CASCADE
),
        indices = {@Index(value = {"nid"}, unique = true),
                @Index(value = "cid")},
        tableName = "Chapter")
public class Chapter {
    @PrimaryKey
    @ColumnInfo(name = "nid")
    public int nid;//该章节id
    @ColumnInfo(name = "num")
    public int num;//该章节序号
    @ColumnInfo(name = "cid")
    public int cartoonId;//所属动画id
    @ColumnInfo(name = "title")
    public String title;

    public Chapter(int nid, int num, int cartoonId, String title) {
        this.nid = nid;
        this.num = num;
        this.cartoonId = cartoonId;
        this.title = title;
    }

    // Room skips this constructor; it builds a nid-only instance, which is enough for equals and
    // hashCode because both compare nid alone.
    @Ignore
    public Chapter(int nid) {
        this.nid = nid;
    }

    // Two chapters with the same nid are equal even when num, cid or title differ.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Chapter chapter = (Chapter) o;
        return nid == chapter.nid;
    }

    @Override
    public int hashCode() {
        return Objects.hash(nid);
    }

    @NonNull
    @Override
    public String toString() {
        return "Chapter{" +
                ", nid=" + nid +
                ", cartoonId=" + cartoonId +
                ", title='" + title + '\'' +
                '}';
    }
}
