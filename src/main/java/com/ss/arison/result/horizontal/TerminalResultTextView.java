/*
 * Text view that paints a colored shape behind its text, chosen by the item's link type: an inset
 * rectangle for NONE, a right-pointing arrow for INPUT, and an arrow notched on the left for
 * OUTPUT and BOTH. setup fixes the color, fill or outline, text color and right padding. onDraw
 * rebuilds the path on every draw and then draws the text on top.
 */
package com.ss.arison.result.horizontal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ss.aris.open.results.IResultTextView;

import indi.shinado.piping.utils.DisplayUtil;

public class TerminalResultTextView extends AppCompatTextView{

    private Paint paint = new Paint();
    private Path path = new Path();
    /**
     * Replaced in the constructor by a dp-based size.
     */
    private float radius = 10;
    private float strokeWidth = 1f;

    private IResultTextView.Type type = IResultTextView.Type.NONE;

    private int tipOffset;

    /**
     * Sizes are set in dp: 6 for the arrow slope, 1 for the outline, 4 for the tip inset, and 10
     * or 12 for the right padding.
     */
    public TerminalResultTextView(Context context, AttributeSet set) {
        super(context, set);

        paint.setColor(Color.parseColor("#5F8B98"));
        paint.setStyle(Paint.Style.FILL);

        radius = DisplayUtil.dip2px(context, 6);
        strokeWidth = DisplayUtil.dip2px(getContext(), 1f);
        tipOffset = (int) DisplayUtil.dip2px(context, 4);
        paddingNormal = (int) DisplayUtil.dip2px(context, 10);
        paddingArrow = (int) DisplayUtil.dip2px(context, 12);
    }

    private int paddingNormal;
    private int paddingArrow;

    /**
     * filled selects a filled shape with contrasting text, where white fill gets black text;
     * otherwise the shape is outlined and the text uses argb.
     */
    public void setup(int argb, boolean filled, IResultTextView.Type type){
        paint.setColor(argb);

        this.type = type;

        if(filled){
            paint.setStyle(Paint.Style.FILL);
            if(argb != Color.WHITE){
                setTextColor(Color.WHITE);
            }else{
                setTextColor(Color.BLACK);
            }
        }else{
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(argb);
        }

        // Arrow shapes get the larger right padding so the text stays clear of the tip; the other
        // paddings are kept.
        setPadding(getPaddingLeft(), getPaddingTop(),
                type == IResultTextView.Type.NONE ? paddingNormal : paddingArrow, getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        // The path field is reused, so it must be cleared on each draw.
        path.reset();

        switch (type){
            case INPUT: {
                // With w 100, h 40, radius 6 and tip 4, the points are (0,0), (90,0), (96,20),
                // (90,40), (0,40). The midpoint uses integer division, so h 41 also gives 20.
                path.moveTo(0, 0);
                path.lineTo(w - radius - tipOffset, 0);
                path.lineTo(w - tipOffset, 0 + (h - 0) / 2);
                path.lineTo(w - radius - tipOffset, h);

                path.lineTo(0, h);
                path.close();

                break;
            }
            case NONE: {
                // Inset by tipOffset on the left and by tipOffset plus the stroke width on the
                // right, so w 100 spans x 4 to 95.
                path.moveTo(0+tipOffset, 0);
                path.lineTo(w - tipOffset - strokeWidth, 0);

                path.lineTo(w - tipOffset - strokeWidth, h);
                path.lineTo(0 + tipOffset, h);

                path.close();
                break;
            }
            case OUTPUT:
            case BOTH: {
                path.moveTo(0, 0);
                path.lineTo(w - radius - tipOffset, 0);

                path.lineTo(w - tipOffset, 0 + (h - 0) / 2);
                path.lineTo(w - radius - tipOffset, h);

                path.lineTo(0, h);
                // Same as INPUT plus an inward point at (radius, h/2) on the left edge, which cuts
                // the notch.
                path.lineTo(0+radius, 0 + (h - 0) / 2);

                path.close();

                break;
            }
            // Any other type leaves the path empty, so only the text appears.
            default:
                break;
        }

        canvas.drawPath(path, paint);
        // Drawn after the shape so the text sits on top.
        super.onDraw(canvas);
    }

}
