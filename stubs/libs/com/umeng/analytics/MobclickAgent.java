/* Stand-in for Umeng analytics (com.umeng.analytics), not on Maven Central: an analytics cloud that
   can't be reached here, so these calls do nothing. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
