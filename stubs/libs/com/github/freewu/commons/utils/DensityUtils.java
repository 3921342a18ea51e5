/* Stand-in for com.github.freewu commons (not on Maven Central): only the members this app calls. */
package com.github.freewu.commons.utils;

import android.content.Context;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
