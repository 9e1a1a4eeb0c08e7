package com.zenvevel.ripple.utils.shadowviewhelper

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A background of a rounded rectangle (corner radii rx, ry in px) filled with color, inset by the
 * shadow radius on the sides the ShadowProperty flags, and casting the property's shadow there.
 * Paint shadows are drawn only on a software layer, so views using it set one.
 */
class ShadowViewDrawable(private val shadowProperty: ShadowProperty, color: Int, private val rx: Int, private val ry: Int) :
        Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val drawRect = RectF()

    init {
        paint.color = color
        // Set once here, so later changes to the ShadowProperty do not reach the paint.
        // onBoundsChange still reads the radius and sides anew.
        paint.setShadowLayer(shadowProperty.shadowRadius.toFloat(), 0f, shadowProperty.shadowDy.toFloat(),
                shadowProperty.shadowColor)
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        val inset = shadowProperty.shadowRadius
        val side = shadowProperty.shadowSide
        // The inset leaves a band as wide as the blur radius free for the shadow. On an unflagged
        // side the rectangle reaches the edge. E.g. bounds 0..100, radius 8, ALL gives a rectangle
        // from 8 to 92.
        drawRect.set(
                (bounds.left + if (side and ShadowProperty.LEFT != 0) inset else 0).toFloat(),
                (bounds.top + if (side and ShadowProperty.TOP != 0) inset else 0).toFloat(),
                (bounds.right - if (side and ShadowProperty.RIGHT != 0) inset else 0).toFloat(),
                (bounds.bottom - if (side and ShadowProperty.BOTTOM != 0) inset else 0).toFloat())
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(drawRect, rx.toFloat(), ry.toFloat(), paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
