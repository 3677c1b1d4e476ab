/*
 * Holds the recommendation page payload: banners reused from HomeBean, a list of Category rows and
 * a flat cartoon list. Category implements MultiItemEntity so a multi-type list adapter can render
 * each row by getItemType. Each Category carries its own cartoons and page number, so one row's
 * paging state is kept apart from the others. itemType starts at 1 for every row made by the
 * default constructor and changes only through setItemType.
 */
package com.dorteno.hsp.samadhicomics.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class RecBean {
    private List<HomeBean.BannerListBean> bannerList;
    private List<Category> categoryList;
    private List<CartoonBean> cartoonlist;

    public List<HomeBean.BannerListBean> getBannerList() {
        return bannerList;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public List<CartoonBean> getCartoonlist() {
        return cartoonlist;
    }

    public void setBannerList(List<HomeBean.BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public void setCartoonlist(List<CartoonBean> cartoonlist) {
        this.cartoonlist = cartoonlist;
    }

    /**
     * A row of the recommendation page. itemType 0 is the hot list the app puts first; rows from
     * the server are type 1.
     */
    public static class Category implements MultiItemEntity {
        private int cid;
        private String name;
        private String alias;
        private List<CartoonBean> cartoonList;
        /**
         * Paging position for this row alone. It starts at 0 until it is set.
         */
        private int page;
        /**
         * The field initialiser runs for rows made by the default constructor, so a parsed row
         * whose data has no itemType still gets 1.
         */
        private int itemType = 1;

        public int getCid() {
            return cid;
        }

        public String getName() {
            return name;
        }

        public String getAlias() {
            return alias;
        }

        public List<CartoonBean> getCartoonList() {
            return cartoonList;
        }

        public int getPage() {
            return page;
        }

        /**
         * Returns the stored itemType unchanged; the adapter chooses the row layout by this value.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setCartoonList(List<CartoonBean> cartoonList) {
            this.cartoonList = cartoonList;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
