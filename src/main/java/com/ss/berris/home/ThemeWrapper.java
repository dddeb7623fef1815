/*
 * Applies a theme resource to a home activity while taking resources from the activity's base
 * resources rather than the themed context.
 */
package com.ss.berris.home;

import android.content.res.Resources;
import android.view.ContextThemeWrapper;

public final class ThemeWrapper extends ContextThemeWrapper {

   private final BaseHomeActivity host;

   public ThemeWrapper(BaseHomeActivity c, int themeResId) {
      super(c, themeResId);
      this.host = c;
   }

   @Override
   public Resources getResources() {
      return host.getBaseResources();
   }
}
