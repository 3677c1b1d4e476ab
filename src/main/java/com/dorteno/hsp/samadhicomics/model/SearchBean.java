/*
 * Holds the search page's two string lists, recommended terms and past queries, as parsed. Either
 * list stays null until its setter runs.
 */
package com.dorteno.hsp.samadhicomics.model;

import java.util.List;

public class SearchBean {
    private List<String> recommend;
    private List<String> history;

    public List<String> getRecommend() {
        return recommend;
    }

    public List<String> getHistory() {
        return history;
    }

    public void setRecommend(List<String> recommend) {
        this.recommend = recommend;
    }

    public void setHistory(List<String> history) {
        this.history = history;
    }
}
