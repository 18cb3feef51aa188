/*
 * Draws a camera scanning overlay that dims everything except a clear window in the middle, either
 * a circle or a rounded rectangle. onDraw chooses the shape from circleMode. It builds an
 * inverse-filled path around the window and draws a half-transparent white outline just inside the
 * window's edge. It then darkens the area outside the window by clipping to that path and filling
 * with half-alpha black. setCircleMode and setRectangleMode only change fields and do not
 * invalidate, so a new shape appears on the next redraw. drawScanner adds a line view that slides
 * up and down inside the window, sized with the same rectangle math as drawSquare; stopScanner
 * cancels the animation and removes the line.
 */
package com.bratavia.berbixverify.views

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import com.bratavia.berbixverify.R

/**
 * Scanner overlay view
 * Used to draw various overlay modes.
 */
internal class WindowOverlayView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private var circleMode = false
    /**
     * Window width divided by height; a value of zero or less makes the rectangle as tall as the
     * view.
     */
    private var ratio = 0f
    /**
     * Read from a dimension resource. It is shared by all three paints and used to inset the
     * outline by half its width.
     */
    private var strokeWidth = 1f
    val transparentPaint = Paint()
    val semiBlackPaint = Paint()
    val strokePaint = Paint()
    private var objectAnimator: ObjectAnimator? = null
    private var animateView: View? = null
    val path = Path()

    init {
        initPaints()
        // A ViewGroup skips onDraw by default, so without this call no overlay would be drawn.
        setWillNotDraw(false)
    }

    fun initPaints() {
        strokeWidth = resources.getDimension(R.dimen.window_overlay_stroke_width)
        transparentPaint.apply {
            color = Color.TRANSPARENT
            strokeWidth = this@WindowOverlayView.strokeWidth
        }
        semiBlackPaint.apply {
            // This paint is fully transparent, so drawing the path with it adds nothing visible;
            // the dimming comes from the clipped drawColor.
            color = Color.TRANSPARENT
            strokeWidth = this@WindowOverlayView.strokeWidth
        }
        strokePaint.apply {
            // White at alpha 128 of 255, which is about half opacity.
            color = ColorUtils.setAlphaComponent(Color.WHITE, 128)
            strokeWidth = this@WindowOverlayView.strokeWidth
            style = Paint.Style.STROKE
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (circleMode) {
            drawCircle(canvas)
        } else {
            drawSquare(canvas)
        }
    }

    /** Draws the rectangle overlay mode */
    private fun drawSquare(canvas: Canvas) {
        path.reset()

        val width = width
        val height = height
        val size = Point(width / 2, height / 2)

        // The smaller view side minus the margin, capped at the view width. For example, a
        // 1080x1920 view with a 64 px margin gives 1016.
        val rectangleWidth =
            Math.min(Math.min(this.width, this.height) - resources.getDimensionPixelSize(R.dimen.window_overlay_rectangle_margin), width)
        // Height follows the ratio but never exceeds the view height. For example, a width of 1016
        // at ratio 1.5 gives about 677.3.
        val rectangleHeight = if (ratio > 0f) {
            Math.min(this.height.toFloat(), rectangleWidth / ratio)
        } else {
            this.height.toFloat()
        }

        // A rectangle centred in the view.
        val rect = RectF(size.x - rectangleWidth / 2f, size.y - rectangleHeight / 2f, size.x + rectangleWidth / 2f, size.y + rectangleHeight / 2f)
        val radius = resources.getDimension(R.dimen.window_overlay_corner_radius)
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        // An inverse fill makes the path cover everything outside the rounded rectangle, so the
        // later clipPath restricts the dimming to the surroundings.
        path.fillType = Path.FillType.INVERSE_EVEN_ODD

        canvas.drawRoundRect(rect, radius, radius, transparentPaint)
        // Insetting by half the stroke keeps the whole outline inside the window's edge.
        canvas.drawRoundRect(
            RectF(
                rect.left + strokeWidth / 2f,
                rect.top + strokeWidth / 2f,
                rect.right - strokeWidth / 2f,
                rect.bottom - strokeWidth / 2f
            ),
            radius,
            radius,
            strokePaint
        )
        canvas.drawPath(path, semiBlackPaint)
        canvas.save()
        canvas.clipPath(path)
        // Half-alpha black, painted only outside the window because of the clip.
        canvas.drawColor(ColorUtils.setAlphaComponent(Color.BLACK, 128))
        canvas.restore()
    }

    /** Draws the circle overlay mode */
    private fun drawCircle(canvas: Canvas) {
        // The integer halving happens before the float margin is subtracted. For example, a 1081
        // px short side gives 540 minus the margin.
        val radius: Float =
            Math.min(width, height) / 2 - resources.getDimension(R.dimen.window_overlay_circle_margin)
        path.reset()
        path.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW)
        path.fillType = Path.FillType.INVERSE_EVEN_ODD
        canvas.drawCircle(width / 2f, height / 2f, radius, transparentPaint)
        canvas.drawCircle(width / 2f, height / 2f, radius - strokeWidth / 2, strokePaint)
        canvas.drawPath(path, semiBlackPaint)
        canvas.save()
        canvas.clipPath(path)
        canvas.drawColor(ColorUtils.setAlphaComponent(Color.BLACK, 128))
        canvas.restore()
    }

    /**
     * Set the window cutout to be a circle
     */
    fun setCircleMode() {
        this.circleMode = true
    }

    /**
     * Set the window cutout to be a rectangle
     *
     * @param ratio width of rectangle divided by height
     */
    fun setRectangleMode(ratio: Float) {
        this.circleMode = false
        this.ratio = ratio
    }

    /**
     * Draws the scanner to use with overlay mode
     */
    fun drawScanner() {
        // Runs after 100 ms on the view's handler and reads width and height at that moment.
        postDelayed({
            val width = width
            // Repeats drawSquare's sizing so that the line spans the same window.
            val rectangleWidth =
                Math.min(Math.min(this.width, this.height) - resources.getDimensionPixelSize(R.dimen.window_overlay_rectangle_margin), width)
            val rectangleHeight = if (ratio > 0f) {
                Math.min(this.height.toFloat(), (rectangleWidth / ratio).toFloat())
            } else {
                this.height.toFloat()
            }
            animateView = View(context)
            animateView?.background = ResourcesCompat.getDrawable(resources, R.drawable.v1_scanner_line, null)
            // The line is the window width less a margin, with a fixed height, and is centred in
            // the layout.
            val layoutParams =
                LayoutParams(rectangleWidth - context.resources.getDimensionPixelSize(R.dimen.scanner_animation_margin),
                    context.resources.getDimensionPixelSize(R.dimen.scanner_animation_height))
            layoutParams.gravity = Gravity.CENTER
            animateView?.layoutParams = layoutParams
            // Moves the line from a quarter of the window height above the centre to a quarter
            // below it, taking 1.5 s each way and reversing forever. For example, a height of 677
            // gives about ±169 px.
            objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                animateView,
                PropertyValuesHolder.ofFloat(TRANSLATION_Y, -(rectangleHeight / 4), rectangleHeight / 4)
            ).apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 1500L
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                start()
            }
            addView(animateView)
        }, 100L)
    }

    /**
     * Stop the scanner
     */
    fun stopScanner() {
        // Cancels the endless animation and detaches the line. A later drawScanner creates a new
        // view and a new animator.
        objectAnimator?.cancel()
        removeView(animateView)
    }

}
