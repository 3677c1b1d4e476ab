/*
 * Holds the user-center profile the server returns: profile text, several balances, sign-in state
 * and a per-day credits list. The balances, including meibinum, creditsnum, readingvouchernum and
 * credit, are kept as strings, so a caller must parse them before any arithmetic. CreditslistBean
 * wraps a single credits string for one day. No method validates or converts anything; each getter
 * returns exactly what the parser or a setter stored, and fields left out stay null, 0 or false.
 */
package com.dorteno.hsp.samadhicomics.model;

import java.util.List;

/**
 * sex is "0", "1" or ""; signinnum counts the days signed in, and creditslist holds the credits
 * of each day (at least 7 entries).
 */
public class MineInfoBean {
    private String headUrl;
    private String nickname;
    private String intro;
    /**
     * A string, so an unset sex is null, which differs from the empty value "" that the server may
     * send.
     */
    private String sex;
    private String meibinum;
    private String creditsnum;
    private String readingvouchernum;
    private String credit;
    /**
     * An int, so a response without it reads as 0 days signed in.
     */
    private int signinnum;
    /**
     * Booleans default to false, so a response without issignin reads as not signed in.
     */
    private boolean issignin;
    /**
     * The underscore spelling carries into the accessors isIs_read and setIs_read.
     */
    private boolean is_read;
    private List<CreditslistBean> creditslist;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIntro() {
        return intro;
    }

    public String getSex() {
        return sex;
    }

    public String getMeibinum() {
        return meibinum;
    }

    public String getCreditsnum() {
        return creditsnum;
    }

    public String getReadingvouchernum() {
        return readingvouchernum;
    }

    public String getCredit() {
        return credit;
    }

    public int getSigninnum() {
        return signinnum;
    }

    public boolean isIssignin() {
        return issignin;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public List<CreditslistBean> getCreditslist() {
        return creditslist;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setMeibinum(String meibinum) {
        this.meibinum = meibinum;
    }

    public void setCreditsnum(String creditsnum) {
        this.creditsnum = creditsnum;
    }

    public void setReadingvouchernum(String readingvouchernum) {
        this.readingvouchernum = readingvouchernum;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setSigninnum(int signinnum) {
        this.signinnum = signinnum;
    }

    public void setIssignin(boolean issignin) {
        this.issignin = issignin;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public void setCreditslist(List<CreditslistBean> creditslist) {
        this.creditslist = creditslist;
    }

    /**
     * Holds one day's credits as a string. The owning list's order gives the day, because the bean
     * has no day field.
     */
    public static class CreditslistBean {
        private String creditsnum;

        public String getCreditsnum() {
            return creditsnum;
        }

        public void setCreditsnum(String creditsnum) {
            this.creditsnum = creditsnum;
        }
    }
}
