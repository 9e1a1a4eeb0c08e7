/*
 * Holds the views of one video wallpaper cell: an IjkplayerVideoView_RounConner for playback, a
 * preview image and a lock icon. All are found by id when the holder is built.
 */
package com.zenvevel.ripple.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.zenvevel.ripple.R
import com.zenvevel.ripple.widget.ijkplayerVideo.IjkplayerVideoView_RounConner

class WallpaperListItemVideoHolder2 (// 封装Item布局的View
        var view: View) : RecyclerView.ViewHolder(view) {

var  iv_wallpaper_viewvideo: IjkplayerVideoView_RounConner
    var  iv_wallpaper_video_previewimg:ImageView
    var  iv_wallpaper_viewvideo_lock:ImageView

    init {

        // This id must resolve to that player type in whichever layout is inflated for this
        // holder.
        iv_wallpaper_viewvideo=view.findViewById(R.id.iv_wallpaper_viewvideo)
        iv_wallpaper_video_previewimg=view.findViewById(R.id.iv_wallpaper_video_previewimg)
        iv_wallpaper_viewvideo_lock=view.findViewById(R.id.iv_wallpaper_viewvideo_lock)
    }
}
