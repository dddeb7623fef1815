/*
 * Extends the application search pipe so that each pipe added to its map also has its app icon
 * drawn to a bitmap and the icon's dominant Palette color cached by executable; getColor then
 * reads that cache and falls back to gray.
 */
package com.ss.berris.impl.color;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.util.Logger;

import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;

import java.util.HashMap;

public class SugarApplicationPipe extends ApplicationPipe {

    /**
     * Filled only for icons whose palette yields a dominant swatch.
     */
    private HashMap<String, Integer> colorMap = new HashMap<>();

    public SugarApplicationPipe(int from) {
        super(from);
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        // Uses the drawable's intrinsic size, which createBitmap rejects when it is not positive.
        Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmp;
    }

    public int getColor(Pipe pipe){
        String key = pipe.getExecutable();
        Logger.d("SugarApplication", "get: " + key);
        if(colorMap.containsKey(key))
            return colorMap.get(key);
        return Color.GRAY;
    }

    @Override
    protected void putItemInMap(Pipe pipe) {
        super.putItemInMap(pipe);

        Drawable drawable = appManager.resolveDrawable(pipe.getExecutable());
        // Without an icon nothing is cached, so getColor returns gray for this pipe.
        if(drawable == null) return;

        Bitmap bitmap = getBitmapFromDrawable(drawable);
        Palette p = new Palette.Builder(bitmap).generate();
        Palette.Swatch swatch = p.getDominantSwatch();
        if(swatch != null){
            int color = swatch.getRgb();
            Logger.d("SugarApplication", pipe.getExecutable() + ", " + color);
            colorMap.put(pipe.getExecutable(), color);
        }

    }
}
