/*
 * Implements a scratch-card view: a cover image is painted into an offscreen bitmap, and finger
 * strokes are drawn onto that bitmap with a CLEAR transfer mode, which turns the covered pixels
 * transparent. Touch events go through touchStart, touchMove and touchUp into drawPath. drawPath
 * commits each stroke segment to the offscreen canvas and then calls checkRevealed. That check
 * crops the bitmap on a worker thread, measures its transparent share and reports it as a
 * percentage to revealListener on the main thread. The offscreen canvas exists only after
 * onSizeChanged, so strokes made before layout change nothing in the bitmap.
 */
package br.com.selvenex.smartpromo.view.instantprize

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View

import br.com.selvenex.smartpromo.util.FSPAsync
import br.com.selvenex.smartpromo.util.FSPLog
import br.com.selvenex.smartpromo.util.extensions.BitmapUtils

import java.util.concurrent.atomic.AtomicInteger

/**
 * targetWidth and targetHeight are used only when the cover drawable has to be rasterised into a
 * new bitmap.
 */
class FSPScratchView (context: Context, scratchImage: Drawable, targetWidth: Int, targetHeight: Int) : View(context) {
    private val erasePaint = Paint()
    private val touchPath = Path()
    /**
     * Draws into scratchBitmap and stays null until onSizeChanged, which is why every use goes
     * through a safe call.
     */
    private var canvas: Canvas? = null
    /**
     * Holds only the segment since the last committed point, because drawPath resets it after each
     * commit.
     */
    private val erasePath = Path()
    private val bitmapPaint = Paint(Paint.DITHER_FLAG)
    private var lastX: Float = 0f
    private var lastY: Float = 0f
    internal var scratchBitmap: Bitmap
    /**
     * Counts reveal calculations still running; it is changed on both the main thread and worker
     * threads.
     */
    internal val threadCount = AtomicInteger()
    /**
     * Receives the transparent share scaled to 0–100 on the main thread; while it is null, no
     * calculation starts.
     */
    var revealListener: ((percent: Float) -> Unit)? = null
    private val drawable: BitmapDrawable

    /**
     * Gives the whole view in its own coordinates, for example [0, 0, 300, 200] for a 300x200
     * view.
     */
    private val viewBounds: IntArray
        get() = intArrayOf(0, 0, 0 + width, 0 + height)

    init {
        scratchBitmap = drawableToBitmap(scratchImage, targetWidth, targetHeight)

        erasePaint.isAntiAlias = true
        erasePaint.isDither = true
        erasePaint.color = Color.RED
        erasePaint.style = Paint.Style.STROKE
        erasePaint.strokeJoin = Paint.Join.BEVEL
        erasePaint.strokeCap = Paint.Cap.ROUND
        // CLEAR erases the pixels under the stroke instead of painting them red.
        erasePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        erasePaint.strokeWidth = STROKE_WIDTH

        drawable = BitmapDrawable(resources, scratchBitmap)
        drawable.setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawBitmap(scratchBitmap, 0f, 0f, bitmapPaint)
        // Draws the pending segment, which has not yet been committed to the bitmap, on top of it.
        canvas.drawPath(erasePath, erasePaint)
    }

    private fun touchStart(x: Float, y: Float) {
        erasePath.reset()
        erasePath.moveTo(x, y)
        lastX = x
        lastY = y
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Recreates the bitmap at the view size and repaints the cover, so earlier scratches are
        // gone after a size change.
        scratchBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        canvas = Canvas(scratchBitmap)
        val rect = Rect(0, 0, width, height)
        drawable.bounds = rect
        drawable.draw(canvas!!)
    }

