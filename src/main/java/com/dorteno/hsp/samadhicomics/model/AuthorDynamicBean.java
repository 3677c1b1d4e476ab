/*
 * Plain holder for one author entry: the poster's headUrl and nickname, the createdAt and
 * publishNews strings, the linked cartoon's cid, cover URL and title, a name, and an isLike flag.
 * Every field has one getter and one setter that store or return the value with no checks or
 * conversion.
 */
package com.dorteno.hsp.samadhicomics.model;

public class AuthorDynamicBean {
    private int cid;
    /**
     * nid is a String here although cid is an int, so comparing it with an int id needs a
     * conversion first.
     */
    private String nid;
    private String headUrl;
    private String nickname;
    /**
     * createdAt is kept as received text; nothing here parses it.
     */
    private String createdAt;
    private String publishNews;
    private String cartoonCoverUrl;
    private String cartoonTitle;
    private String name;
    private boolean isLike;

    public int getCid() {
        return cid;
    }

    public String getNid() {
        return nid;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getPublishNews() {
        return publishNews;
    }

    public String getCartoonCoverUrl() {
        return cartoonCoverUrl;
    }

    public String getCartoonTitle() {
        return cartoonTitle;
    }

    public String getName() {
        return name;
    }

    /**
     * Named getIsLike rather than isLike(), so JavaBeans introspection reports a property called
     * isLike.
     */
    public boolean getIsLike() {
        return isLike;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setPublishNews(String publishNews) {
        this.publishNews = publishNews;
    }

    public void setCartoonCoverUrl(String cartoonCoverUrl) {
        this.cartoonCoverUrl = cartoonCoverUrl;
    }

    public void setCartoonTitle(String cartoonTitle) {
        this.cartoonTitle = cartoonTitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }
}
