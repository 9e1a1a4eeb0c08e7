/*
 * Clips a bitmap to a rounded rectangle whose four corners may each have their own radius, as a
 * Glide transformation. Radii are given in dp and converted to pixels once, in init. transform
 * paints the source through a shader along a rounded path onto a pooled bitmap of the same size.
 * equals, hashCode and the disk cache key let Glide tell instances with different radii apart.
 */
package com.zenvevel.ripple.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

/**
 * Glide transformation that clips the bitmap to a rectangle with a separate radius (in dp) for each corner.
 */
class RoundCorner constructor(
        context: Context,
        leftTop: Float = 0F,
        rightTop: Float = 0F,
        rightBottom: Float = 0F,
        leftBottom: Float = 0F) : BitmapTransformation() {
    /**
     * Built from the dp arguments, not the converted pixels, in the order leftTop, rightTop,
     * leftBottom, rightBottom; it feeds both hashCode and the disk cache key.
     */
    private val ID = "com.jadynai.kotlindiary.RoundCorner$leftTop$rightTop$leftBottom$rightBottom"
    private val leftTop: Float
    private val rightTop: Float
    private val leftBottom: Float
    private val rightBottom: Float
    private val ID_BYTES: ByteArray

    init {
        // From here on every radius is in pixels.
        this.leftTop = DipDpUtil.dip2px(context, leftTop).toFloat()
        this.rightTop = DipDpUtil.dip2px(context, rightTop).toFloat()
        this.leftBottom = DipDpUtil.dip2px(context, leftBottom).toFloat()
        this.rightBottom = DipDpUtil.dip2px(context, rightBottom).toFloat()
        // Encoded once, so updateDiskCacheKey reuses the same bytes on each call.
        ID_BYTES = ID.toByteArray(Key.CHARSET)
    }

    /**
     * Applies one radius to all four corners.
     */
    constructor(context: Context, r: Float) : this(context, r, r, r, r)

    /**
     * outWidth and outHeight are not read, so the result has the size of toTransform.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        // Pixels outside the rounded path are never drawn, so alpha must be kept for the corners
        // to show as transparent.
        bitmap.setHasAlpha(true)

        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        // The shader shares the canvas coordinates, so each source pixel lands at its own position
        // and only the part inside the path gets painted.
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        val rectF = RectF(0F, 0F, width.toFloat(), height.toFloat())
        // addRoundRect takes an x and a y radius per corner, clockwise from top-left, so each
        // value appears twice; if dip2px turns 8 into 16, RoundCorner(context, 8f) fills all eight
        // slots with 16.
        val radius = floatArrayOf(leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom)

        val path = Path()
        path.addRoundRect(rectF, radius, Path.Direction.CW)
        canvas.drawPath(path, paint)
        return bitmap
    }

    override fun equals(other: Any?): Boolean {
        if (other is RoundCorner) {
            // Compares pixel radii, not the dp values held in ID.
            return leftTop == other.leftTop &&
                    rightTop == other.rightTop &&
                    leftBottom == other.leftBottom &&
                    rightBottom == other.rightBottom
        }
        return false
    }

    override fun hashCode(): Int {
        return ID.hashCode() + leftTop.hashCode() + rightTop.hashCode() + leftBottom.hashCode() + rightBottom.hashCode()
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Only ID goes into the digest, so the disk key follows the dp arguments.
        messageDigest.update(ID_BYTES)
    }
}
