/*
 * Stand-in for BaseQuickAdapter of the BaseRecyclerViewAdapterHelper library (BRVAH 2.x on
 * android.support), which the registry does not serve for android.support. Written from the
 * callers: a RecyclerView adapter over a list that inflates one layout per item, hands each holder
 * and item to convert(), edits its list with the matching notify calls, and asks its
 * RequestLoadMoreListener for more items when the list is shown or scrolled to its last item.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /** The context of the list, set when the first holder is created. */
    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    private RecyclerView mRecyclerView;

    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loadingMore;
    private boolean loadMoreEnded;

    private final RecyclerView.OnScrollListener loadMoreScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null || layoutManager.getChildCount() == 0) return;
            View last = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
            requestLoadMoreAt(recyclerView.getChildAdapterPosition(last));
        }
    };

    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds one item to the views of its holder. */
    protected abstract void convert(K helper, T item);

    /** The layout inflated for items of the given view type. */
    protected int getLayoutResId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(getLayoutResId(viewType), parent, false);
        return createBaseViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // This always builds a plain BaseViewHolder, unlike the library, which creates the holder
        // subclass K by reflection. A K subclass only works here if this method is overridden.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, getItem(position));
        requestLoadMoreAt(position);
    }

    @Override
    public int getItemCount() {
        // This counts only the items. There are no header, footer, empty or load-more rows, unlike
        // the library, which counts those as rows too.
        return mData.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        setRecyclerView(recyclerView);
    }

    /** Sets this adapter on the list and remembers the list before any holder exists. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        setRecyclerView(recyclerView);
        recyclerView.setAdapter(this);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    private void setRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) return;
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(loadMoreScrollListener);
        }
        mRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(loadMoreScrollListener);
    }

    public List<T> getData() {
        return mData;
    }

    /** The item at the position, or null when there is none. */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /** Replaces the whole list; a null list shows an empty one. Load more may run again. */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        loadingMore = false;
        loadMoreEnded = false;
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        notifyItemInserted(mData.size() - 1);
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, mData.size() - position);
    }

    public void addData(Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    public void addData(int position, Collection<? extends T> newData) {
        mData.addAll(position, newData);
        notifyItemRangeInserted(position, newData.size());
        notifyItemRangeChanged(position, mData.size() - position);
    }

    public void setData(int index, T data) {
        mData.set(index, data);
        notifyItemChanged(index);
    }

    /** Removes the item at the position; the rows after it are bound again with their new positions. */
    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mData.size() - position);
    }

    /** Removes the first occurrence of the item; an item not in the list is ignored. */
    public void remove(T data) {
        int position = mData.indexOf(data);
        if (position >= 0) {
            remove(position);
        }
    }

    public void clear() {
        int count = mData.size();
        mData.clear();
        notifyItemRangeRemoved(0, count);
    }

    /**
     * The listener is asked for more items when the last item is bound or scrolled into view, once
     * until loadMoreComplete or loadMoreEnd is called. Setting a listener turns load more on.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.loadMoreEnabled = true;
        this.loadingMore = false;
        this.loadMoreEnded = false;
        if (recyclerView != null) {
            setRecyclerView(recyclerView);
        }
    }

    public void setEnableLoadMore(boolean enable) {
        this.loadMoreEnabled = enable;
    }

    /** The requested items have been added; the next time the end is reached, more are asked for. */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    /** There are no more items: the listener is not asked again until setNewData. */
    public void loadMoreEnd() {
        loadingMore = false;
        loadMoreEnded = true;
    }

    private void requestLoadMoreAt(int position) {
        if (!loadMoreEnabled || loadMoreListener == null || loadingMore || loadMoreEnded) return;
        if (position == RecyclerView.NO_POSITION || position < getItemCount() - 1) return;
        loadingMore = true;
        final RequestLoadMoreListener listener = loadMoreListener;
        Runnable request = new Runnable() {
            @Override
            public void run() {
                listener.onLoadMoreRequested();
            }
        };
        // The request runs after the current layout pass, since the listener may change the list.
        if (mRecyclerView != null) {
            mRecyclerView.post(request);
        } else {
            request.run();
        }
    }
}
