/*
 * A TextView with centred text; all three constructors chain to the three-argument one, so
 * centring applies whether it is created in code or inflated from XML.
 */
package com.zalmevex.mapbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 图标按钮: 文字为 R.string.icon_* 的图标
 */
public class IconView extends TextView {

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }
}
