/*
 * Converts dp to pixels: 8 dp at density 2.0 gives 16.0, unrounded.
 */
package indi.shinado.piping.utils;

import android.content.Context;

public class DisplayUtil {

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
