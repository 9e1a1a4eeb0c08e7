package com.zenvevel.ripple.widget.RCWeiget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * A RelativeLayout whose children are clipped to a rectangle with 6dp rounded corners, the same
 * corners as the shadowed tiles around it.
 */
class RCRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        RelativeLayout(context, attrs) {

    private val radius = 6 * resources.displayMetrics.density
    private val clipPath = Path()

    /**
     * Rebuilt on every size change so the corners stay at the view's edges.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        clipPath.addRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), radius, radius, Path.Direction.CW)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Clipping in dispatchDraw rather than onDraw clips the children; save and restore keep
        // the clip out of later drawing.
        val saveCount = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(saveCount)
    }
}
