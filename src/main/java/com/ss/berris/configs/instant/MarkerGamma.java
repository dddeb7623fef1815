/*
 * Declares an empty final class with no fields or methods.
 */
package com.ss.berris.configs.instant;

public final class MarkerGamma {
}
