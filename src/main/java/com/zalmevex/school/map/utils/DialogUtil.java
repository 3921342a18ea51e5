/*
 * Shows a blocking notice dialog, inflated from the dialog_mention layout, that fills its window.
 * Back presses and outside touches do not close it, so a click on confirm_text is the only way to
 * dismiss it. The dialog is kept in a field that getDialog returns; it stays null until
 * showMention runs with a non-null context.
 */
package com.zalmevex.school.map.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.school.map.R;

/**
 * Package: com.zalmevex.school.map.utils
 * Description：提示dialog
 */
public class DialogUtil {

    private Context context;
    private Dialog dialog;


    public DialogUtil(Context context) {
        this.context = context;
    }

    public void showMention() {
        if (context != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_mention, null);
            TextView confirm_text = view.findViewById(R.id.confirm_text);
            confirm_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the field when the click happens; the field is assigned below, before
                    // show makes the view clickable.
                    dialog.dismiss();
                }
            });

            dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.show();
        }

    }

    public Dialog getDialog() {
        return dialog;
    }

}
