/*
 * Carries the look of one key: a style value, a theme colour, a background colour, a ShadowLayer
 * and horizontal and vertical padding, all set once by the constructor. Callers read each part
 * through its getter.
 */
package indi.talsavia.piping.console.io.theme;


public final class KeyStyle {
    private final int style;
    private final int themeColor;
    private final int backgroundColor;
    private final ShadowLayer shadowLayer;
    /**
     * The two padding values are the only mutable state; the other fields are final.
     */
    private int paddingHorizontal;
    private int paddingVertical;

    public KeyStyle(int style, int themeColor, int backgroundColor, ShadowLayer shadowLayer, int paddingHorizontal, int paddingVertical) {
        this.style = style;
        this.themeColor = themeColor;
        this.backgroundColor = backgroundColor;
        this.shadowLayer = shadowLayer;
        this.paddingHorizontal = paddingHorizontal;
        this.paddingVertical = paddingVertical;
    }

    public final int getBackgroundColor() {
        return this.backgroundColor;
    }

    public final int getPaddingHorizontal() {
        return this.paddingHorizontal;
    }

    public final int getPaddingVertical() {
        return this.paddingVertical;
    }

    public final ShadowLayer getShadowLayer() {
        return this.shadowLayer;
    }

    public final int getStyle() {
        return this.style;
    }

    public final int getThemeColor() {
        return this.themeColor;
    }

    /**
     * This setter and setPaddingVertical change padding in place, so every holder of this instance
     * sees the new value.
     */
    public final void setPaddingHorizontal(int paddingHorizontal) {
        this.paddingHorizontal = paddingHorizontal;
    }

    public final void setPaddingVertical(int paddingVertical) {
        this.paddingVertical = paddingVertical;
    }
}
