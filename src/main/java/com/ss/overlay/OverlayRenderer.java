/*
 * Composes overlays onto a new bitmap of the same size and config as the source, which is only
 * read. Overlay positions and image widths are fractions of the base bitmap's size and are
 * converted to pixels here. Items are drawn in argument order, so later ones cover earlier ones.
 */
package com.ss.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.Log;

public class OverlayRenderer {

    public static Bitmap drawOverlays(Bitmap bitmap, OverlayItem... ovs) {

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap displayBmp = Bitmap.createBitmap(width, height, bitmap.getConfig());
            Canvas canvas = new Canvas(displayBmp);
            canvas.drawBitmap(bitmap,new Matrix(),null);

            Log.d("drawBitmapOverlays",width+", "+height);

            Matrix matrix = new Matrix();
            for(OverlayItem ovl : ovs){
                Log.d("drawBitmapOverlays", "============begin============");
                // A single matrix is reused, so it is reset before each item.
                matrix.reset();

                if(ovl instanceof ImageOverlay){
                    ImageOverlay o = (ImageOverlay) ovl;

                    // The image is scaled uniformly to widthRatio of the base width. For example,
                    // a base 1000 wide, widthRatio 0.2 and a 400-pixel image give tw 200 and sx
                    // 0.5, and the height shrinks by the same factor.
                    float tw = width*o.widthRatio;
                    float sx = tw/o.bitmap.getWidth();
                    Log.d("drawBitmapOverlays", "width: " + o.bitmap.getWidth() + "; target width: " + tw + ", sx: " + sx);

                    matrix.setScale(sx, sx);

                    float x = (width*o.x);
                    float y = (height*o.y);

                    Log.d("drawBitmapOverlays", "position: "+x+", "+y);
                    // The translation is applied after scaling, so x and y place the scaled
                    // image's top-left corner unscaled.
                    matrix.postTranslate(x,y);

                    canvas.drawBitmap(o.bitmap, matrix, null);
                }else if(ovl instanceof TextOverlay){
                    TextOverlay tovl = ((TextOverlay) ovl);
                    Paint paint = new TextPaint();
                    paint.setTypeface(tovl.typeface);
                    paint.setTextSize(tovl.textSize);
                    paint.setColor(tovl.color);
                    // Positions are truncated to whole pixels.
                    int x = (int) (width*tovl.x);
                    int y = (int) (height*tovl.y);
                    String[] texts = tovl.text.split("\n");
                    float textHeight = -paint.ascent()+paint.descent();
                    if(paint.getStyle()==Paint.Style.FILL_AND_STROKE || paint.getStyle()==Paint.Style.STROKE){
                        textHeight += paint.getStrokeWidth();
                    }
                    // The step between baselines is 0.9 of the text height, so lines sit 10%
                    // tighter than the font spacing.
                    float lineSpace = (-0.10f) * textHeight;

                    for(int i=0; i<texts.length;i++){
                        // The line index is offset by one, so y is the baseline of the second line
                        // and the first sits one step above. For example, with a step of 45 and y
                        // 300, the baselines fall at 255, 300 and 345.
                        canvas.drawText(texts[i], x, y+ (textHeight+lineSpace)*(i-1), paint);
                    }
                }
            }

            return displayBmp;
    }
}
