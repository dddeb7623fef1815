/*
 * Stand-in for the DisplayUtil that the callers import from the BaseRecyclerViewAdapterHelper
 * package (BRVAH 2.x, not served for android.support). Written from the callers: converts
 * density-independent pixels to pixels for the display of a context.
 */
package com.chad.library.adapter.base.util;

import android.content.Context;

public class DisplayUtil {

    public static float dip2px(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }
}
