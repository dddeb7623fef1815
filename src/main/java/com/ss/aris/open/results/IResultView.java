/*
 * Contract for the view that lists matching pipes: setup receives the context, console, helper and
 * container, and the other methods show or clear a result list, find a pipe's view and set colours
 * and typeface.
 */
package com.ss.aris.open.results;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.IConsoleHelper;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.List;

/**
 * Shows the pipes that match what the user types.
 */
public interface IResultView {

    void setup(Context context, Console console, IConsoleHelper consoleHelper, ViewGroup container);

    void clear(boolean animate);

    void displayResult(List<Pipe> results);

    View findViewByPipe(Pipe pipe);

    void setTextColor(ITextureAris.ColorType type, int color);

    void setTypeface(Typeface typeface);
}
