/* Stand-in for BaseRecyclerViewAdapterHelper's IExpandable (not served by the registries here):
   an item whose sub items the adapter can show (expand) or hide (collapse) below it. */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
