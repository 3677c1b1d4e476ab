/*
 * Holds the latest Android release info: a version string, the change text, a download address and
 * an update status code. The class only stores these values; comparing versions and acting on the
 * status is left to the code that reads it.
 */
package com.dorteno.hsp.samadhicomics.model;

/**
 * updateStatus 2 means the update is forced.
 */
public class VersionBean {
    private String versionbyandroid;
    private String updateInfo;
    private String address;
    /**
     * An int, so a response without it reads as 0.
     */
    private int updateStatus;

    public String getVersionbyandroid() {
        return versionbyandroid;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getAddress() {
        return address;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setVersionbyandroid(String versionbyandroid) {
        this.versionbyandroid = versionbyandroid;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }
}
