/*
 * Describes one video entry with String fields for links, image, title and details, plus several
 * untyped Object fields, and can be passed between Android components as a Parcelable. Parceling
 * keeps only id, title, videourl, videoimage and details: writeToParcel writes them and the
 * private Parcel constructor reads them back in the same order. A rebuilt bean therefore has url
 * and every Object field null. CREATOR is what the platform uses to rebuild instances and arrays.
 */
package com.dorteno.hsp.samadhicomics.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoBean implements Parcelable {

    /**
     * Not written to the parcel, so a bean rebuilt from a Parcel has url null even when videourl
     * is set.
     */
    private String url;
    private String videourl;
    private String videoimage;
    /**
     * These Object fields accept any value without type checks, and none of them survive
     * parceling.
     */
    private Object informationimage;
    private int id;
    private String title;
    private String details;
    private Object videotypeName1;
    private Object videotypeName2;
    private Object videourltop;
    private Object creat_time;
    private Object author;
    private Object subtitel;
    private Object videotype1;
    private Object videotype2;
    private Object titletype;

    public Object getAuthor() {
        return author;
    }

    public Object getCreat_time() {
        return creat_time;
    }

    public String getDetails() {
        return details;
    }

    public int getId() {
        return id;
    }

    public Object getInformationimage() {
        return informationimage;
    }

    public Object getSubtitel() {
        return subtitel;
    }

    public String getTitle() {
        return title;
    }

    public Object getTitletype() {
        return titletype;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoimage() {
        return videoimage;
    }

    public Object getVideotype1() {
        return videotype1;
    }

    public Object getVideotype2() {
        return videotype2;
    }

    public Object getVideotypeName1() {
        return videotypeName1;
    }

    public Object getVideotypeName2() {
        return videotypeName2;
    }

    public String getVideourl() {
        return videourl;
    }

    public Object getVideourltop() {
        return videourltop;
    }

    public void setAuthor(Object author) {
        this.author = author;
    }

    public void setCreat_time(Object creat_time) {
        this.creat_time = creat_time;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInformationimage(Object informationimage) {
        this.informationimage = informationimage;
    }

    public void setSubtitel(Object subtitel) {
        this.subtitel = subtitel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitletype(Object titletype) {
        this.titletype = titletype;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoimage(String videoimage) {
        this.videoimage = videoimage;
    }

    public void setVideotype1(Object videotype1) {
        this.videotype1 = videotype1;
    }

    public void setVideotype2(Object videotype2) {
        this.videotype2 = videotype2;
    }

    public void setVideotypeName1(Object videotypeName1) {
        this.videotypeName1 = videotypeName1;
    }

    public void setVideotypeName2(Object videotypeName2) {
        this.videotypeName2 = videotypeName2;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public void setVideourltop(Object videourltop) {
        this.videourltop = videourltop;
    }

    /**
     * Returns 0 to say the parcel carries no file descriptors, which holds since only an int and
     * Strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order id, title, videourl, videoimage, details must match the Parcel constructor's
     * reads. Adding, removing or reordering a field here without the same change there misreads
     * every following value; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.videourl);
        dest.writeString(this.videoimage);
        dest.writeString(this.details);
    }

    /**
     * Builds an empty bean with all object fields null and id at 0.
     */
    public VideoBean() {
    }

    /**
     * Reads in the order writeToParcel wrote: the first readInt gives id and the next readString
     * gives title, then videourl, videoimage and details.
     */
    private VideoBean(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.videourl = in.readString();
        this.videoimage = in.readString();
        this.details = in.readString();
    }

    /**
     * Must stay public, static and named CREATOR, since Android looks it up by that name when
     * unparceling.
     */
    public static final Parcelable.Creator<VideoBean> CREATOR = new Parcelable.Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel source) {
            return new VideoBean(source);
        }

        // Returns an array of nulls of the requested size for the caller to fill.
        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };
}
