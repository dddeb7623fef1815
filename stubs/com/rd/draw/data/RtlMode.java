/*
 * Stand-in for RtlMode of the PageIndicatorView library (com.rd), which the registry does not
 * serve. Written from its one caller, IndicatorOptions: whether the dots follow right-to-left
 * layouts, Off by default.
 */
package com.rd.draw.data;

public enum RtlMode {
    /**
     * The library also has On and Auto.
     */
    Off
}
