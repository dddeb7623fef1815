/*
 * Store list adapter that registers the wallpaper item layout under view type 0 and binds each
 * item by loading its preview image into the screenshot view, with a placeholder drawable shown
 * until the image loads.
 */
package com.ss.berris.wallpaper;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ss.a2is.pro.hud.R;
import com.ss.berris.ads.AdItem;
import com.ss.berris.store.StoreItemAdapter;
import com.ss.berris.themes.Wallpaper;
import com.ss.common.WrapImageLoader;

import kotlin.jvm.internal.Intrinsics;

public final class WallpaperAdapter extends StoreItemAdapter {
  /**wallpaper's layout file's resource id*/
  private static final int RESOURCE_ID = R.layout.item_wallpaper;

  public WallpaperAdapter() {
    // Only view type 0 is registered, so every item is expected to report that type.
    addItemType(0, RESOURCE_ID);
  }


  public final void bindWallpaper(BaseViewHolder helper, Wallpaper item) {
    Intrinsics.checkParameterIsNotNull(helper, "helper");
    Intrinsics.checkParameterIsNotNull(item, "item");

    ImageView screenshot = (ImageView) helper.getView(R.id.screenshot);
    WrapImageLoader.getInstance().displayImage(item.getPreview(), R.drawable.wallpaper_placeholder, screenshot);
  }

  @Override
  public void animateItem(BaseViewHolder helper, AdItem item) {
    // The base adapter's bind hook is routed here, and a non-Wallpaper item fails at this cast.
    bindWallpaper(helper, (Wallpaper) item);
  }
}
