/*
 * Declares a handle for a shown overlay that can take menu entries and a title bar and can be
 * dismissed.
 */
package com.ss.aris.open.console.impl;

import android.view.View;

public interface Overlay {

    void addMenu(int imgRsc, int stringRsc, View.OnClickListener listener);

    void addTitleBar(int logoRsc, String title);

    void dismiss();
}
