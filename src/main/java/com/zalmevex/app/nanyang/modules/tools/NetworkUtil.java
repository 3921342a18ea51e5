/*
 * Reads the installed version code, checks for a connected network, and shows the update prompt.
 * The prompt's positive button opens the update link in whatever app handles it, and the force
 * flag decides whether the user can dismiss the prompt.
 */
package com.zalmevex.app.nanyang.modules.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.zalmevex.app.nanyang.modules.menu.activity.bean.UpdateBean;

/**
 * 网络状态与版本更新
 */
public class NetworkUtil {

    /**
     * 已安装的版本号
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // Any lookup failure yields 0.
            return 0;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and having no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 更新对话框: "立即更新" 打开下载地址; 强制更新时不能取消, 下载后关闭当前页面
     */
    public static void updateDialog(final Activity activity, final UpdateBean bean, final boolean force) {
        // With force set, the dialog ignores back presses and outside taps and has no negative
        // button, which leaves only the update action.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 V" + bean.getVersionName())
                .setMessage(bean.getContent())
                .setCancelable(!force)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUrl())));
                    if (force) {
                        // Closes the current screen after the link is opened, so it is not left
                        // running behind the download.
                        activity.finish();
                    }
                });
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
