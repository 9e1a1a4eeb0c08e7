/*
 * Holds the views of one video wallpaper cell: a VideoSurfaceView for playback, a preview image
 * and a lock icon. All are found by id when the holder is built.
 */
package com.zenvevel.ripple.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.zenvevel.ripple.R
import com.zenvevel.ripple.widget.RoundVideo.VideoSurfaceView

class WallpaperListItemVideoHolder (// 封装Item布局的View
        var view: View) : RecyclerView.ViewHolder(view) {

var  iv_wallpaper_viewvideo: VideoSurfaceView
    var  iv_wallpaper_video_previewimg:ImageView
    var  iv_wallpaper_viewvideo_lock:ImageView

    init {

        // WallpaperListItemVideoHolder2 uses these same three ids, but there the video id must
        // name an IjkplayerVideoView_RounConner instead.
        iv_wallpaper_viewvideo=view.findViewById(R.id.iv_wallpaper_viewvideo)
        iv_wallpaper_video_previewimg=view.findViewById(R.id.iv_wallpaper_video_previewimg)
        iv_wallpaper_viewvideo_lock=view.findViewById(R.id.iv_wallpaper_viewvideo_lock)
    }
}
