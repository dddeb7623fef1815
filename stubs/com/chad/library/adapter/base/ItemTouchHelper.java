/*
 * Stand-in for the ItemTouchHelper that the callers import from the BaseRecyclerViewAdapterHelper
 * package (BRVAH 2.x on android.support, not served for android.support). It is the support
 * library's ItemTouchHelper under that name: it attaches a drag Callback to a RecyclerView.
 */
package com.chad.library.adapter.base;

public class ItemTouchHelper extends android.support.v7.widget.helper.ItemTouchHelper {

    public ItemTouchHelper(Callback callback) {
        super(callback);
    }
}
