/*
 * A custom view that draws two rounded rectangles on each frame: the full-width track, then the
 * bar cut to the progress. The progress and colour setters invalidate the view so it redraws.
 */
package com.ss.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A bar with round ends filled from the left to progress percent (0 to 100) over a faint track of
 * the same colour.
 */
class RadiusProgressLineView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bounds = RectF()

    var progress: Int = 0
        set(value) {
            // Out-of-range values are clamped, so 150 stores 100 and -5 stores 0.
            field = Math.max(0, Math.min(100, value))
            invalidate()
        }

    init {
        setBarColor(Color.parseColor("#68D3D4"))
    }

    fun setBarColor(color: Int) {
        barPaint.color = color
        trackPaint.color = color
        // The track uses the same colour at alpha 0x40 of 0xFF, about a quarter opaque.
        trackPaint.alpha = 0x40
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Using half the height as the corner radius makes both ends semicircles.
        val radius = height / 2f
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(bounds, radius, radius, trackPaint)
        // With a width of 200 and progress 30, the bar ends at 60 pixels.
        bounds.right = width * progress / 100f
        canvas.drawRoundRect(bounds, radius, radius, barPaint)
    }
}
