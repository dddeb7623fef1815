package com.ss.aris.open.pipes.impl.interfaces;

import android.view.View;
import android.view.ViewGroup;

/**
 * A pipe that can show itself as a view for a script.
 */
public interface Viewable {

    View getView(ViewGroup parent, String script);
}
