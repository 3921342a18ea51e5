/* Stand-in for the JPush SDK (cn.jpush.android.api), not on Maven Central: a push cloud that can't be
   reached here, so these calls do nothing. Push messages reach the app's receiver as broadcasts. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
