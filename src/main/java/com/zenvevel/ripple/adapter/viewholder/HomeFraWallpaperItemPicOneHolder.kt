/*
 * Holds one wallpaper row's views, looked up by id once when the holder is built so binding code
 * can fill them without repeated lookups.
 */
package com.zenvevel.ripple.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.zenvevel.ripple.R
import com.zenvevel.ripple.widget.AvenirNextMediumTextView
import com.zenvevel.ripple.widget.HelveticaNeueTextView

class HomeFraWallpaperItemPicOneHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Every property is non-null, so the inflated layout must hold a view of the matching type
     * under each id.
     */
    var ll_more_wallpaper:RelativeLayout = view.findViewById(R.id.ll_more_wallpaper)
    var tv_wallpaper_type: AvenirNextMediumTextView = view.findViewById(R.id.tv_wallpaper_type)
    var tv_wallpaper_count: HelveticaNeueTextView = view.findViewById(R.id.tv_wallpaper_count)
    var wallpaper_1: ImageView = view.findViewById(R.id.wallpaper_1)
}
