/*
 * Themed dialog that inflates the general dialog layout in its constructor and offers chained
 * setters that each fill one view from a resource id and return the dialog. setButton attaches the
 * caller's action to the single button, and setButtonDefaults is the default-argument bridge that
 * substitutes NoOpAction.
 */
package com.ss.berris.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.a2is.pro.hud.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class GeneralDialog extends Dialog {
  public final GeneralDialog setIcon(int iconId) {
    // Views are looked up on every call, which works only because the constructor has already set
    // the content view.
    ImageView icon = (ImageView) findViewById(R.id.dialog_icon);
    icon.setImageResource(iconId);
    return this;
  }

  public final GeneralDialog setDialogTitle(int title) {
    TextView titleView = (TextView) findViewById(R.id.dialog_title);
    titleView.setText(title);
    return this;
  }

  public final GeneralDialog setContent(int content) {
    TextView contentView = (TextView) findViewById(R.id.dialog_content);
    contentView.setText(content);
    return this;
  }

  public final GeneralDialog setButton(int text, final Function0<Unit> then) {
    Intrinsics.checkParameterIsNotNull(then, "then");
    TextView btn = (TextView) findViewById(R.id.dialog_btn);
    btn.setText(text);
    btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // The caller's action runs first and the dialog is dismissed after it returns, so an
        // exception in the action leaves the dialog open.
        then.invoke();
        GeneralDialog.this.dismiss();
      }
    });
    return this;
  }

  // uses a no-op action when bit 2 of the mask is set
  public static GeneralDialog setButtonDefaults(GeneralDialog dialog, int text, Function0 then, int mask, Object unused) {
    if((mask & 2) != 0) {
      then = NoOpAction.INSTANCE;
    }

    return dialog.setButton(text, then);
  }

  public GeneralDialog(Context context) {
    super(context, R.style.MGDialog);
    Intrinsics.checkParameterIsNotNull(context, "context");
    // Setting the layout here lets any setter be called straight after construction.
    this.setContentView(R.layout.dialog_general);
  }
}
