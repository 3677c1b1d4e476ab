package com.dorteno.hsp.samadhicomics.model;

/**
 * One entry of a category list; new CHTypeItem("", -1, -1) stands for "nothing selected".
 */
public class CHTypeItem {
    private String name;
    private int cid;
    private int type;

    public CHTypeItem() {
    }

    public CHTypeItem(String name, int cid, int type) {
        this.name = name;
        this.cid = cid;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getCid() {
        return cid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }
}
