package com.ss.berris;

import android.content.DialogInterface;
import android.view.View;

/**
 * Builds dialogs for callers that pass layout and string resource ids.
 */
public interface DialogFactory extends DialogProvider{

    DialogInterface createDialogForView(View view);

    /**
     * The int arguments are resource ids for the title, message, image and button label.
     */
    DialogInterface createDialog(int title, int msg, int image, int ok, DialogInterface.OnClickListener onClickListener);

    DialogInterface createDialogWithMessage(View view, String ok, DialogInterface.OnClickListener onClickListener);

    DialogInterface createDialogWithButtons(int title, int msg, int positive, DialogInterface.OnClickListener positiveListener, int negative, DialogInterface.OnClickListener negativeListener);
}
