/*
 * Logs a message at debug level, pretty-printing it with fastjson when it starts with { or [ and
 * parses; otherwise the text goes out unchanged. msg must not be null.
 */
package com.dorteno.hsp.samadhicomics.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * 打印日志，JSON内容格式化后输出
 */
public class JsonPrintUtil {

    public static void printJson(String tag, String msg) {
        String message = msg;
        if (msg.startsWith("{") || msg.startsWith("[")) {
            try {
                message = JSON.toJSONString(JSON.parse(msg), true);
            } catch (Exception e) {
                // 不是完整的JSON，原样输出
            }
        }
        Log.d(tag, message);
    }
}
