// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served; 3.x has another API): the multi-item row type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
