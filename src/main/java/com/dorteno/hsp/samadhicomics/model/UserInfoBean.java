/*
 * Reads and writes a user's profile and session values in the private SharedPreferences file named
 * UserInfo. The constructor opens that file, and the getters for stored values read it by key,
 * returning an empty string, false, 0 or 40 when the key is missing. The public fields with
 * matching names are not what those getters return; only picture is used, as a fallback, and IMEI
 * is returned directly. Writes go through the nested Editor: get one with Editor.edit(context),
 * chain setters, then call apply or commit once.
 */
package com.dorteno.hsp.samadhicomics.model;

import android.content.Context;
import android.content.SharedPreferences;

public class UserInfoBean {
    /**
     * Assigning these fields does not change what the getters return, since the getters read the
     * preferences file by key.
     */
    public String accountNumber;
    public String id;
    public String name;
    private String location;
    private String birthday;
    private String sex;
    private String status;
    public  String  perm;
    public  String  phone;
    public String rid;
    public String   uuid;
    public String isGuide;

    public String picture;
    public  String   token;
    public boolean loginToken;
    private  String   loginType;
    /**
     * Set in the constructor and read by every getter except getIMEI.
     */
    public SharedPreferences spf;
    public Context mContext;
    public SharedPreferences.Editor editor;
    /**
     * Not stored in the preferences file and not written by Editor, so it holds only what callers
     * assign to this instance.
     */
    public String IMEI;


    public String getAccountNumber() {
        return spf.getString("accountNumber","");
    }

    public String getBirthday() {
        return spf.getString("birthday","");
    }

    public String getIMEI() {
        return IMEI;
    }

    public String getId() {
        return spf.getString("id","");
    }

    public String getIsGuide() {
        return spf.getString("isGuide","");
    }

    public String getLocation() {
        return spf.getString("location","");
    }

    /**
     * Reads the key loginState, the same key setLoginToken writes, and returns false when it is
     * absent.
     */
    public boolean getLoginToken() {
        return spf.getBoolean("loginState",false);
    }

    public String getLoginType() {
        return spf.getString("loginType","");
    }

    public String getName() {
        return spf.getString("name","");
    }

    public String getPerm() {
        return spf.getString("perm","");
    }

    public String getPhone() {
        return spf.getString("phone","");
    }

    /**
     * Falls back to the picture field rather than an empty string, so with no stored value and the
     * field unassigned it returns null.
     */
    public String getPicture() {
        return spf.getString("picture",picture);
    }

    public String getRid() {
        return spf.getString("rid","");
    }

    public String getSex() {
        return spf.getString("sex","");
    }

    public String getStatus() {
        return spf.getString("status","");
    }

    public String getToken() {
        return spf.getString("token","");
    }

    public String getUuid() {
        return spf.getString("uuid","");
    }

    /**
     * The teen-mode password; empty while teen mode is off.
     */
    public String getNonagePwd() {
        return spf.getString("nonagePwd","");
    }

    /**
     * Daily usage allowed in teen mode, in minutes. Nothing stores another value, so it is 40.
     */
    public int getNonageTime() {
        return spf.getInt("nonageTime",40);
    }

    /**
     * Usage counted in teen mode since the last unlock, in seconds.
     */
    public long getNonageTimeConsumed() {
        return spf.getLong("nonageTimeConsumed",0L);
    }

