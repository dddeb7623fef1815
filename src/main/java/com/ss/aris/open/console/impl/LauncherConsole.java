/*
 * Declares launcher console callbacks, extending Console, for entered input, selection, execution,
 * system readiness and result display of pipes.
 */
package com.ss.aris.open.console.impl;

import android.view.View;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.entity.Pipe;

public interface LauncherConsole extends Console {

	void onEnter(Pipe key, String input);

	void onSelected(Pipe itemData);

	void onSystemReady();

	void execute(Pipe item);

    void onNothing();

	/**
	 * Varargs, so it can be called with any number of pipes, including none.
	 */
	void displayResults(Pipe...pipes);

	View findViewByPipe(Pipe pipe);
}
