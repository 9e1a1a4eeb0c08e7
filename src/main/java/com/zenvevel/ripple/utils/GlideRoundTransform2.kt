package com.zenvevel.ripple.utils

import android.content.Context

/**
 * The rounded-corner transformation under its other name: a RoundCorner with the same radius (in
 * dp) on all four corners.
 */
fun GlideRoundTransform2(context: Context, radius: Int): RoundCorner = RoundCorner(context, radius.toFloat())
