package com.dorteno.hsp.samadhicomics.model;

import java.util.List;

/**
 * cNid is the chapter being read; cP, its position in cartoonNoodlist, is set by the app.
 */
public class CatalogBean {
    private int cid;
    private int cNid;
    private int cP;
    private List<ChapterBean> cartoonNoodlist;

    public int getCid() {
        return cid;
    }

    public int getcNid() {
        return cNid;
    }

    public int getcP() {
        return cP;
    }

    public List<ChapterBean> getCartoonNoodlist() {
        return cartoonNoodlist;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setcNid(int cNid) {
        this.cNid = cNid;
    }

    public void setcP(int cP) {
        this.cP = cP;
    }

    public void setCartoonNoodlist(List<ChapterBean> cartoonNoodlist) {
        this.cartoonNoodlist = cartoonNoodlist;
    }
}
