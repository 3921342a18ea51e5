/*
 * A TextView that always reports itself as focused. TextView only scrolls marquee text while
 * focused or selected, so this keeps the marquee running.
 */
package com.zalmevex.app.nanyang.modules.ScheduleQuery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终处于焦点状态的TextView，用于跑马灯效果
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context) {
        super(context);
    }
    @Override

    public boolean isFocused() {
        // Overriding the answer, rather than requesting focus, leaves real focus free for other
        // views.
        return true;
    }

}
