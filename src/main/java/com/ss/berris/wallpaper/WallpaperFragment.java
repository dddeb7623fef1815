/*
 * Wallpaper store screen built on StoreListFragment, supplying its adapter, a two-column spaced
 * grid, the remote query and table, conversion of remote objects into Wallpaper, and a local pager
 * over cached Wallpaper rows. A click opens the item's author link, and a detail request builds a
 * preview fragment from the item and its card view. findCachedView memoizes view lookups by id
 * until clearViewCache empties the cache in onDestroyView.
 */
package com.ss.berris.wallpaper;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.activeandroid.query.Select;
import com.ss.berris.util.StoreOpener;
import com.ss.berris.store.DetailTransitionFragment;
import com.ss.berris.store.StoreItem;
import com.ss.berris.store.StoreItemAdapter;
import com.ss.berris.store.StoreListFragment;
import com.ss.berris.themes.GridSpacingItemDecoration;
import com.ss.berris.themes.Wallpaper;

import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.ISQuery;
import indi.shinado.piping.utils.DisplayUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WallpaperFragment extends StoreListFragment {
  public static final WallpaperFragmentCompanion companion = new WallpaperFragmentCompanion(null);
  /**
   * Maps view ids to views and is created lazily on first lookup; it is cleared when the view
   * hierarchy is destroyed so that views from an old hierarchy are not returned.
   */
  private HashMap cachedViews;

  @Override
  public View findCachedView(int key) {
    if (this.cachedViews == null) {
      this.cachedViews = new HashMap();
    }

    View view = (View) this.cachedViews.get(key);

    // A stored null also lands here, so an id that is missing from the layout is looked up again
    // on each call.
    if (view == null) {
      View root = this.getView();

      if (root == null) {
        // Before onCreateView or after the view is gone, the lookup returns null without caching
        // anything.
        return null;
      }

      view = root.findViewById(key);
      this.cachedViews.put(key, view);
    }

    return view;
  }

  public static final class WallpaperFragmentCompanion {
    private WallpaperFragmentCompanion() {
    }

    public WallpaperFragmentCompanion(DefaultConstructorMarker marker) {
      this();
    }

  }

  @Override
  public StoreItem toItem(ISObject obj) {
    return this.wrapWallpaper(obj);
  }

  @Override
  public final DetailTransitionFragment detailFragment(StoreItem item, View card) {
    return this.buildPreview((Wallpaper) item, card);
  }

  public final DetailTransitionFragment buildPreview(Wallpaper p, View view) {
    Intrinsics.checkParameterIsNotNull(p, "p");
    Intrinsics.checkParameterIsNotNull(view, "view");
    return WallpaperPreviewFragment.Companion.newInstance(p, this.getContext().getPackageName(), view);
  }

  @Override
  public final StoreItemAdapter createAdapter() {
    return this.createWallpaperAdapter();
  }

  @Override
  public final ISQuery applyQuery(ISQuery query) {
    Intrinsics.checkParameterIsNotNull(query, "query");
    // Restricts remote results to rows whose name matches the pattern given to ISQuery.like.
    query = query.like("name", "[0-9]+.png");
    Intrinsics.checkExpressionValueIsNotNull(query, "query.like(\"name\", \"[0-9]+.png\")");
    return query;
  }

  @Override
  public void onChildClicked(int pos, StoreItem item) {
    this.openAuthorLink(pos, (Wallpaper) item);
  }

  public final void openAuthorLink(int pos, Wallpaper item) {
    Intrinsics.checkParameterIsNotNull(item, "item");
    StoreOpener.open(this.getContext(), item.getAuthorLink());
  }

  public final Wallpaper wrapWallpaper(ISObject obj) {
    Intrinsics.checkParameterIsNotNull(obj, "obj");
    return new Wallpaper(obj);
  }

  @Override
  public List<Wallpaper> getLocalItems() {
    int size = getMAdapter().getData().size();
    long olderThan = System.currentTimeMillis();
    if(size > 0){
      // Pages by timestamp: the first page reads rows older than now, and later pages read rows
      // older than the last loaded item; if that item has updateTime 5000, the next page holds
      // rows below 5000, newest first, at most getPageSize() of them.
      olderThan = ((Wallpaper) getMAdapter().getData().get(size -1)).getUpdateTimestamp();
    }

    String offline = null;

    // The offline wallpaper argument is read only for the first page, while the adapter holds no
    // items.
    if(size == 0){
      Bundle args = getArguments();
      if(args != null){
        offline = args.getString("wallpaper", null);
      }
    }

    List<Wallpaper> list = (new Select()).from(Wallpaper.class).where("updateTime < ?", olderThan).orderBy("updateTime DESC").limit(this.getPageSize()).execute();

    Iterator<Wallpaper> iterator  = list.iterator();
    while (iterator.hasNext()){
      Wallpaper wallpaper = iterator.next();
      // Filtering happens after the limit, so a page can hold fewer than getPageSize() items.
      if(!wallpaper.isDefaultScope()){
        iterator.remove();
      }
    }

    if(offline != null){
      // The offline wallpaper goes first and is added on top of the limited rows, so the first
      // page can exceed the page size by one.
      list.add(0, new Wallpaper(offline));
    }

    Intrinsics.checkExpressionValueIsNotNull(list, "themes");
    return list;
  }

  @Override
  public String getTableName() {
    return "_File";
  }

  @Override
  public void clearViewCache() {
    if (this.cachedViews != null) {
      this.cachedViews.clear();
    }

  }

  @Override
  public RecyclerView.LayoutManager createLayoutManager() {
    // Two columns match the span count of 2 passed to GridSpacingItemDecoration in onViewCreated.
    return new GridLayoutManager(this.getContext(), 2);
  }

  public final WallpaperAdapter createWallpaperAdapter() {
    return new WallpaperAdapter();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing after super drops every cached view together with the destroyed hierarchy.
    this.clearViewCache();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onViewCreated(view, savedInstanceState);
    // A 6 dp gap is converted to pixels for this screen's density before being applied.
    this.getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(2, (int) DisplayUtil.dip2px(this.getContext(), 6.0F), true));
  }
}
