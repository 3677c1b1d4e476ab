/*
 * Carries one comment and its nested replies between the network layer, Android components and a
 * multi-type list adapter. Parcel writing and reading mirror each other field by field. The
 * constructor must therefore read in exactly the order writeToParcel writes: id, uid, nickname,
 * headUrl, createdAt, value, picture, rows, the reply list, then type. Nested replies go through
 * the same CREATOR, so a reply's own replies are packed and unpacked recursively. getItemType
 * exposes type so the adapter can pick the head or reply row layout.
 */
package com.dorteno.hsp.samadhicomics.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A comment with up to a few of its replies in comment. value joins its text parts with the
 * marker 8833567964; picture is a comma-separated list of image paths.
 */
public class CommentBean implements Parcelable, MultiItemEntity {
    /**
     * Row type for the reply list: 0 is the head comment, 1 a reply.
     */
    private int type = 1;
    private int id;
    private String uid;
    private String nickname;
    private String headUrl;
    private String createdAt;
    private String value;
    private String picture;
    private int rows;
    /**
     * Nested replies. A null list is written by writeTypedList as a null marker, and
     * createTypedArrayList reads it back as null, so null survives a round trip.
     */
    private List<CommentBean> comment;

    public CommentBean() {
    }

    protected CommentBean(Parcel in) {
        id = in.readInt();
        uid = in.readString();
        nickname = in.readString();
        headUrl = in.readString();
        createdAt = in.readString();
        value = in.readString();
        picture = in.readString();
        rows = in.readInt();
        // Reads the reply list with this class's own CREATOR. Reordering any read here without the
        // same change in writeToParcel would put values into the wrong fields.
        comment = in.createTypedArrayList(CREATOR);
        type = in.readInt();
    }

    public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel in) {
            return new CommentBean(in);
        }

        @Override
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are packed, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(headUrl);
        dest.writeString(createdAt);
        dest.writeString(value);
        dest.writeString(picture);
        dest.writeInt(rows);
        // Each reply is written with its own writeToParcel, including its nested replies and its
        // type.
        dest.writeTypedList(comment);
        dest.writeInt(type);
    }

    @Override
    public int getItemType() {
        // Defaults to 1, so a bean built by the parser or by the no-arg constructor renders as a
        // reply until setType(0) is called.
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getValue() {
        return value;
    }

    public String getPicture() {
        return picture;
    }

    public int getRows() {
        return rows;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setComment(List<CommentBean> comment) {
        this.comment = comment;
    }
}
