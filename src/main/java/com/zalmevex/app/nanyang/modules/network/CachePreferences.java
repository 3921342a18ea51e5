/*
 * Keeps string values in a private SharedPreferences file through static methods. init must run
 * first, because it creates the preferences and editor that setData, getData and clearAllData all
 * rely on; writes use apply, so they are saved asynchronously.
 */
package com.zalmevex.app.nanyang.modules.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class CachePreferences {
    private static final String NAME = "CachePreferences";

    private static String STUDENT_JSON = "StudentJson";
    private static String TEACHER_JSON = "TeacherJson";

    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public static void init(Context context){
        preferences = context.getSharedPreferences(NAME,Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static void setData(String key,String data){
        editor.putString(key,data);
        editor.apply();
    }

    public static String getData(String key){
        // Returns null when the key was never stored or has been cleared.
        return preferences.getString(key,null);
    }

    public static void clearAllData(){
        editor.clear();
        editor.apply();
    }
}
