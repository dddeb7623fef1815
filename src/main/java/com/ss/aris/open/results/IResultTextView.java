package com.ss.aris.open.results;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * The cell that shows one result; its type tells which sides link to neighbours in a chain.
 */
public abstract class IResultTextView {

    /**
     * Which sides of the cell join its neighbours in a chain.
     */
    public enum Type {
        NONE,
        INPUT,
        OUTPUT,
        BOTH
    }

    protected Context context;
    protected ViewGroup parent;

    public IResultTextView(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
    }

    public abstract void display(Pipe pipe);

    public abstract View getView(ViewGroup parent, String type);

    public abstract void setTypeface(Typeface typeface);

    public abstract void setup(int color, boolean filled, Type type);

    public View getView() {
        // Uses the parent given to the constructor and an empty type.
        return getView(parent, "");
    }
}
