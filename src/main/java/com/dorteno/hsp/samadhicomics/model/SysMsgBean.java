/*
 * Holds one system message as its creation time and text, both kept as strings with no parsing or
 * checks.
 */
package com.dorteno.hsp.samadhicomics.model;

public class SysMsgBean {
    private String createdAt;
    private String value;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getValue() {
        return value;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
