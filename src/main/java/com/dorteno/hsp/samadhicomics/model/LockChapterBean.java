/*
 * Pairs a ChapterBean in readCartoonNood with two int counts, meibinum and readingvouchernum,
 * behind plain getters and setters. The counts are ints here, while WalletBean keeps fields of the
 * same names as Strings.
 */
package com.dorteno.hsp.samadhicomics.model;

public class LockChapterBean {

    private int meibinum;
    private int readingvouchernum;
    private ChapterBean readCartoonNood;

    public int getMeibinum() {
        return meibinum;
    }

    public ChapterBean getReadCartoonNood() {
        return readCartoonNood;
    }

    public int getReadingvouchernum() {
        return readingvouchernum;
    }

    public void setMeibinum(int meibinum) {
        this.meibinum = meibinum;
    }

    public void setReadCartoonNood(ChapterBean readCartoonNood) {
        this.readCartoonNood = readCartoonNood;
    }

    public void setReadingvouchernum(int readingvouchernum) {
        this.readingvouchernum = readingvouchernum;
    }
}
