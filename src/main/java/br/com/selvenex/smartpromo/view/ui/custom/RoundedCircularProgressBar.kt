/*
 * Draws a ring progress indicator: a full circle in emptyColor as the track, then a round-capped
 * arc in progressColor that starts at the top and sweeps clockwise. setProgress converts a value
 * out of maxProgress into currentSweepAngle, either at once or through a 500 ms decelerating
 * animation. onDraw renders whatever angle is current at that moment. The view starts at 60 of
 * 100.
 */
package br.com.selvenex.smartpromo.view.ui.custom

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.core.content.ContextCompat

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.util.extensions.dp

import kotlin.math.abs

class RoundedCircularProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }
    private val oval = RectF()

    var emptyColor: Int = Color.LTGRAY

    var progressColor: Int = Color.BLUE

    private var strokeWidth: Float = 10.dp.toFloat()
    private var maxProgress: Int = 100
    private var startAngle: Float = -90f
    private var maxSweepAngle: Float = 360f
    private var currentSweepAngle: Float = 0f
    private var animator: ValueAnimator? = null

    init {
        emptyColor = ContextCompat.getColor(context, R.color.fsp_white_progress_empty_line)
        progressColor = ContextCompat.getColor(context, R.color.fsp_color_accent)

        setProgress(60)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawProgressBar(canvas)
    }

    private fun drawProgressBar(canvas: Canvas?) {
        canvas ?: return
        // Uses the smaller side so the ring stays circular, pinned to the top-left corner.
        val width = width.coerceAtMost(height)
        // Insets by half the stroke so the stroke stays inside the view; with a 100 px side and a
        // 10 px stroke, the oval spans 5 to 95.
        oval.set(
            strokeWidth / 2,
            strokeWidth / 2,
            width - strokeWidth / 2,
            width- strokeWidth / 2
        )

        // Desenha o círculo vazio
        circlePaint.color = emptyColor
        circlePaint.strokeWidth = strokeWidth
        canvas.drawArc(oval, 0f, 360f, false, circlePaint)

        // Desenha o arco de progresso
        circlePaint.color = progressColor
        circlePaint.strokeCap = Paint.Cap.ROUND
        canvas.drawArc(oval, startAngle, currentSweepAngle, false, circlePaint)
    }

    fun setProgress(progress: Int, animated: Boolean = false) {
        // A running animation stops where it is, so it no longer writes the angle.
        animator?.cancel()
        if (animated) {
            // Starts from the angle currently drawn, so a new animation continues from where a
            // cancelled one stopped.
            animator = ValueAnimator.ofFloat(currentSweepAngle, calculateSweepAngleForProgress(progress)).apply {
                interpolator = DecelerateInterpolator()
                duration = 500
                addUpdateListener {
                    currentSweepAngle = it.animatedValue as Float
                    invalidate()
                }
            }
            animator?.start()
        } else {
            currentSweepAngle = calculateSweepAngleForProgress(progress)
            invalidate()
        }
    }

    private fun calculateSweepAngleForProgress(progress: Int): Float {
        // A progress of 45 out of 100 gives 162 degrees. abs makes a negative progress sweep the
        // same way as a positive one, and values above 100 sweep past a full ring.
        val angle = -(progress.toFloat() / maxProgress * maxSweepAngle)
        return abs(angle)
    }
}
