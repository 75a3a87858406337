// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity: an item that names its own row type, written from this project's callers.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
