/*
 * Stand-in for Orientation of the PageIndicatorView library (com.rd), which the registry does not
 * serve. Written from its one caller, IndicatorOptions: the direction the dots are laid out in,
 * HORIZONTAL by default.
 */
package com.rd.draw.data;

public enum Orientation {
    /**
     * The library also has VERTICAL.
     */
    HORIZONTAL
}
