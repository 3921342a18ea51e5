/*
 * Deletes the graphhopper directory under the activity's private files dir depth first: delete
 * recurses into each child, and since File.delete fails on a non-empty directory, each directory
 * goes only after its contents. Failed deletes are ignored.
 */
package com.zalmevex.app.nanyang.modules.about;

import android.app.Activity;

import java.io.File;

/**
 * 地图缓存: 由下载的地图数据生成的路径规划数据(files/graphhopper), 清除后下次导航时重新生成
 */
public class CacheManager {
    private Activity activity;

    public CacheManager(Activity activity) {
        this.activity = activity;
    }

    public void deleteMapData() {
        delete(new File(activity.getFilesDir(), "graphhopper"));
    }

    private void delete(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
