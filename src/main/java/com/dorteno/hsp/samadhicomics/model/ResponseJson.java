/*
 * Wraps one server answer. The caller checks isOk before using data and must cast data to its
 * actual type, because it is kept as a plain Object.
 */
package com.dorteno.hsp.samadhicomics.model;

/**
 * 服务器返回的统一格式：{"status":1,"message":"…","data":…}，status为1表示成功
 */
public class ResponseJson {
    private int status;
    private String message;
    /**
     * JSONObject, JSONArray, String or null, as the server sent it.
     */
    private Object data;

    /**
     * Only status 1 counts as success; 0, negative or any other code returns false.
     */
    public boolean isOk() {
        return status == 1;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
