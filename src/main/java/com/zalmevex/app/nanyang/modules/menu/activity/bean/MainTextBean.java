/*
 * Describes one entry of the home menu grid, either a group header or a feature tile, with its
 * icon, group, visibility flag, kind and web address.
 */
package com.zalmevex.app.nanyang.modules.menu.activity.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 首页菜单条目: 分组标题(itemType 1)或功能模块(itemType 2)
 * type: 1 原生功能, 2 网页, 3 RSS
 */
public class MainTextBean implements MultiItemEntity, Serializable {
    private String id;
    private String title;
    private String img;//图标地址
    private int itemType;
    private boolean show;//是否显示在首页
    private String parentid;//所属分组的 id
    private int type;
    private String webUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * 4 列网格中所占列数: 分组标题占满一行
     */
    public int getSpanSize() {
        // Any itemType other than MultipleItem.TEXT takes a single column.
        return itemType == MultipleItem.TEXT ? MultipleItem.IMG_TEXT_SPAN_SIZE : 1;
    }

    public boolean isShow() {
        return show;
    }

    /**
     * show is the only field with a setter, so home-screen visibility is the one value that can
     * change after parsing.
     */
    public void setShow(boolean show) {
        this.show = show;
    }

    public String getParentid() {
        return parentid;
    }

    public int getType() {
        return type;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
