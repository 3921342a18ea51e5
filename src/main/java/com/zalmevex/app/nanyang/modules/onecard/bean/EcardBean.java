/*
 * Groups one day's transactions for an expandable list: the week text labels the group row, and
 * getSubItems hands that day's Consumption records to the adapter as its children.
 */
package com.zalmevex.app.nanyang.modules.onecard.bean;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 一天的流水(一级): {"week":"2017-04-17 星期一","list":[Consumption]}, 展开为当天的每笔记录
 */
public class EcardBean implements IExpandable<Consumption>, MultiItemEntity {
    private String week;
    private List<Consumption> list;
    /**
     * Transient, so the open or closed state is left out of serialization and every freshly parsed
     * day starts collapsed.
     */
    private transient boolean expanded;

    public String getWeek() {
        return week;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<Consumption> getSubItems() {
        return list;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
