/* Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (not served by the registries here):
   an item that tells the multi-type adapter which view type (layout) it uses. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
