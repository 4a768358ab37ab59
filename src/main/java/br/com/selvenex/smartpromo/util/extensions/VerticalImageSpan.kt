package br.com.selvenex.smartpromo.util.extensions

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An ImageSpan whose drawable sits centred on the text line instead of on the baseline.
 */
class VerticalImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val rect = drawable.bounds
        fm?.let {
            // Grow the line to the drawable's height, split evenly around the text's centre.
            val pfm = paint.fontMetricsInt
            val centerY = pfm.ascent + (pfm.descent - pfm.ascent) / 2
            it.ascent = minOf(pfm.ascent, centerY - rect.height() / 2)
            it.descent = maxOf(pfm.descent, centerY + rect.height() / 2)
            it.top = it.ascent
            it.bottom = it.descent
        }
        return rect.right
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val d = drawable
        canvas.save()
        val fm = paint.fontMetricsInt
        val transY = y + (fm.ascent + fm.descent) / 2 - d.bounds.height() / 2
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }

}
