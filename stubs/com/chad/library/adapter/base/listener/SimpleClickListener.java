/*
 * Stand-in for SimpleClickListener of the BaseRecyclerViewAdapterHelper library (BRVAH 2.x, not
 * served for android.support). Written from the callers: a touch listener added to a RecyclerView
 * that turns taps and long presses on its items into item clicks, or into child clicks when they
 * land on a view the holder marked with addOnClickListener.
 */
package com.chad.library.adapter.base.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);

    /** A long press on an item, with the event that made it; by default the same as the three-argument form. */
    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position, MotionEvent event) {
        onItemLongClick(adapter, view, position);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetectorCompat(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    dispatch(e, false);
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    dispatch(e, true);
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        // The stub never claims the touch stream and only watches it. The positions it reports are
        // adapter positions as they are. The library's listener differs: it skips header and
        // footer rows and subtracts the header count from the position.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void dispatch(MotionEvent e, boolean longPress) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null) return;
        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) return;
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();

        if (viewHolder instanceof BaseViewHolder) {
            BaseViewHolder holder = (BaseViewHolder) viewHolder;
            for (int id : holder.getChildClickViewIds()) {
                View view = holder.getView(id);
                if (view != null && view.isShown() && contains(view, e)) {
                    if (longPress) {
                        onItemChildLongClick(adapter, view, position);
                    } else {
                        onItemChildClick(adapter, view, position);
                    }
                    return;
                }
            }
        }
        if (longPress) {
            onItemLongClick(adapter, child, position, e);
        } else {
            onItemClick(adapter, child, position);
        }
    }

    private boolean contains(View view, MotionEvent e) {
        int[] list = new int[2];
        recyclerView.getLocationInWindow(list);
        int[] child = new int[2];
        view.getLocationInWindow(child);
        float x = list[0] + e.getX() - child[0];
        float y = list[1] + e.getY() - child[1];
        return x >= 0 && x < view.getWidth() && y >= 0 && y < view.getHeight();
    }
}
