/*
 * Holds one goods item for display and paging: its name, price, link and picture urls, its id as
 * both an int and a String, page number and size, and banner, online and delete flags. Every field
 * has a plain getter and setter with no checks, conversion or defaults beyond Java's own (null, 0,
 * false).
 */
package com.dorteno.hsp.samadhicomics.model;

public class GoodsBean {
    private String goodsName;
    /**
     * The price is kept as text; nothing here parses or formats it.
     */
    private String goodsPrice;
    private String goodsUrl;
    private int id;
    /**
     * This is set independently of id, so setId leaves it unchanged and the two can differ.
     */
    private String idStr;
    private int pageNum;
    private int pageSize;
    private String picUrl;
    /**
     * Each flag's getter keeps the field name, for example isOnline(), but its setter drops the
     * prefix, for example setOnline writes isOnline.
     */
    private boolean isBanner;
    private boolean isOnline;
    private boolean isDelete;

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public boolean isBanner() {
        return isBanner;
    }

    public void setBanner(boolean banner) {
        isBanner = banner;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
