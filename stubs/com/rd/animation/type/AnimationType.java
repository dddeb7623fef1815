/*
 * Stand-in for AnimationType of the PageIndicatorView library (com.rd), which the registry does not
 * serve. Written from its one caller, IndicatorOptions: the kind of animation between indicator
 * dots, where NONE is the default.
 */
package com.rd.animation.type;

public enum AnimationType {
    /**
     * The library has more kinds than NONE.
     */
    NONE
}
