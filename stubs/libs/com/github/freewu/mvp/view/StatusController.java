/* Stand-in for com.github.freewu mvp (not on Maven Central): the loading/reload/error overlay that
   BaseActivity and BaseFragment lay over their content. */
package com.github.freewu.mvp.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class StatusController {

    private final FrameLayout frame;
    private final View.OnClickListener onReload;
    private final View.OnClickListener onError;
    private View overlay;

    StatusController(FrameLayout frame, View.OnClickListener onReload, View.OnClickListener onError) {
        this.frame = frame;
        this.onReload = onReload;
        this.onError = onError;
    }

    public void showLoadingView() {
        Context context = frame.getContext();
        LinearLayout loading = new LinearLayout(context);
        loading.setOrientation(LinearLayout.VERTICAL);
        loading.setGravity(Gravity.CENTER);
        loading.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        loading.addView(text);
        show(loading);
    }

    public void showReloadView() {
        show(message("加载失败，点击重新加载", onReload));
    }

    public void showErrorView() {
        show(message("出错了，点击重试", onError));
    }

    public void showNormalView() {
        if (overlay != null) {
            frame.removeView(overlay);
            overlay = null;
        }
    }

    private View message(String text, View.OnClickListener listener) {
        TextView view = new TextView(frame.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setOnClickListener(listener);
        return view;
    }

    private void show(View view) {
        showNormalView();
        // Opaque and clickable, so the content below neither shows nor takes taps.
        view.setBackgroundColor(Color.WHITE);
        view.setClickable(true);
        overlay = view;
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
