/*
 * Integer view-type codes that the menu adapter maps to layouts, plus a span constant.
 */
package com.zalmevex.app.nanyang.modules.menu.activity.bean;

/**
 * 菜单条目类型
 */
public class MultipleItem {
    /**
     * 名称
     */
    public static final int TEXT = 1;
    /**
     * 图标图片
     */
    public static final int IMG = 2;

    public static final int IMG_TEXT_SPAN_SIZE = 4;

}
