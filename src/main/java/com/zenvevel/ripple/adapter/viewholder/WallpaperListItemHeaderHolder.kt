/*
 * Holds the title text and back button container of the wallpaper list header row. Both are found
 * by id once, when the holder is built, and kept for reuse during binding.
 */
package com.zenvevel.ripple.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout

import com.zenvevel.ripple.R
import com.zenvevel.ripple.widget.AvenirNextRegularTextView

class WallpaperListItemHeaderHolder (// 封装Item布局的View
        var view: View) : RecyclerView.ViewHolder(view) {
var  tv_wallpaper_title:AvenirNextRegularTextView
    var rl_back_btn:RelativeLayout
    init {
        tv_wallpaper_title=view.findViewById(R.id.tv_wallpaper_title)
        rl_back_btn=view.findViewById(R.id.rl_back_btn)
    }
}
