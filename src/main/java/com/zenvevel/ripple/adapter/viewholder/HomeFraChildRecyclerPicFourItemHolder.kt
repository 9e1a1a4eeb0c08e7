/*
 * Caches one image view of a child grid item so binding code can reuse it without searching the
 * view tree again.
 */
package com.zenvevel.ripple.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.zenvevel.ripple.R

class HomeFraChildRecyclerPicFourItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    var wallpaper_1: ImageView

    init {
        wallpaper_1 = view.findViewById<View>(R.id.wallpaper_picfour_item) as ImageView
    }
}
