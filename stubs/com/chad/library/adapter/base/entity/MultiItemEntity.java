/*
 * Stand-in for MultiItemEntity of the BaseRecyclerViewAdapterHelper library (BRVAH 2.x, not served
 * for android.support). Written from the callers: an item that tells BaseMultiItemQuickAdapter its
 * type.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
