/*
 * The inherited TextureView player gets rounded corners by clipping the children's drawing to a
 * path. The path is rebuilt on every size change, and playback is left entirely to the superclass.
 */
package com.zenvevel.ripple.widget.ijkplayerVideo

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

/**
 * IjkplayerVideoView_TextureView with the video clipped to 3dp rounded corners, like the image
 * tiles of the wallpaper grid.
 */
class IjkplayerVideoView_RounConner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        IjkplayerVideoView_TextureView(context, attrs) {

    /**
     * This is 3dp in pixels: at a density of 2.0 the corners have a 6px radius.
     */
    private val radius = 3 * resources.displayMetrics.density
    private val clipPath = Path()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        clipPath.addRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), radius, radius, Path.Direction.CW)
    }

    /**
     * Saving first lets restoreToCount drop the clip once the children have drawn.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val saveCount = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(saveCount)
    }
}
