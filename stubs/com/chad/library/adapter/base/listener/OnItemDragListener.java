/*
 * Stand-in for OnItemDragListener of the BaseRecyclerViewAdapterHelper library (BRVAH 2.x, not
 * served for android.support). Written from the callers: hears a BaseItemDraggableAdapter's drag
 * start, each move from one position to another, the offsets while the item is dragged, and the
 * drop.
 */
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;

public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);

    /** The dragged item is drawn offsetX/offsetY away from its place; active while the finger is down. */
    void onItemDragging(RecyclerView.ViewHolder viewHolder, float offsetX, float offsetY, boolean active);
}
