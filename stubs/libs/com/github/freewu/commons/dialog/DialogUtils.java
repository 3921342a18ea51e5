/* Stand-in for com.github.freewu commons (not on Maven Central): only the members this app calls. */
package com.github.freewu.commons.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/** One message dialog at a time, with a confirm and a cancel button. */
public class DialogUtils {

    private static AlertDialog dialog;

    public static void showDialog(Activity activity, String message, View.OnClickListener onConfirm) {
        showDialog(activity, message, onConfirm, null);
    }

    public static void showDialog(Activity activity, String message, View.OnClickListener onConfirm,
                                  DialogFeature feature) {
        dismissDialog();
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog shown = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", (d, which) -> d.cancel())
                .setOnCancelListener(d -> {
                    if (feature == DialogFeature.FINISH_ACTIVITY) {
                        activity.finish();
                    }
                })
                .create();
        dialog = shown;
        shown.show();
        View confirm = shown.getButton(DialogInterface.BUTTON_POSITIVE);
        confirm.setOnClickListener(v -> {
            shown.dismiss();
            onConfirm.onClick(v);
        });
    }

    /** Safe to call when nothing is showing. */
    public static void dismissDialog() {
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
