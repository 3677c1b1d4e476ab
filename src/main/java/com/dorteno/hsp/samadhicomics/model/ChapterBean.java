/*
 * Holds the data of one chapter as plain fields, each with a getter and setter, and has no checks,
 * conversion or logic of its own. Besides the chapter fields, it carries a nested AdBean in equity
 * and a list of CommentBean in hotComments, and LockChapterBean wraps one of these beans. Each
 * setter overwrites its field, so the bean's state is whatever was last assigned. Unset fields
 * keep Java defaults (null, 0 or false), except type.
 */
package com.dorteno.hsp.samadhicomics.model;

import java.util.List;

public class ChapterBean {
    /**
     * Starts at 2 instead of 0, so a bean built without setType reports type 2; every other int
     * field starts at 0.
     */
    private int     type = 2;
    private int     num;
    private int     cid;
    private int     barrage;
    private int     newNood;
    private int     nid;
    private String  title;
    private String  coverUrl;
    private String  cartoonCoverUrl;
    private String  firstPage;
    private String  lastPage;
    private String  createdAt;
    private String  cartoonSize;
    private int     isBuy;
    private String  message;
    private String  cartoonTitle;
    
    /**
     * clickNum, like, isLike, share and checkStatus are kept as Strings, unlike the int fields
     * above, so a caller that needs a number or flag must parse them and handle null.
     */
    private String clickNum;
    private String intro;
    private String name;
    private String like;
    private String checkStatus;
    private String checkInfo;
    private String isLike;
    private String share;

    private String publishNews;
    private String headUrl;
    private String picture;
    private String nickname;
    /**
     * This boolean is read through isCollect() and written through setCollect(), not getIsCollect
     * or setIsCollect.
     */
    private boolean isCollect;

    private AdBean equity;

    private List<CommentBean> hotComments;


    public int getBarrage() {
        return barrage;
    }

    public String getCartoonCoverUrl() {
        return cartoonCoverUrl;
    }

    public String getCartoonSize() {
        return cartoonSize;
    }

    public String getCartoonTitle() {
        return cartoonTitle;
    }

    public String getCheckInfo() {
        return checkInfo;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public int getCid() {
        return cid;
    }

    public String getClickNum() {
        return clickNum;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public AdBean getEquity() {
        return equity;
    }

    public String getFirstPage() {
        return firstPage;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this bean; it
     * is null until setHotComments is called.
     */
    public List<CommentBean> getHotComments() {
        return hotComments;
    }

    public String getIntro() {
        return intro;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public String getIsLike() {
        return isLike;
    }

    public String getLastPage() {
        return lastPage;
    }

    public String getLike() {
        return like;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public int getNewNood() {
        return newNood;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNid() {
        return nid;
    }

    public int getNum() {
        return num;
    }

    public String getPicture() {
        return picture;
    }

    public String getPublishNews() {
        return publishNews;
    }

    public String getShare() {
        return share;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setBarrage(int barrage) {
        this.barrage = barrage;
    }

    public void setCartoonCoverUrl(String cartoonCoverUrl) {
        this.cartoonCoverUrl = cartoonCoverUrl;
    }

    public void setCartoonSize(String cartoonSize) {
        this.cartoonSize = cartoonSize;
    }

    public void setCartoonTitle(String cartoonTitle) {
        this.cartoonTitle = cartoonTitle;
    }

    public void setCheckInfo(String checkInfo) {
        this.checkInfo = checkInfo;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setClickNum(String clickNum) {
        this.clickNum = clickNum;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEquity(AdBean equity) {
        this.equity = equity;
    }

    public void setFirstPage(String firstPage) {
        this.firstPage = firstPage;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list show up in this bean.
     */
    public void setHotComments(List<CommentBean> hotComments) {
        this.hotComments = hotComments;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewNood(int newNood) {
        this.newNood = newNood;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPublishNews(String publishNews) {
        this.publishNews = publishNews;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Replaces the default of 2 that the field gets at construction.
     */
    public void setType(int type) {
        this.type = type;
    }
}
