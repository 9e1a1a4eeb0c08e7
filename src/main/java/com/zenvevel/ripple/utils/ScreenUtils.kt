package com.zenvevel.ripple.utils

import android.content.Context

class ScreenUtils {
    companion object {
        /**
         * Width of the screen in pixels, as the resources see it (follows the orientation).
         */
        fun getScreenWidth(context: Context): Int {
            // This is in pixels, not dp: 1080 px at density 3 is 360 dp.
            return context.resources.displayMetrics.widthPixels
        }

        /**
         * Height of the screen in pixels, as the resources see it.
         */
        fun getScreenHeight(context: Context): Int {
            return context.resources.displayMetrics.heightPixels
        }
    }
}
