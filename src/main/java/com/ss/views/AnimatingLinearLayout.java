/*
 * A LinearLayout that sets the alpha of each of its children to 0 on its first layout pass only.
 * Later layouts leave alpha alone.
 */
package com.ss.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public final class AnimatingLinearLayout extends LinearLayout {

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Children added after the first layout, or layouts after it, are not made transparent
        // again.
        if (hasAnimated) {
            return;
        }
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            childAt.setAlpha(0.0F);
        }

        hasAnimated = true;
    }

    /**
     * Set only after the first layout has hidden the children.
     */
    private boolean hasAnimated;

    public AnimatingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
