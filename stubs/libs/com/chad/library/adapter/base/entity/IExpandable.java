/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served on Maven Central: only the members this app calls. */
package com.chad.library.adapter.base.entity;

import java.util.List;

/** A row whose sub-rows BaseQuickAdapter.expand/collapse insert after it and remove again. */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
