/*
 * Holds the account data from login and profile responses: the session token, the user's ids and
 * profile text. Every value except isAttention is a string, including num and share, so callers
 * parse numbers themselves. ThirdLoginBean extends this type, so a field added here also appears
 * in third-party login results. logoffDate marks a pending account deletion and is null otherwise.
 * No accessor validates or transforms a value; each returns what the parser or a setter stored.
 */
package com.dorteno.hsp.samadhicomics.model;

public class UserBean {
    private String token;
    private String uid;
    private String uuid;
    private String nickname;
    private String headUrl;
    private String sex;
    private String intro;
    private String city;
    private String birthday;
    private String phone;
    private String num;
    private String share;
    /**
     * A boolean, so a response without it reads as false. Its accessors are getIsAttention and
     * setIsAttention rather than isIsAttention.
     */
    private boolean isAttention;
    private String logoffDate;

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getSex() {
        return sex;
    }

    public String getIntro() {
        return intro;
    }

    public String getCity() {
        return city;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPhone() {
        return phone;
    }

    public String getNum() {
        return num;
    }

    public String getShare() {
        return share;
    }

    public boolean getIsAttention() {
        return isAttention;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setIsAttention(boolean isAttention) {
        this.isAttention = isAttention;
    }

    /**
     * 申请注销后待注销的时间；未申请注销时为null
     */
    public String getLogoffDate() {
        return logoffDate;
    }

    public void setLogoffDate(String logoffDate) {
        this.logoffDate = logoffDate;
    }
}
