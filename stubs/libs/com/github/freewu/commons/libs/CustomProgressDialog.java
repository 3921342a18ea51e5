/* Stand-in for com.github.freewu commons (not on Maven Central): only the members this app calls. */
package com.github.freewu.commons.libs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/** One modal progress dialog at a time. */
public class CustomProgressDialog {

    private static ProgressDialog dialog;

    public static void createDialog(Context context, String message) {
        disMissDialog();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** Safe to call when nothing is showing. */
    public static void disMissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone with its activity
            }
            dialog = null;
        }
    }
}
