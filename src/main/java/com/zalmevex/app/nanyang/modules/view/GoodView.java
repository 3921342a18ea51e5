/*
 * Transparent, non-touchable popup holding one orange text view. show places the text centered
 * just above the anchor, animates it up by two text heights while it fades over 800 ms, and
 * dismisses itself when the animation ends.
 */
package com.zalmevex.app.nanyang.modules.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 点赞动画: 文字 (如 "+1") 从锚点上方升起并淡出
 */
public class GoodView extends PopupWindow {
    private final TextView textView;

    public GoodView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextColor(Color.rgb(255, 109, 0));
        textView.setTextSize(18);
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not touchable, so taps fall through to whatever lies beneath the popup.
        setTouchable(false);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void show(View anchor) {
        if (isShowing()) {
            dismiss();
        }
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Resets the lift and fade left by a previous run, so each show starts fully visible at
        // its base.
        textView.setTranslationY(0);
        textView.setAlpha(1);
        // For an anchor 100 wide and text 40 wide and 30 high: x = 30 and y = -anchorHeight - 30,
        // so the text sits right on the anchor's top edge.
        showAsDropDown(anchor, (anchor.getWidth() - textView.getMeasuredWidth()) / 2,
                -anchor.getHeight() - textView.getMeasuredHeight());
        textView.animate().translationY(-2 * textView.getMeasuredHeight()).alpha(0).setDuration(800)
                .withEndAction(this::dismiss);
    }
}
