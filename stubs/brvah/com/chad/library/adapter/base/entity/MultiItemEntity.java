// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), written for this project.
package com.chad.library.adapter.base.entity;

/** A row of a multi-type list; its type picks the layout registered with addItemType. */
public interface MultiItemEntity {
    int getItemType();
}
