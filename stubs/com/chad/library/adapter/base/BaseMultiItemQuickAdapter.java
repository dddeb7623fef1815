/*
 * Stand-in for BaseMultiItemQuickAdapter of the BaseRecyclerViewAdapterHelper library (BRVAH 2.x on
 * android.support), not served for android.support. Written from the callers: a BaseQuickAdapter
 * whose items tell their type (MultiItemEntity) and each type inflates the layout registered for it
 * with addItemType; registering a type again replaces its layout.
 */
package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter() {
        super((List<T>) null);
    }

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType();
    }

    @Override
    protected int getLayoutResId(int viewType) {
        return layouts.get(viewType);
    }
}
