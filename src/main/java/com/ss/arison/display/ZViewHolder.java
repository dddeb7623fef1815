package com.ss.arison.display;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The holder of the display's rows; FeedAdapter creates it for every row it inflates.
 */
public class ZViewHolder extends BaseViewHolder {

    /**
     * Passes the inflated row view to BaseViewHolder and adds nothing of its own.
     */
    public ZViewHolder(View view) {
        super(view);
    }
}
