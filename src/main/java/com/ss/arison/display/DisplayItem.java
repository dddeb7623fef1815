/*
 * Wraps one entry of the console feed list and records which FeedAdapter layout renders it. The
 * view and dialog constructors fix the type themselves. The text constructors leave TYPE_TEXT
 * until FeedAdapter.prepareItem sets the type again on insertion. Fields are package-private so
 * the adapter reads and updates them directly while binding.
 */
package com.ss.arison.display;

import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.text.AutoTypeTag;
import com.ss.aris.open.feed.FeedItem;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.console.base.DialogMessage;

public class DisplayItem extends FeedItem implements MultiItemEntity {

    /**
     * Set by the adapter for init heads; clearItems(false) keeps persistent items.
     */
    boolean persistent = false;
    int itemType = FeedAdapter.TYPE_TEXT;
    View view;
    DialogMessage dialog;
    AutoTypeTag typeTag;
    AdvanceConsole.ViewEventCallback viewCallback;


    public DisplayItem(View v, AdvanceConsole.ViewEventCallback callback) {
        super("");
        itemType = FeedAdapter.TYPE_VIEW_CONTENT;
        this.viewCallback = callback;
        this.view = v;
    }

    public DisplayItem(DialogMessage d) {
        super("");
        this.dialog = d;
        this.itemType = FeedAdapter.TYPE_DIALOG;
    }

    public DisplayItem(String value, Pipe pipe) {
        super(value);
        this.pipe = pipe;
    }

    public DisplayItem(String value, AutoTypeTag msg) {
        this(value);
        this.typeTag = msg;
    }

    public DisplayItem(String value) {
        super(value);
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

}