    /**
     * Android returns one shared SharedPreferences object per file name within a process, so every
     * UserInfoBean and Editor built here reads the same UserInfo data.
     */
    public UserInfoBean(Context mContext) {
        this.mContext = mContext;
        spf = mContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    /**
     * Batches writes into one SharedPreferences.Editor, and each setter returns this for chaining.
     * The editor field is nulled after apply or commit, which makes each instance single-use.
     */
    public static class Editor {
        private UserInfoBean userInfoBean;
        private SharedPreferences.Editor editor;

        /**
         * Private so callers go through edit; the UserInfoBean is built only to reach its
         * preferences file.
         */
        private Editor(Context context) {
            userInfoBean = new UserInfoBean(context);
            editor = userInfoBean.spf.edit();
        }

        static public  Editor edit(Context context){
            return new UserInfoBean.Editor(context);
        }


        /**
         * Changes the in-memory preferences at once and writes to disk in the background. A second
         * apply or commit on the same Editor throws NullPointerException because editor is already
         * null.
         */
        public void apply() {
            editor.apply();
            editor = null;
        }

        /**
         * Writes the batch to disk before returning, so it blocks the calling thread; the boolean
         * result of commit is discarded, so a failed write goes unreported.
         */
        public void commit() {
            editor.commit();
            editor = null;
        }

        public Editor setAccountNumber(String val) {
            // Each setter repeats this check, so a setter called after apply or commit throws
            // IllegalArgumentException instead of writing.
            if (editor == null) throw new IllegalArgumentException("has commit  ！！");
            editor.putString("accountNumber", val);
            return this;
        }

        public Editor setBirthday(String  val) {
            if (editor == null)
            throw new IllegalArgumentException("has commit  ！！");
            editor.putString("birthday", val);
            return this;
        }

        public Editor setId(String  val) {
            if (editor == null) throw new IllegalArgumentException("has commit  ！！");
            editor.putString("id", val);
            return this;
        }


        public Editor setIsGuide(String  val) {
            if (editor == null) throw new IllegalArgumentException("has commit  ！！");

            editor.putString("isGuide", val);
            return this;
        }

        public Editor setLocation(String  val) {
            if (editor == null) throw new IllegalArgumentException("has commit  ！！");

            editor.putString("location", val);
            return this;
        }

        /**
         * Stores under loginState, not loginToken; getLoginToken reads that same key back.
         */
        public Editor setLoginToken(boolean val) {
            if (editor == null) throw new IllegalArgumentException("has commit  ！！");

            editor.putBoolean("loginState", val);
            return this;
        }

        public Editor setLoginType(String  val) {
            if (editor == null) throw new IllegalArgumentException("has commit  ！！");

            editor.putString("loginType", val);
            return this;
        }

        public Editor setName(String  val) {
            if (editor == null) throw new IllegalArgumentException("has commit  ！！");

            editor.putString("name", val);
            return this;
        }

        public Editor setPerm(String  val) {
            if (editor == null) throw new IllegalArgumentException("has commit  ！！");

            editor.putString("perm", val);
            return this;
        }

        public Editor setPhone(String  val) {
            if (editor == null) throw new IllegalArgumentException("has commit  ！！");
            editor.putString("phone", val);
            return this;

        }

        public Editor setPicture(String  val) {
            if (editor == null) throw new IllegalArgumentException("has commit  ！！");
            editor.putString("picture", val);
            return this;
        }

        public Editor setRid(String  val) {
            if (editor == null) throw new IllegalArgumentException("has commit  ！！");

            editor.putString("rid", val);
            return this;
        }


        public Editor setSex(String  val) {
            if (editor == null) throw new IllegalArgumentException("has commit  ！！");

            editor.putString("sex", val);
            return this;
        }

        public Editor setStatus(String  val) {
            if (editor == null) throw new IllegalArgumentException("has commit  ！！");

            editor.putString("status", val);
            return this;
        }

        public Editor setToken(String  val) {
            if (editor == null) throw new IllegalArgumentException("has commit  ！！");

            editor.putString("token", val);
            return this;
        }

        public Editor setUuid(String  val) {
            if (editor == null) throw new IllegalArgumentException("has commit  ！！");

            editor.putString("uuid", val);
            return this;

        }

        public Editor setNonagePwd(String val) {
            if (editor == null) throw new IllegalArgumentException("has commit  ！！");
            editor.putString("nonagePwd", val);
            return this;
        }

        /**
         * Stores a long to match getLong in getNonageTimeConsumed, because SharedPreferences
         * throws ClassCastException when a key is read as a type other than the one it was stored
         * with.
         */
        public Editor setNonageTimeConsumed(long val) {
            if (editor == null) throw new IllegalArgumentException("has commit  ！！");
            editor.putLong("nonageTimeConsumed", val);
            return this;
        }


    }
}
