/*
 * Holds meibinum, creditsnum and readingvouchernum as Strings with plain getters and setters.
 * LockChapterBean and PointsDataBean hold fields of the same names as ints, so moving a value
 * between these beans needs parsing or formatting, and a null here has no int counterpart.
 */
package com.dorteno.hsp.samadhicomics.model;

public class WalletBean {

    private String meibinum;
    private String creditsnum;
    private String readingvouchernum;

    public String getCreditsnum() {
        return creditsnum;
    }

    public String getMeibinum() {
        return meibinum;
    }

    public String getReadingvouchernum() {
        return readingvouchernum;
    }

    public void setCreditsnum(String creditsnum) {
        this.creditsnum = creditsnum;
    }

    public void setMeibinum(String meibinum) {
        this.meibinum = meibinum;
    }

    public void setReadingvouchernum(String readingvouchernum) {
        this.readingvouchernum = readingvouchernum;
    }
}
