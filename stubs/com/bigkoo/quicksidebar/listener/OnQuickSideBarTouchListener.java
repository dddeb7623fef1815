/*
 * Stand-in for OnQuickSideBarTouchListener of the QuickSideBar library (com.bigkoo:quicksidebar,
 * not served by the registry). Written from the callers: hears which letter of a QuickSideBarView
 * the finger is on, and when the touch starts and ends.
 */
package com.bigkoo.quicksidebar.listener;

public interface OnQuickSideBarTouchListener {
    /** The finger moved onto the letter at the position; y is the letter's centre in the bar. */
    void onLetterChanged(String letter, int position, float y);

    /** True when the finger goes down on the bar, false when it leaves it. */
    void onLetterTouching(boolean touching);
}
