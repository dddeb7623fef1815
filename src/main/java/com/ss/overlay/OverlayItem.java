/*
 * Marker type for overlays; OverlayRenderer draws only ImageOverlay and TextOverlay instances and
 * skips any others.
 */
package com.ss.overlay;

public interface OverlayItem {
}
