package com.dorteno.hsp.samadhicomics.model;

/**
 * Launch ad. destination 1 opens the web page at path, 2 opens the reader at nid; time is the
 * countdown in seconds.
 */
public class AdBean {
    private String url;
    private String path;
    private int destination;
    private int nid;
    private int time;

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public int getDestination() {
        return destination;
    }

    public int getNid() {
        return nid;
    }

    public int getTime() {
        return time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDestination(int destination) {
        this.destination = destination;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
