/*
 * Caches one image view for a child item, using the same view ID as the picture-only child grid
 * holder.
 */
package com.zenvevel.ripple.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.zenvevel.ripple.R

class HomeFraChildRecyclerVideo2FourItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    var wallpaper_1: ImageView

    init {
        wallpaper_1 = view.findViewById<View>(R.id.wallpaper_picfour_item) as ImageView
    }
}
