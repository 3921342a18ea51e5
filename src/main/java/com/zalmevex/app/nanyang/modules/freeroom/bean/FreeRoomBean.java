/*
 * Top-level row of a two-level expandable list: a building name whose inherited sub-item list
 * holds its FreeRoomChildBean rooms.
 */
package com.zalmevex.app.nanyang.modules.freeroom.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 教学楼(一级), 展开为其空闲教室
 */
public class FreeRoomBean extends AbstractExpandableItem<FreeRoomChildBean> implements MultiItemEntity {
    private String buildname;

    public String getBuildname() {
        return buildname;
    }

    public void setBuildname(String buildname) {
        this.buildname = buildname;
    }

    /**
     * Item type 0 marks a building row; room rows report 1.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Level 0 is the outermost level of the expandable tree.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
