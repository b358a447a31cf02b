package com.soldelor.oblalin.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.soldelor.oblalin.R

/**
 * A vertical slider for the gain of one equalizer band, [MIN_GAIN] dB at the bottom to [MAX_GAIN] dB
 * at the top. A drag moves [gain] (keeping the gain before it in [prevGain]) and calls
 * [onProgressChanged] when the finger lifts, or on every move while [shouldTrackProgress].
 * [frequencyTargetValue] and [frequencyTargetUnit] (layout attributes) name the band's frequency.
 */
class VerticalSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var gain = 0.0
        set(value) {
            // Every write is clamped to -6..6 dB, including writes from code.
            field = value.coerceIn(MIN_GAIN, MAX_GAIN)
            invalidate()
        }
    var prevGain = 0.0
    var onProgressChanged: (() -> Unit)? = null
    var shouldTrackProgress = false

    /** Drawn highlighted while the user adjusts it. */
    var editing = false
    var disabled = false
    var frequencyTargetValue = ""
    var frequencyTargetUnit = ""

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 6f }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        context.obtainStyledAttributes(attrs, R.styleable.VerticalSeekBar).apply {
            frequencyTargetValue = getString(R.styleable.VerticalSeekBar_frequencyTargetValue) ?: ""
            frequencyTargetUnit = getString(R.styleable.VerticalSeekBar_frequencyTargetUnit) ?: ""
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = width / 2f
        val radius = width / 4f
        trackPaint.color = ContextCompat.getColor(context, R.color.belkin_audio_med_grey)
        canvas.drawLine(x, radius, x, height - radius, trackPaint)
        thumbPaint.color = ContextCompat.getColor(context, if (editing) R.color.primary_color_two else R.color.primary_header_color)
        canvas.drawCircle(x, yForGain(radius), radius, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false lets the touch pass to the views beneath.
        if (disabled || !isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps a scrolling parent from taking over the vertical drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                prevGain = gain
                editing = true
                // Set on every touch-down, so moves report unless shouldTrackProgress is cleared
                // during the drag.
                shouldTrackProgress = true
                gain = gainForY(event.y)
            }
            MotionEvent.ACTION_MOVE -> {
                gain = gainForY(event.y)
                if (shouldTrackProgress) onProgressChanged?.invoke()
            }
            MotionEvent.ACTION_UP -> {
                gain = gainForY(event.y)
                // The lift always reports, whatever shouldTrackProgress is.
                onProgressChanged?.invoke()
            }
            // A cancelled drag restores the gain from before it, with no callback.
            MotionEvent.ACTION_CANCEL -> gain = prevGain
        }
        return true
    }

    private fun yForGain(radius: Float): Float {
        val span = height - 2 * radius
        // MAX_GAIN sits at the top, so gain 0 is halfway, at radius + span / 2.
        return radius + span * ((MAX_GAIN - gain) / (MAX_GAIN - MIN_GAIN)).toFloat()
    }

    // Whole steps of [STEP] dB
    private fun gainForY(y: Float): Double {
        val radius = width / 4f
        // The span is at least 1 px, so a view shorter than its thumb never divides by zero or by
        // a negative span.
        val span = (height - 2 * radius).coerceAtLeast(1f)
        val fraction = ((y - radius) / span).coerceIn(0f, 1f)
        // Example: fraction 0.3 gives 6 - 3.6 = 2.4 dB, which rounds to 2.5.
        return Math.round((MAX_GAIN - fraction * (MAX_GAIN - MIN_GAIN)) / STEP) * STEP
    }

    companion object {
        const val MIN_GAIN = -6.0
        const val MAX_GAIN = 6.0
        const val STEP = 0.5
    }
}
