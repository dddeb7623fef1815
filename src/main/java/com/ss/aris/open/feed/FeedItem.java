package com.ss.aris.open.feed;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * An entry of the console's display: its raw value (often a PRI), the text shown for it, the pipe
 * it belongs to and when it came.
 */
public class FeedItem {

    public String value;
    /**
     * Starts empty, so getDisplayValue gives the value until display is set.
     */
    public CharSequence display = "";
    public Pipe pipe;
    public long timestamp;

    public FeedItem(String value) {
        this.value = value;
        // Stamped when created, in milliseconds since the epoch.
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * The shown text, or the value while nothing else is shown.
     */
    public CharSequence getDisplayValue() {
        return display == null || display.length() == 0 ? value : display;
    }
}
