/*
 * Carries two separate lists of CartoonBean, cartoon and cartoonlist, which are set and returned
 * by reference with no copying. Either list stays null until its setter runs, so readers must
 * check for null before iterating.
 */
package com.dorteno.hsp.samadhicomics.model;

import java.util.List;

public class SearchResultBean {

    private List<CartoonBean> cartoon;
    private List<CartoonBean> cartoonlist;

    public List<CartoonBean> getCartoon() {
        return cartoon;
    }

    public List<CartoonBean> getCartoonlist() {
        return cartoonlist;
    }

    public void setCartoon(List<CartoonBean> cartoon) {
        this.cartoon = cartoon;
    }

    public void setCartoonlist(List<CartoonBean> cartoonlist) {
        this.cartoonlist = cartoonlist;
    }
}
