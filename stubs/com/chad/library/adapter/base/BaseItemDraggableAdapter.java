/*
 * Stand-in for BaseItemDraggableAdapter of the BaseRecyclerViewAdapterHelper library (BRVAH 2.x on
 * android.support), not served for android.support. Written from the callers: a BaseQuickAdapter
 * whose items are dragged to new places through an ItemTouchHelper. A drag starts on a long press
 * or on touching the item's drag handle; moving an item moves it in the list, and the
 * OnItemDragListener hears the start, each move, the offsets while dragging and the end.
 */
package com.chad.library.adapter.base;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper;
    private int toggleViewId;
    private boolean dragOnLongPress = true;
    private OnItemDragListener onItemDragListener;

    public BaseItemDraggableAdapter(@LayoutRes int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** Drags start on a long press of the whole item. */
    public void enableDragItem(android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper) {
        enableDragItem(itemTouchHelper, 0, true);
    }

    /**
     * Drags start on the view with toggleViewId (the whole item when there is none), on a long
     * press when dragOnLongPress is set, otherwise as soon as it is touched.
     */
    public void enableDragItem(android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper, @IdRes int toggleViewId, boolean dragOnLongPress) {
        this.itemTouchHelper = itemTouchHelper;
        this.toggleViewId = toggleViewId;
        this.dragOnLongPress = dragOnLongPress;
    }

    public void setToggleDragOnLongPress(boolean longPress) {
        this.dragOnLongPress = longPress;
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
        this.onItemDragListener = onItemDragListener;
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        super.onBindViewHolder(holder, position);
        if (itemTouchHelper == null) return;
        View handle = toggleViewId != 0 ? holder.getView(toggleViewId) : null;
        if (handle == null) handle = holder.itemView;
        if (dragOnLongPress) {
            handle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemTouchHelper.startDrag(holder);
                    return true;
                }
            });
        } else {
            handle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        itemTouchHelper.startDrag(holder);
                    }
                    return false;
                }
            });
        }
    }

    /** Called by ItemDragAndSwipeCallback when a drag starts. */
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragStart(viewHolder, viewHolder.getAdapterPosition());
        }
    }

    /** Called by ItemDragAndSwipeCallback when the dragged item passes over another one. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return;
        if (from < to) {
            for (int i = from; i < to; i++) Collections.swap(mData, i, i + 1);
        } else {
            for (int i = from; i > to; i--) Collections.swap(mData, i, i - 1);
        }
        notifyItemMoved(from, to);
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    /** Called by ItemDragAndSwipeCallback while the dragged item is drawn away from its place. */
    public void onItemDragging(RecyclerView.ViewHolder viewHolder, float offsetX, float offsetY, boolean active) {
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragging(viewHolder, offsetX, offsetY, active);
        }
    }

    /** Called by ItemDragAndSwipeCallback when the dragged item is dropped. */
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragEnd(viewHolder, viewHolder.getAdapterPosition());
        }
    }
}
