/*
 * Builds the payload sent in the secret form field. setContent records the time in seconds, the
 * user id, and an MD5 hash of the content joined with that id. toDesString then serializes these
 * fields to JSON, DES-encrypts the UTF-8 bytes with KEY and Base64-encodes them, so setContent
 * must be called first.
 */
package com.zalmevex.mapbox.thematic.utils;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class ContentEncryption implements Serializable {
    @Expose
    public final static transient String SECRET = "secret";
    @Expose
    private final transient String KEY = "";
    // md5 加密数据
    private String content;
    private String timestamp;
    // 公用的字段
    private String userid;

    public String getContent() {
        return content;
    }

    public void setContent(String content, String userid) {
        // Seconds, not milliseconds: 12345678 ms becomes "12345".
        this.timestamp = System.currentTimeMillis() / 1000 + "";
        this.userid = userid;
        this.content = MD5.getDefaultInstance().md5(content + "" + userid);
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }


    // 生成到json 字符
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Gson skips static and transient fields, so the JSON holds only content, timestamp and
     * userid; Base64.DEFAULT output contains line breaks.
     */
    public String toDesString() {
        String s = "";
        try {
            s = Base64.encodeToString(DES.encrypt(KEY, toString().getBytes("utf-8")), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }


}
