/* Stand-in for com.github.freewu commons (not on Maven Central): a TextView showing an icon-font glyph
   (the app sets the glyph strings; no font file is shipped, so the glyph shows in the default font). */
package com.github.freewu.commons.libs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconView extends TextView {

    public IconView(Context context) {
        super(context);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
