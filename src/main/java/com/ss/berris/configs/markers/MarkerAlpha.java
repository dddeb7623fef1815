/*
 * Declares an empty final class with no fields or methods.
 */
package com.ss.berris.configs.markers;

public final class MarkerAlpha {
}
