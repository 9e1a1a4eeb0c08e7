package com.zenvevel.ripple.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.zenvevel.ripple.R

/**
 * A video row shown as a still or animated image (wallpaper_list_item_video3), with its lock
 * overlay.
 */
class WallpaperListItemVideoHolder3 (
        var view: View) : RecyclerView.ViewHolder(view) {

    var  iv_wallpaper_viewvideo: ImageView
    var  iv_wallpaper_viewvideo_lock: ImageView

    /**
     * Both views are looked up once per holder, so a recycled row is rebound without another
     * findViewById.
     */
    init {
        iv_wallpaper_viewvideo=view.findViewById(R.id.iv_wallpaper_viewvideo)
        iv_wallpaper_viewvideo_lock=view.findViewById(R.id.iv_wallpaper_viewvideo_lock)
    }
}
