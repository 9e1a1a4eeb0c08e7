/*
 * Caches the video surface and preview image of one child video item, looked up once at
 * construction so an adapter can reuse them on every bind.
 */
package com.zenvevel.ripple.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.zenvevel.ripple.R
import com.zenvevel.ripple.widget.RoundVideo.VideoSurfaceView

class HomeFraChildRecyclerPicFourItemVideoHolder(view: View) : RecyclerView.ViewHolder(view) {
    var iv_wallpaper_viewvideo: VideoSurfaceView = view.findViewById(R.id.iv_wallpaper_viewvideo)
    var iv_wallpaper_video_previewimg: ImageView = view.findViewById(R.id.iv_wallpaper_video_previewimg)

}
