package com.zenvevel.ripple.widget

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.zenvevel.ripple.utils.FontCustomUtil

/**
 * A TextView drawn in the AvenirNextMedium font from the app's assets (FontCustomUtil.setAvenirNextMediumFont).
 */
class AvenirNextMediumTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatTextView(context, attrs) {

    init {
        // Runs after the layout's attributes are read, so this font replaces any fontFamily set in
        // XML.
        typeface = FontCustomUtil.setAvenirNextMediumFont(context)
    }
}
