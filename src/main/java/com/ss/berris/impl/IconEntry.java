/*
 * Immutable pair of a drawable resource id and whether that icon should be tinted with the
 * caller's color.
 */
package com.ss.berris.impl;

public final class IconEntry {
   private final int iconRes;
   private final  boolean tinted;

   public final int getIconRes() {
      return this.iconRes;
   }

   public final boolean getTinted() {
      return this.tinted;
   }

   public IconEntry(int iconRes, boolean tinted) {
      this.iconRes = iconRes;
      this.tinted = tinted;
   }
}
