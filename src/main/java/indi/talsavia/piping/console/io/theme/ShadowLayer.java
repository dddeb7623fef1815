/*
 * Holds one immutable shadow description: radious, x and y offsets as floats and a colour int,
 * each exposed by a getter.
 */
package indi.talsavia.piping.console.io.theme;


public final class ShadowLayer {

    private final float radious;
    private final float dx;
    private final float dy;
    private final int color;

    public ShadowLayer(float radious, float dx, float dy, int color) {
        this.radious = radious;
        this.dx = dx;
        this.dy = dy;
        this.color = color;
    }

    public final int getColor() {
        return this.color;
    }

    public final float getDx() {
        return this.dx;
    }

    public final float getDy() {
        return this.dy;
    }

    public final float getRadious() {
        return this.radious;
    }
}
