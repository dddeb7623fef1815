/*
 * Declares text coloring split by ColorType, where each category can have its color set and a
 * default color read.
 */
package com.ss.aris.open.console.functionality;

import com.ss.berris.TextColorable;

public interface ITextureAris extends TextColorable {

	enum ColorType {
		BASE,
		INIT,
		FEED,
		APP,
		CONTACT,
		PIPE,
		THEME,
	}

	void setTextColor(ColorType type, int color);

	int getDefaultTextColor(ColorType type );
}
