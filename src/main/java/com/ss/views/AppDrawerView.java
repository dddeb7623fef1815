/*
 * A ViewPager that splits the list from an AppDrawerAdapter into pages of row*column items, each
 * shown as a RecyclerView grid backed by its own draggable page adapter. setup must run first: it
 * stores the adapter and grid size, slices the list into page adapters, and installs a pager
 * adapter that builds page views from that list. addItem and removeItem change both the master
 * list and the page lists. A drag reports its start and end as positions in the whole list to the
 * position listener, and dismisses the drag menu once the finger moves far enough.
 */
package com.ss.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.ItemTouchHelper;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public final class AppDrawerView<T> extends ViewPager {
    /**
     * Adapter for one page. Its cells are sized so that column by row cells fill the RecyclerView.
     */
    public static final class AppDrawerPageAdapter<T> extends BaseItemDraggableAdapter<T, BaseViewHolder> {
        @Override
        protected void convert(final BaseViewHolder helper, final T item) {
            View view = helper.itemView;
            ViewGroup.LayoutParams pLayoutParams = view.getLayoutParams();
            // A new item view may have no layout params yet; the zero sizes are overwritten just
            // below.
            if (pLayoutParams == null) {
                pLayoutParams = new ViewGroup.LayoutParams(0, 0);
            }
            // Integer division. For example, a 900x1200 RecyclerView with 3 columns and 4 rows
            // gives 300x300 cells.
            pLayoutParams.width = this.getRecyclerView().getWidth() / this.column;
            pLayoutParams.height = this.getRecyclerView().getHeight() / this.row;
            view.setLayoutParams(pLayoutParams);
            // INVISIBLE rather than GONE, so a null item still takes its grid cell.
            if (item != null) {
                view.setVisibility(View.VISIBLE);
                this.pageAdapter.bindItem(helper, item);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }

        public AppDrawerPageAdapter(final AppDrawerAdapter<T> adapter, final List<T> subList, final int column, final int row) {
            super(adapter.getItemCount(), subList);
            this.pageAdapter = adapter;
            this.column = column;
            this.row = row;
        }

        private final AppDrawerAdapter<T> pageAdapter;
        private final int column;
        private final int row;
    }

    /**
     * Supplies the items and their binding. getItems is the master list that addItem and
     * removeItem modify directly, so it must be a mutable list.
     */
    public static abstract class AppDrawerAdapter<T> {
        public abstract int getItemCount();

        public abstract void bindItem(BaseViewHolder holder, T item);

        public abstract PopupMenu createDragMenu(int position, View itemView);


        public final int getSize() {
            return this.getItems().size();
        }

        public AppDrawerAdapter() {
        }

        public abstract List<T> getItems();
    }

    /**
     * Both positions are indexes into the whole item list, not into one page.
     */
    public interface OnItemPositionChangeListener {
        void onItemPositionChanged(int fromPos, int toPos);
    }

    /**
     * Turns a position within page stop into a position in the whole list by adding the sizes of
     * pages 0 to stop-1. With page sizes 9, 9 and 4, index 2 on page 2 gives 2+9+9 = 20. Page
     * indexes past the end of pages are skipped.
     */
    private final int countItemsBefore(int index, int stop) {
        int sum = index;

        int i;
        for (i = 0; i < stop; ++i) {
            if (this.pages.size() > i) {
                sum += this.pages.get(i).getData().size();
            }
        }
        return sum;
    }

    /**
     * Builds a new grid for page index on each call and enables drag on long press. The listener
     * captures index, so drag positions are mapped through this page.
     */
    private final View createPageView(final int index) {
        RecyclerView recyclerView = new RecyclerView(this.getContext());
        AppDrawerPageAdapter<T> pageAdapter = this.pages.get(index);
        pageAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), this.column));
        ItemDragAndSwipeCallback dragSwipeCallback = new ItemDragAndSwipeCallback(pageAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragSwipeCallback);
        touchHelper.attachToRecyclerView(recyclerView);
        pageAdapter.enableDragItem(touchHelper);
        pageAdapter.setToggleDragOnLongPress(true);
        pageAdapter.setOnItemDragListener(new OnItemDragListener() {
            private PopupMenu popupMenu;
            // 10 dp converted to pixels for the current display.
            private final float threshold = DisplayUtil.dip2px(AppDrawerView.this.getContext(), 10.0F);
            private int dragStartPosition;

            // Straight-line distance of the drag offset. For example, offsets 6 and 8 give 10.
            private final boolean isBeyondThreshold(float xOffset, float yOffset) {
                return Math.sqrt(Math.pow(xOffset, 2.0D) + Math.pow(yOffset, 2.0D)) >= (double)this.threshold;
            }

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                // The menu comes from the drawer adapter and may be null; onItemDragging checks
                // for that.
                this.dragStartPosition = AppDrawerView.this.countItemsBefore(pos, index);
                this.popupMenu = AppDrawerView.this.getDrawerAdapter().createDragMenu(this.dragStartPosition, viewHolder.itemView);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int f, RecyclerView.ViewHolder target, int t) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int toPos) {
                // The end position is mapped through the same page as the start. Only the listener
                // is told of the move; getItems is not reordered here.
                int realToPos = AppDrawerView.this.countItemsBefore(toPos, index);
                OnItemPositionChangeListener itemPositionChangeListener = AppDrawerView.this.getItemPositionChangeListener();
                if (itemPositionChangeListener != null) {
                    itemPositionChangeListener.onItemPositionChanged(this.dragStartPosition, realToPos);
                }

            }

            @Override
            public void onItemDragging(RecyclerView.ViewHolder viewHolder, float offsetX, float offsetY, boolean pressed) {
                // The menu is dismissed once, then cleared, so later drag events do nothing to it.
                if (this.isBeyondThreshold(offsetX, offsetY) && this.popupMenu != null) {
                    this.popupMenu.dismiss();
                    this.popupMenu = null;
                }

            }
        });
        return recyclerView;
    }

    /**
     * Page count is count divided by page size, rounded up. With 22 items and a 3x3 grid, 22/9 = 2
     * plus one for the remainder of 4 gives 3 pages: [0,9), [9,18) and [18,22). Pages are appended
     * to pages, which is not cleared first. A row or column of 0 makes the page size 0, and the
     * division throws ArithmeticException.
     */
    private final void rebuildPages() {
        AppDrawerAdapter<T> drawerAdapter = this.adapter;

        List<T> all = drawerAdapter.getItems();
        int count = all.size();
        int pageCount = count / this.getPageSize() + (count % this.getPageSize() == 0 ? 0 : 1);

        for (int i = 0; i < pageCount; ++i) {
            int from = i * this.getPageSize();

            int to;
            // The last page ends at the list size instead of a full page.
            if (drawerAdapter.getSize() < (i + 1) * this.getPageSize()) {
                to = drawerAdapter.getSize();
            } else {
                to = (i + 1) * this.getPageSize();
            }

            List<T> subList = all.subList(from, to);
            // subList is a view of the master list, and addItem and removeItem later change that
            // list, so each page keeps its own copy.
            List<T> list = new ArrayList<>(subList);

            this.pages.add(new AppDrawerPageAdapter<>(this.adapter, list, this.column, this.row));
        }
    }

    /**
     * The pager adapter is set again so the ViewPager picks up the new page count and rebuilds its
     * pages.
     */
    private final void removePage(int index) {
        this.pages.remove(index);
        this.refreshPagerAdapter();
    }


    private final void addPageWith(T item) {
        ArrayList<T> pageData = new ArrayList<>();
        pageData.add(item);
        this.pages.add(new AppDrawerPageAdapter<T>(this.adapter, pageData, this.column, this.row));
        this.refreshPagerAdapter();
    }

    private final int getPageSize() {
        return this.row * this.column;
    }


    /**
     * Setting the same adapter again makes the ViewPager drop its current page views and ask for
     * them again.
     */
    public final void refreshPagerAdapter() {
        this.setAdapter(this.pagerAdapter);
    }

    /**
     * rebuildPages reads adapter, column and row, so all three must be stored before it runs.
     */
    public final void setup(AppDrawerAdapter<T> adapter, int column, int row) {
        this.adapter = adapter;
        this.column = column;
        this.row = row;
        this.rebuildPages();
        // getCount reads pages each time, so pages added or removed later change the count after
        // the next refresh.
        this.pagerAdapter = new AppDrawerPagerAdapter(){
            @Override
            public int getCount() {
                return AppDrawerView.this.getPageAdapters().size();
            }

            @Override
            public View createView(ViewGroup container, int position) {
                return AppDrawerView.this.createPageView(position);
            }
        };
        this.refreshPagerAdapter();
    }

    /**
     * Removes the first equal item from the master list, then from the first page holding it.
     * Later pages are not shifted up, so a page before the last can hold fewer than the page size.
     * If no page holds the item, only the master list changes.
     */
    public final void removeItem(T item) {
        AppDrawerAdapter<T> drawerAdapter = this.adapter;
        int index;

        drawerAdapter.getItems().remove(item);
        index = 0;
        for (AppDrawerPageAdapter<T> pageAdapter : this.pages){
            int posInPage = pageAdapter.getData().indexOf(item);
            if(posInPage >= 0) {
                pageAdapter.remove(posInPage);
                // removePage changes pages during the loop; the break right after stops iteration
                // before the list is read again.
                if(pageAdapter.getData().size() == 0) {
                    this.removePage(index);
                }
                break;
            }
            index++;
        }
    }

    /**
     * Appends to the last page until it holds row*column items, otherwise starts a new page. With
     * a 3x3 grid, a last page of 9 items gets a new page. The master list is updated after the
     * pages.
     */
    public final void addItem(T item) {
        AppDrawerPageAdapter<T> lastPage;

        if(this.pages.size() == 0) {
            this.addPageWith(item);
        } else {
            lastPage = this.pages.get(this.pages.size() - 1);
            if(lastPage.getData().size() != this.getPageSize()) {
                lastPage.addData(item);
            } else {
                this.addPageWith(item);
            }
        }
        AppDrawerAdapter<T> drawerAdapter = this.adapter;
        drawerAdapter.getItems().add(item);
    }

    public AppDrawerView(Context context) {
        this(context, null);
    }

    public AppDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final AppDrawerAdapter<T> getDrawerAdapter() {
        return this.adapter;
    }

    /**
     * Only stores the adapter; pages are built by setup. This overload is separate from
     * ViewPager.setAdapter(PagerAdapter), which refreshPagerAdapter uses.
     */
    public final void setAdapter(AppDrawerAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public final List<AppDrawerPageAdapter<T>> getPageAdapters() {
        return this.pages;
    }

    /**
     * One page adapter per page, in page order; its size is the pager's page count.
     */
    private final List<AppDrawerPageAdapter<T>> pages = new ArrayList<>();

    public final int getColumn() {
        return this.column;
    }

    /**
     * Only stored. Existing page adapters keep the column and row they were created with.
     */
    public final void setColumn(int column) {
        this.column = column;
    }

    public final int getRow() {
        return this.row;
    }

    public final void setRow(int row) {
        this.row = row;
    }

    /**
     * 3x3 by default, giving 9 items per page.
     */
    private int column = 3;
    private int row = 3;

    public final OnItemPositionChangeListener getItemPositionChangeListener() {
        return this.itemPositionChangeListener;
    }

    public final void setItemPositionChangeListener(OnItemPositionChangeListener listener) {
        this.itemPositionChangeListener = listener;
    }

    private OnItemPositionChangeListener itemPositionChangeListener;

    public final AppDrawerPagerAdapter getPagerAdapter() {
        return this.pagerAdapter;
    }

    public final void setPagerAdapter(AppDrawerPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    public AppDrawerPagerAdapter pagerAdapter;

    public AppDrawerAdapter<T> adapter;

}
