/*
 * Text view that draws in the namecard.ttf font, read from the app assets each time one is
 * constructed; a null context or attribute set is rejected by the Kotlin intrinsic check.
 */
package com.ss.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

public final class NameCardTextView extends AppCompatTextView {
  public NameCardTextView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(attributeSet, "attributeSet");
    setTypeface(Typeface.createFromAsset(context.getAssets(), "namecard.ttf"));
  }
}
