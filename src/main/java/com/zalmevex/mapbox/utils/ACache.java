/*
 * Keeps strings and Serializable objects on disk, one file per key in an "ACache" folder under the
 * app cache directory, written and read with Java object streams. Each get call builds a new
 * instance over the same folder, so instances share data only through the files.
 */
package com.zalmevex.mapbox.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 磁盘缓存: 每个 key 一个文件, 存字符串或可序列化对象
 */
public class ACache {
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        // The result of mkdirs is ignored; if the folder cannot be made, later writes fail inside
        // put and are only logged.
        cacheDir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        // The cast only selects the Serializable overload, so strings are stored as serialized
        // objects too.
        put(key, (Serializable) value);
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        // Returns null when the key is absent, unreadable or holds an object that is not a String.
        return value instanceof String ? (String) value : null;
    }

    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean remove(String key) {
        // Returns false when no file existed for the key.
        return file(key).delete();
    }

    private File file(String key) {
        // File names are the decimal hash code of the key, so key "a" maps to file "97"; keys with
        // equal hash codes share one file.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }
}
