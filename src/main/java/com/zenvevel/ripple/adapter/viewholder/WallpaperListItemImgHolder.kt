/*
 * Holds the image and lock icon of one wallpaper list cell, both found by id when the holder is
 * built.
 */
package com.zenvevel.ripple.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.zenvevel.ripple.R

class WallpaperListItemImgHolder (// 封装Item布局的View
        var view: View) : RecyclerView.ViewHolder(view) {

var  wallpaper_img:ImageView
    var  iv_wallpaper_viewimg_lock:ImageView
    init {
        // The field name differs from its layout id.
        wallpaper_img=view.findViewById(R.id.iv_wallpaper_viewimg)
        iv_wallpaper_viewimg_lock=view.findViewById(R.id.iv_wallpaper_viewimg_lock)
    }
}
