/*
 * Exposes a default text colour and a setter for text colour.
 */
package com.ss.berris;

public interface TextColorable {

    int getDefaultTextColor();

    void setTextColor(int color);

}
