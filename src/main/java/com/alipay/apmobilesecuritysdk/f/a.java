/*
 * Stores and reads named values encrypted with CryptoUtils under the shared CryptoUtils key, using
 * one of two backends. The overloads that take only Strings work on a JSON document read through
 * SystemStorage and lock on the class, so those calls run one at a time across threads. The
 * overloads that take a Context work on PreferenceUtils preferences and take no lock. Every
 * overload swallows all Throwables, so a failure shows up only as no effect or a null result.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.CryptoUtils;
import unnamed.PreferenceUtils;
import unnamed.StorageChecker;
import unnamed.StringUtils;
import unnamed.SystemStorage;

public class a {

    /**
     * Does nothing for an empty key or id. Otherwise it parses the JSON read for key, or starts
     * from an empty object when nothing is stored or the text does not parse. It puts the
     * encrypted value under id, then clears the system property named key. When external storage
     * is available, it also deletes the file .SystemConfig/key under the external storage
     * directory.
     */
    public static void a(String key, String id, String value) {
        synchronized (a.class) {
            if (StringUtils.isEmpty(key) || StringUtils.isEmpty(id)) {
                return;
            }
            try {
                String jsonContent = SystemStorage.read(key);
                JSONObject configObj = new JSONObject();
                if (StringUtils.isNotEmpty(jsonContent)) {
                    try {
                        configObj = new JSONObject(jsonContent);
                    } catch (Exception e) {
                        configObj = new JSONObject();
                    }
                }

                String finalVal = CryptoUtils.encrypt(CryptoUtils.getKey(), value);
                configObj.put(id, finalVal);

                configObj.toString();
                try {
                    System.clearProperty(key);
                } catch (Throwable e) {
                }
                if (StorageChecker.isExternalStorageAvailable()) {
                    String broadcastKey = ".SystemConfig" + File.separator + key;
                    try {
                        if (StorageChecker.isExternalStorageAvailable()) {
                            File file = new File(Environment.getExternalStorageDirectory(), broadcastKey);
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Encrypts value and gives PreferenceUtils a one-entry map from name to the cipher text, for
     * the preferences named key. An empty key or name, or a null context, makes it return without
     * writing.
     */
    public static void a(Context context, String key, String name, String value) {
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(name)) {
            return;
        }

        if (context == null) {
            return;
        }

        try {
            String finalVal = CryptoUtils.encrypt(CryptoUtils.getKey(), value);
            Map<String, String> clearMap = new HashMap<String, String>();
            clearMap.put(name, finalVal);
            PreferenceUtils.putAll(context, key, clearMap);
        } catch (Throwable t) {
        }
    }

    /**
     * The first argument names the stored JSON document, matching the writer's key, and the second
     * names the entry inside it. Returns null for empty arguments, for no stored content, for a
     * missing entry (getString throws and the catch absorbs it), for an empty value or for a
     * failed decrypt.
     */
    public static String a(String name, String key) {
        synchronized (a.class) {
            if (StringUtils.isEmpty(key) || StringUtils.isEmpty(name)) {
                return null;
            }
            String returnValue = null;

            try {
                String content = SystemStorage.read(name);
                if (StringUtils.isEmpty(content)) {
                    return null;
                }

                JSONObject configObj = new JSONObject(content);
                String value = configObj.getString(key);
                if (!StringUtils.isEmpty(value)) {
                    returnValue = CryptoUtils.decrypt(CryptoUtils.getKey(), value);
                }

            } catch (Throwable t) {

            }
            return returnValue;
        }
    }

    /**
     * Looks up name in the preferences called key with an empty-string default, so an absent entry
     * returns null without reaching decrypt.
     */
    public static String a(Context context, String key, String name) {
        if (null == context || StringUtils.isEmpty(key) || StringUtils.isEmpty(name)) {
            return null;
        }
        String returnValue = null;
        try {
            String content = PreferenceUtils.getString(context, key, name, "");
            if (StringUtils.isEmpty(content)) {
                return null;
            }

            returnValue = CryptoUtils.decrypt(CryptoUtils.getKey(), content);

        } catch (Throwable t) {

        }
        return returnValue;
    }

}
