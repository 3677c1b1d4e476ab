/*
 * Plain holder for one cartoon's details as received: ids, title and author names, intro, two
 * cover URLs, click, collect and message values kept as strings, categories, update time and
 * status, num and newNum, the collect flag, chapters and hot comments. Each field has a getter and
 * setter that store or return it directly with no checks.
 */
package com.dorteno.hsp.samadhicomics.model;

import java.util.ArrayList;
import java.util.List;

/**
 * updateStatus is 1 while the cartoon is ongoing and 2 once finished; categories is a
 * comma-separated list. cartoonNoods starts as an empty list, so a bean the server sent without
 * chapters can still be counted and reversed.
 */
public class CartoonBean {
    /**
     * id and nid are separate int fields; nothing in this class ties one to the other.
     */
    private int id;
    private int nid;
    private String uid;
    private String title;
    private String name;
    private String nickname;
    private String intro;
    private String coverUrl;
    private String coverUrl1;
    /**
     * click and collect are Strings, so any arithmetic on them needs parsing first.
     */
    private String click;
    private String collect;
    private String message;
    private String categories;
    private String updateTime;
    private String content;
    private String authphoto;
    private String otherAuth;
    /**
     * num and newNum are stored as given; nothing here keeps either in step with
     * cartoonNoods.size().
     */
    private int num;
    private int newNum;
    /**
     * A bean whose updateStatus was never set reads 0, which is neither of the two documented
     * states.
     */
    private int updateStatus;
    private boolean isCollect;
    private List<ChapterBean> cartoonNoods = new ArrayList<>();
    /**
     * hotComments has no default and stays null until set, unlike cartoonNoods, so callers must
     * check for null before iterating.
     */
    private List<CommentBean> hotComments;

    public int getId() {
        return id;
    }

    public int getNid() {
        return nid;
    }

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIntro() {
        return intro;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCoverUrl1() {
        return coverUrl1;
    }

    public String getClick() {
        return click;
    }

    public String getCollect() {
        return collect;
    }

    public String getMessage() {
        return message;
    }

    public String getCategories() {
        return categories;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getContent() {
        return content;
    }

    public String getAuthphoto() {
        return authphoto;
    }

    public String getOtherAuth() {
        return otherAuth;
    }

    public int getNum() {
        return num;
    }

    public int getNewNum() {
        return newNum;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    /**
     * Named getIsCollect, so JavaBeans introspection reports the property as isCollect.
     */
    public boolean getIsCollect() {
        return isCollect;
    }

    /**
     * Returns the held list itself, not a copy, so reversing or adding to the result changes this
     * bean's chapters.
     */
    public List<ChapterBean> getCartoonNoods() {
        return cartoonNoods;
    }

    public List<CommentBean> getHotComments() {
        return hotComments;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCoverUrl1(String coverUrl1) {
        this.coverUrl1 = coverUrl1;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAuthphoto(String authphoto) {
        this.authphoto = authphoto;
    }

    public void setOtherAuth(String otherAuth) {
        this.otherAuth = otherAuth;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * Passing null here replaces the empty-list default, after which getCartoonNoods returns null.
     */
    public void setCartoonNoods(List<ChapterBean> cartoonNoods) {
        this.cartoonNoods = cartoonNoods;
    }

    /**
     * Stores the given list as is; passing null leaves hotComments null.
     */
    public void setHotComments(List<CommentBean> hotComments) {
        this.hotComments = hotComments;
    }
}
