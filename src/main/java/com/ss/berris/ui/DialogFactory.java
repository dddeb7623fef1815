/*
 * Creates, shows and returns a themed progress dialog with a given title and content through the
 * static companion instance.
 */
package com.ss.berris.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ss.a2is.pro.hud.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DialogFactory {
  /**
   * The companion is built through the marker constructor with null, which delegates to the
   * private constructor.
   */
  public static final DialogFactoryCompanion companion = new DialogFactoryCompanion(null);

  public static final class DialogFactoryCompanion {
    public final Dialog createProgressDialog(Context context, String title, String content) {
      // Each null argument throws before any dialog is created.
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(title, "title");
      Intrinsics.checkParameterIsNotNull(content, "content");
      final Dialog dialog = new Dialog(context, R.style.MGDialog);
      dialog.setContentView(R.layout.dialog_progress);
      // The dialog is already visible when the two text views are filled, and the caller owns the
      // returned dialog and must dismiss it.
      dialog.show();
      ((TextView) dialog.findViewById(R.id.progress_title)).setText(title);
      ((TextView) dialog.findViewById(R.id.progress_content)).setText(content);
      return dialog;
    }

    private DialogFactoryCompanion() {
    }

    public DialogFactoryCompanion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