    /**
     * For a 300x200 view, cx is 150 and sx is 0+150-150, which is 0, so the cleared rectangle is
     * exactly the view bounds.
     */
    private fun clear() {
        val viewBounds = viewBounds
        val ox = viewBounds[0]
        val oy = viewBounds[1]
        val ex = viewBounds[2]
        val ey = viewBounds[3]
        val w = ex - ox
        val h = ey - oy
        val cx = w / 2
        val cy = h / 2
        val sx = ox + cx - cx
        val sy = oy + cy - cy
        val ex2 = sx + w
        val ey2 = sy + h
        val clearPaint = Paint()
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        canvas?.drawRect(sx.toFloat(), sy.toFloat(), ex2.toFloat(), ey2.toFloat(), clearPaint)

        checkRevealed()
        invalidate()
    }

    private fun touchMove(x: Float, y: Float) {
        if (!isEnabled) {
            return
        }
        val dx = Math.abs(x - lastX)
        val dy = Math.abs(y - lastY)
        // A move from (10,10) to (12,13) is below 4 on both axes, so it adds no segment.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Curves to the midpoint of the old and new points, with the old point as control,
            // which smooths the stroke.
            erasePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
            lastX = x
            lastY = y
            drawPath()
        }
        touchPath.reset()
        touchPath.addCircle(lastX, lastY, 30f, Path.Direction.CW)
    }

    /**
     * Restarting erasePath at the last point keeps onDraw from redrawing segments that are already
     * committed.
     */
    private fun drawPath() {
        erasePath.lineTo(lastX, lastY)
        canvas?.drawPath(erasePath, erasePaint)
        touchPath.reset()
        erasePath.reset()
        erasePath.moveTo(lastX, lastY)
        checkRevealed()
    }

    fun mask() {
        clear()
        canvas?.drawBitmap(scratchBitmap, 0f, 0f, bitmapPaint)
        invalidate()
    }

    private fun touchUp() {
        drawPath()
    }

    /**
     * Returning true keeps the MOVE and UP events of a gesture coming; any other action is
     * consumed without drawing.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        val x = event.x
        val y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStart(x, y)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                touchMove(x, y)
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                touchUp()
                invalidate()
            }
        }
        return true
    }

    val color: Int
        get() = erasePaint.color

    /**
     * A BitmapDrawable with a bitmap is returned as it is, whatever sw and sh are.
     */
    private fun drawableToBitmap(drawable: Drawable, sw: Int, sh: Int): Bitmap {
        if (drawable is BitmapDrawable) {
            if (drawable.bitmap != null) {
                return drawable.bitmap
            }
        }

        val bitmap: Bitmap

        if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            bitmap = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888)
        } else {
            bitmap = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888)
        }

        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, sw, sh)
        drawable.draw(canvas)
        return bitmap
    }

    private fun checkRevealed() {
        if (revealListener != null) {
            val bounds = viewBounds
            val checkX = bounds[0]
            val checkY = bounds[1]
            val checkWidth = bounds[2] - bounds[0]
            val checkHeight = bounds[3] - bounds[1]

            // The revealed share is computed off the main thread, with at most two calculations at once
            if (threadCount.get() > 1) {
                // With two or more calculations running, this update is dropped and the listener
                // hears only from those already started.
                return
            }

            // Decremented in finally, so a failed crop still frees a slot.
            threadCount.incrementAndGet()
            val calculationThread = Thread(Runnable {
                // Stays 0 if cropping or measuring throws, so a failure is reported as 0.
                var transparent = 0f

                try {
                    val cropped = Bitmap.createBitmap(scratchBitmap, checkX, checkY, checkWidth, checkHeight)
                    transparent = with(BitmapUtils) { cropped.getTransparentPixelPercent() }
                } catch (e: Exception) {
                    FSPLog.e("Failed on calculate percentage", e)
                } finally {
                    threadCount.decrementAndGet()
                }

                FSPAsync.runInMain {
                    // A measured value of 0.42 is reported as 42.
                    revealListener?.invoke(transparent * 100)
                }
            })
            calculationThread.start()
        }
    }

    companion object {
        const val STROKE_WIDTH = 60f
        /**
         * The move needed on at least one axis, in pixels, before touchMove adds a segment.
         */
        private const val TOUCH_TOLERANCE = 4f
    }
}
