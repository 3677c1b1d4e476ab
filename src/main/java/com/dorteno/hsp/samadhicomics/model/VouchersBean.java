/*
 * Holds one record with an int id, an int nums, the boolean islastime, and createdAt and
 * finishedAt as Strings that the class never parses, so any date handling falls to the caller.
 * Fields start at 0, false or null until their setters run.
 */
package com.dorteno.hsp.samadhicomics.model;

public class VouchersBean {

    private String createdAt;
    private String finishedAt;
    private int id;
    private boolean islastime;
    private int nums;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getFinishedAt() {
        return finishedAt;
    }

    public int getId() {
        return id;
    }

    public int getNums() {
        return nums;
    }

    /**
     * The boolean is read through isIslastime(), with the is prefix added on top of a field name
     * that already starts with is.
     */
    public boolean isIslastime() {
        return islastime;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFinishedAt(String finishedAt) {
        this.finishedAt = finishedAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIslastime(boolean islastime) {
        this.islastime = islastime;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }
}
