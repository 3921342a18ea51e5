/*
 * Base for popups built from one layout: the PopupWindow is focusable, and subclasses fill in
 * views and listeners in the two abstract hooks. showBashOfAnchor measures the content when the
 * window size is not fixed, asks LayoutGravity for an offset from the anchor's lower-left corner,
 * and adds the caller's offsets to it.
 */
package com.zalmevex.app.nanyang.modules.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 自定义弹窗: 构造时加载布局, 依次调用 initView、initEvent、initWindow
 */
public abstract class CustomPopWindow {
    protected Context context;
    private final View contentView;
    private final PopupWindow popupWindow;

    public CustomPopWindow(Context context, int layoutRes, int width, int height) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        // The final true makes the window focusable, so it takes key input such as back presses.
        popupWindow = new PopupWindow(contentView, width, height, true);
        // These hooks run inside this constructor, before a subclass's own field initializers, so
        // at that point only context and contentView are set.
        initView();
        initEvent();
        initWindow();
    }

    protected abstract void initView();

    protected abstract void initEvent();

    protected void initWindow() {
        // A background drawable, here a fully transparent one, lets touches outside the popup
        // close the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 按 LayoutGravity 的标志位相对锚点显示
     */
    public void showBashOfAnchor(View anchor, LayoutGravity layoutGravity, int xOff, int yOff) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // WRAP_CONTENT and MATCH_PARENT are negative, so for those sizes the code falls back to
        // the measured content size.
        int width = popupWindow.getWidth() > 0 ? popupWindow.getWidth() : contentView.getMeasuredWidth();
        int height = popupWindow.getHeight() > 0 ? popupWindow.getHeight() : contentView.getMeasuredHeight();
        int[] offset = layoutGravity.getOffset(anchor, width, height);
        popupWindow.showAsDropDown(anchor, offset[0] + xOff, offset[1] + yOff);
    }

    /**
     * 弹窗相对锚点的位置, 标志位可组合, 如 TO_BOTTOM | CENTER_HORI = 384
     */
    public static class LayoutGravity {
        public static final int ALIGN_LEFT = 0x1;
        public static final int ALIGN_ABOVE = 0x2;
        public static final int ALIGN_RIGHT = 0x4;
        public static final int ALIGN_BOTTOM = 0x8;
        public static final int TO_LEFT = 0x10;
        public static final int TO_ABOVE = 0x20;
        public static final int TO_RIGHT = 0x40;
        public static final int TO_BOTTOM = 0x80;
        public static final int CENTER_HORI = 0x100;
        public static final int CENTER_VERT = 0x200;
        private final int layoutGravity;

        public LayoutGravity(int gravity) {
            layoutGravity = gravity;
        }

        /** showAsDropDown 的偏移, 以锚点左下角为原点 */
        int[] getOffset(View anchor, int width, int height) {
            // Each axis starts at 0, which means left-aligned and just below the anchor, so
            // ALIGN_LEFT and TO_BOTTOM need no branch; within an axis a later test overrides an
            // earlier one, so CENTER_HORI and CENTER_VERT win.
            int x = 0;
            int y = 0;
            if ((layoutGravity & ALIGN_RIGHT) != 0) x = anchor.getWidth() - width;
            if ((layoutGravity & TO_LEFT) != 0) x = -width;
            if ((layoutGravity & TO_RIGHT) != 0) x = anchor.getWidth();
            // For an anchor 200 wide and a popup 120 wide: x = (200 - 120) / 2 = 40, which centers
            // the popup under the anchor.
            if ((layoutGravity & CENTER_HORI) != 0) x = (anchor.getWidth() - width) / 2;
            if ((layoutGravity & ALIGN_ABOVE) != 0) y = -anchor.getHeight();
            if ((layoutGravity & ALIGN_BOTTOM) != 0) y = -height;
            // For an anchor 80 high and a popup 60 high: y = -80 - 60 = -140, so the popup's
            // bottom meets the anchor's top.
            if ((layoutGravity & TO_ABOVE) != 0) y = -anchor.getHeight() - height;
            // With the same sizes: y = -(80 + 60) / 2 = -70, which puts both centers 40 above the
            // anchor's bottom.
            if ((layoutGravity & CENTER_VERT) != 0) y = -(anchor.getHeight() + height) / 2;
            return new int[]{x, y};
        }
    }
}
