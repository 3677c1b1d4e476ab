/*
 * Holds three int values, creditsnum, creditsnums and expirationtime, each behind a plain getter
 * and setter. They start at 0 and nothing checks or converts them, so a caller cannot tell an
 * unset value from a real 0.
 */
package com.dorteno.hsp.samadhicomics.model;

public class PointsDataBean {

    private int creditsnum;
    private int creditsnums;
    private int expirationtime;

    public int getCreditsnum() {
        return creditsnum;
    }

    public int getCreditsnums() {
        return creditsnums;
    }

    public int getExpirationtime() {
        return expirationtime;
    }

    public void setCreditsnum(int creditsnum) {
        this.creditsnum = creditsnum;
    }

    public void setCreditsnums(int creditsnums) {
        this.creditsnums = creditsnums;
    }

    public void setExpirationtime(int expirationtime) {
        this.expirationtime = expirationtime;
    }
}
