/*
 * Gives a map key and a path string built from it, taken either from setKey or from the "mapKey"
 * entry in the app's manifest meta-data. getKeyUrl fills the static key, package name and url
 * fields on its first call and then keeps returning that same url, so a setKey call made after
 * that first call no longer changes the url.
 */
package com.zalmevex.mapbox.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class MapKeyUtils {

    private static String key;
    private static String packageName;
    private static String url;

    public static void setKey(String key) {
        MapKeyUtils.key = key;
    }

    private final static String mapKey = "mapKey";

    /**
     * A non-empty key from setKey wins; otherwise the "mapKey" meta-data entry of this package is
     * read, with "" returned if the package or its meta-data is not found.
     */
    public static String getKey(Context context){
        if (!TextUtils.isEmpty(key)){
            return key;
        }
        else {
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                if (appInfo.metaData != null) {
                    return appInfo.metaData.getString(mapKey);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String getPackageName(Context context){
        return context.getApplicationInfo().packageName;
    }


    public static String getKeyUrl(Context context){
        // Only a null key triggers the lookup here, so a key already given through setKey is used
        // as it is.
        if (key == null){
            key = getKey(context);
        }
        if (packageName == null){
            packageName = getPackageName(context);
        }
        // For package "a.b" and key "k" the url is "/a.b/k".
        if (url == null){
            url = "/"+packageName+"/"+key;
        }
        return url;
    }

}
