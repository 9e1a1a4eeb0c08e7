/*
 * Switches an activity's window between fully opaque and half transparent by rewriting its layout
 * attributes, with alpha and dimAmount both set to 1 or both set to 0.5.
 */
package com.zenvevel.ripple.utils

import android.app.Activity

class ScreenBgLightUtil {
    companion object {
        fun setScreenBgLight(activity: Activity) {
            val window = activity.window
            val lp = window.attributes
            lp.alpha = 1f
            lp.dimAmount = 1f
            // The copy read from window.attributes only takes effect once it is assigned back.
            window.attributes = lp
        }

        fun setScreenBgDarken(activity: Activity) {
            val window = activity.window
            val lp = window.attributes
            lp.alpha = 0.5f
            lp.dimAmount = 0.5f
            window.attributes = lp
        }
    }
}
