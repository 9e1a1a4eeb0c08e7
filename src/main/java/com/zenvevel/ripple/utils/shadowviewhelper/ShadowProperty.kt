package com.zenvevel.ripple.utils.shadowviewhelper

/**
 * How ShadowViewDrawable draws its shadow: colour, vertical offset and blur radius in px, and the
 * sides (LEFT, TOP, RIGHT, BOTTOM flags, or ALL) where room is left for it. Setters chain.
 */
class ShadowProperty {
    /**
     * 0 is fully transparent, so no shadow shows until a colour is set.
     */
    internal var shadowColor = 0
    internal var shadowDy = 0
    internal var shadowRadius = 0
    internal var shadowSide = ALL

    fun setShadowColor(color: Int): ShadowProperty = apply { shadowColor = color }

    fun setShadowDy(dy: Int): ShadowProperty = apply { shadowDy = dy }

    fun setShadowRadius(radius: Int): ShadowProperty = apply { shadowRadius = radius }

    fun setShadowSide(side: Int): ShadowProperty = apply { shadowSide = side }

    companion object {
        /**
         * There is one hex digit per side, so flags combine with or: LEFT or TOP is 0x0011, and
         * ALL sets all four.
         */
        const val LEFT = 0x0001
        const val TOP = 0x0010
        const val RIGHT = 0x0100
        const val BOTTOM = 0x1000
        const val ALL = 0x1111
    }
}
