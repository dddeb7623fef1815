package com.ss.berris;

import android.content.DialogInterface;
import android.view.View;

/**
 * Builds dialogs for callers that pass layout and string resource ids.
 */
public interface DialogFactory extends DialogProvider{

    DialogInterface createDialogForView(View view);

    /**
     * The int arguments are resource ids for the title, message and button labels.
     */
    DialogInterface createDialog(int title, int msg, int ok, int cancle, DialogInterface.OnClickListener onClickListener);

    DialogInterface createDialogWithMessage(View view, String msg, DialogInterface.OnClickListener onClickListener);

    DialogInterface createDialogWithButtons(int title, int msg, int positive, DialogInterface.OnClickListener positiveListener, int negative, DialogInterface.OnClickListener negativeListener);
}
