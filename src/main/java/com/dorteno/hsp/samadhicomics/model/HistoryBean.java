/*
 * Holds one reading-history entry as six plain fields: two int ids, cover, title and name text,
 * and a count in newNum. Each field starts at 0 or null and changes only through its setter;
 * nothing here checks or derives a value.
 */
package com.dorteno.hsp.samadhicomics.model;

public class HistoryBean {
    private int cid;
    private int nid;
    private String coverUrl;
    private String title;
    private String name;
    private int newNum;

    public int getCid() {
        return cid;
    }

    public int getNid() {
        return nid;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public int getNewNum() {
        return newNum;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }
}
