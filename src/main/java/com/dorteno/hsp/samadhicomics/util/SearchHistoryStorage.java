/*
 * Stores search terms as string values in the private "search_history" SharedPreferences file, one
 * value per key. put keeps each value only under the key it was given last. getAll returns at most
 * 20 values in descending key order and removes the rest, and deleteAll empties the file. Every
 * write uses apply, so it reaches disk asynchronously.
 */
package com.dorteno.hsp.samadhicomics.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchHistoryStorage {
    private static final int MAX_VALUE = 20;
    private SharedPreferences sp;

    public SearchHistoryStorage(Context context) {
        sp = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    /**
     * Any matching value is removed from its old key so the same term is not stored twice. The
     * remove and the put go through one editor.
     */
    public void put(String key, String value) {
        String delete = null;
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            if (((String) entry.getValue()).equals(value)) {
                delete = entry.getKey();
                break;
            }
        }

        SharedPreferences.Editor editor = sp.edit();
        if (delete != null) {
            editor.remove(delete);
        }
        editor.putString(key, value);
        editor.apply();
    }

    public List<String> getAll() {
        List<String> result = new ArrayList<>();
        Map<String, ?> map = sp.getAll();
        Object[] keys = map.keySet().toArray();
        // Keys are sorted in String order, not numerically. With 25 keys, the values of keys[19]
        // down to keys[0] are returned and keys[20] to keys[24] are removed.
        Arrays.sort(keys);
        int delete = keys.length;
        if (keys.length > MAX_VALUE) {
            delete = MAX_VALUE;
        }

        for (int i = delete - 1; i >= 0; i--) {
            result.add((String) map.get(keys[i]));
        }

        if (keys.length > MAX_VALUE) {
            SharedPreferences.Editor editor = sp.edit();
            for (int i = MAX_VALUE; i < keys.length; i++) {
                editor.remove((String) keys[i]);
            }
            editor.apply();
        }

        return result;

    }

    public void deleteAll() {
        Map<String, ?> map = sp.getAll();
        SharedPreferences.Editor editor = sp.edit();

        Set<String> keys = map.keySet();
        for (String key : keys) {
            editor.remove(key);
        }

        editor.apply();
    }

}
