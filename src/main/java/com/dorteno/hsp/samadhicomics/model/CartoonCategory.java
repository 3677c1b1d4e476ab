/*
 * Holds the two category lists of CHTypeItem parsed from the server's category response; the class
 * only stores and returns them, so either list is null until its setter runs.
 */
package com.dorteno.hsp.samadhicomics.model;

import java.util.List;

/**
 * Key names keep the server's spelling (cateoryList1, cateoryList2).
 */
public class CartoonCategory {
    private List<CHTypeItem> cateoryList1;
    private List<CHTypeItem> cateoryList2;

    public List<CHTypeItem> getCateoryList1() {
        return cateoryList1;
    }

    public List<CHTypeItem> getCateoryList2() {
        return cateoryList2;
    }

    public void setCateoryList1(List<CHTypeItem> cateoryList1) {
        this.cateoryList1 = cateoryList1;
    }

    public void setCateoryList2(List<CHTypeItem> cateoryList2) {
        this.cateoryList2 = cateoryList2;
    }
}
