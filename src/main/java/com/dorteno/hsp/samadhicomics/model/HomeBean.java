/*
 * Holds the home page payload: a list of banners and a list of CartoonBean entries, each only
 * stored and returned. The nested BannerListBean describes one banner, and its category picks
 * between the reader and a web page, so per banner only one of nid or linkUrl is used. RecBean
 * reuses BannerListBean for its own banners, so changing its fields changes parsing for both
 * pages.
 */
package com.dorteno.hsp.samadhicomics.model;

import java.util.List;

public class HomeBean {
    private List<BannerListBean> bannerList;
    private List<CartoonBean> cartoon;

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public List<CartoonBean> getCartoon() {
        return cartoon;
    }

    public void setBannerList(List<BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    public void setCartoon(List<CartoonBean> cartoon) {
        this.cartoon = cartoon;
    }

    /**
     * category 1 opens the reader at nid, 2 opens the web page at linkUrl.
     */
    public static class BannerListBean {
        private String androidCover;
        private String linkUrl;
        private String title;
        /**
         * An unset category stays 0; this type gives no meaning to values other than 1 and 2.
         */
        private int category;
        private int nid;

        public String getAndroidCover() {
            return androidCover;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getTitle() {
            return title;
        }

        public int getCategory() {
            return category;
        }

        public int getNid() {
            return nid;
        }

        public void setAndroidCover(String androidCover) {
            this.androidCover = androidCover;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public void setNid(int nid) {
            this.nid = nid;
        }
    }
}
