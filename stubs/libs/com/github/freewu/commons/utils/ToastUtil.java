/* Stand-in for com.github.freewu commons (not on Maven Central): only the members this app calls. */
package com.github.freewu.commons.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showShortError(Context context, String message) {
        showShort(context, message);
    }

    public static void showShortTrue(Context context, String message) {
        showShort(context, message);
    }

    public static void showShortWarn(Context context, String message) {
        showShort(context, message);
    }
}
