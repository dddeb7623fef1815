/*
 * Holds drawing, animation and touch settings in one mutable object: counts, positions, colors,
 * sizes, durations, touch coordinates and progress values. Every setter stores its argument as
 * given and every plain getter returns the stored field, with no range or cross-field checks. The
 * exceptions are getOrientation, getAnimationType and getRtlMode, which replace a null field with
 * a default and keep it, so these three getters never return null.
 */
package com.rd.draw.data;

public class IndicatorOptions {
    /**
     * animationType, orientation and rtlMode start null, and their setters accept null. The
     * matching getters install a default on the next read.
     */
    private com.rd.animation.type.AnimationType animationType;
    private Orientation orientation;
    private RtlMode rtlMode;
    private int selectedPosition;
    private int lastPosition;
    private long idleDuration;
    /**
     * count is stored as given. Nothing here checks it against selectedPosition, lastPosition,
     * slideCount or visibleCount, so callers must keep those in range themselves.
     */
    private int count;
    private int slideCount;
    private int scrollPosition;
    private boolean interactive;
    private boolean fadeEnabled;
    private boolean autoHide;
    private int radius;
    private boolean scalingEnabled;
    private long animationDuration;
    private int padding;
    private boolean touchEnabled;
    private int scaleFactor;
    private int unselectedColor;
    private int selectedColor;
    private int spacing;
    private float progress;
    /**
     * visibleCount starts at 3 rather than 0, so getVisibleCount returns 3 until setVisibleCount
     * is called.
     */
    private int visibleCount = 3;
    private int touchX;
    private int touchY;
    private int progressOffset;
    /**
     * touchedIndex starts at -1, unlike the other int fields, which start at 0. A fresh instance
     * therefore reports -1 from getTouchedIndex.
     */
    private int touchedIndex = -1;

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public int getProgressOffset() {
        return this.progressOffset;
    }

    /**
     * Any float is accepted, including negative values or values above 1. Reading code must handle
     * the full range.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setAnimationType(com.rd.animation.type.AnimationType animationType) {
        this.animationType = animationType;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setRtlMode(RtlMode rtlMode) {
        this.rtlMode = rtlMode;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public int getLastPosition() {
        return this.lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public void setIdleDuration(long idleDuration) {
        this.idleDuration = idleDuration;
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * A negative or zero count is stored unchanged. Nothing here adjusts positions to fit the new
     * count.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public int getRadius() {
        return this.radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setScalingEnabled(boolean scalingEnabled) {
        this.scalingEnabled = scalingEnabled;
    }

    public int getPadding() {
        return this.padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public int getScaleFactor() {
        return this.scaleFactor;
    }

    public void setScaleFactor(int scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public int getUnselectedColor() {
        return this.unselectedColor;
    }

    public void setUnselectedColor(int unselectedColor) {
        this.unselectedColor = unselectedColor;
    }

    public int getSelectedColor() {
        return this.selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getSpacing() {
        return this.spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public float getProgress() {
        return this.progress;
    }

    public void setSlideCount(int slideCount) {
        this.slideCount = slideCount;
    }

    public int getSlideCount() {
        return this.slideCount;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public int getScrollPosition() {
        return this.scrollPosition;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public void setTouchX(int touchX) {
        this.touchX = touchX;
    }

    public boolean isInteractive() {
        return this.interactive;
    }

    public void setTouchY(int touchY) {
        this.touchY = touchY;
    }

    public boolean isFadeEnabled() {
        return this.fadeEnabled;
    }

    public void setProgressOffset(int progressOffset) {
        this.progressOffset = progressOffset;
    }

    public boolean isAutoHide() {
        return this.autoHide;
    }

    public void setTouchedIndex(int touchedIndex) {
        this.touchedIndex = touchedIndex;
    }

    public boolean isScalingEnabled() {
        return this.scalingEnabled;
    }

    public long getAnimationDuration() {
        return this.animationDuration;
    }

    public long getIdleDuration() {
        return this.idleDuration;
    }

    public int getVisibleCount() {
        return this.visibleCount;
    }

    public int getTouchX() {
        return this.touchX;
    }

    public int getTouchY() {
        return this.touchY;
    }

    public int getTouchedIndex() {
        return this.touchedIndex;
    }

    public Orientation getOrientation() {
        // The default is written back to the field, so later reads skip this branch. Calling
        // setOrientation(null) makes the next read return HORIZONTAL again.
        if (this.orientation == null) {
            this.orientation = Orientation.HORIZONTAL;
        }

        return this.orientation;
    }

    public com.rd.animation.type.AnimationType getAnimationType() {
        // As with orientation, the NONE default is stored on first read. A later
        // setAnimationType(null) only takes effect until the next getter call.
        if (this.animationType == null) {
            this.animationType = com.rd.animation.type.AnimationType.NONE;
        }

        return this.animationType;
    }

    /**
     * A null RTL mode falls back to RtlMode.Off and is stored. Callers can compare the result
     * without a null check.
     */
    public RtlMode getRtlMode() {
        if (this.rtlMode == null) {
            this.rtlMode = RtlMode.Off;
        }

        return this.rtlMode;
    }
}
