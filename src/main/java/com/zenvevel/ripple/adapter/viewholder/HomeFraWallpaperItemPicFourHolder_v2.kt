/*
 * Caches the header views of one home-list row and a nested RecyclerView, where the other row
 * holder has four fixed image views instead.
 */
package com.zenvevel.ripple.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import com.zenvevel.ripple.R
import com.zenvevel.ripple.widget.AvenirNextMediumTextView
import com.zenvevel.ripple.widget.HelveticaNeueTextView

class HomeFraWallpaperItemPicFourHolder_v2(view: View) : RecyclerView.ViewHolder(view) {
    var ll_more_wallpaper: RelativeLayout = view.findViewById(R.id.ll_more_wallpaper)
    var tv_wallpaper_type: AvenirNextMediumTextView = view.findViewById(R.id.tv_wallpaper_type)
    var tv_wallpaper_count: HelveticaNeueTextView = view.findViewById(R.id.tv_wallpaper_count)
    /**
     * The nested list needs its own adapter and layout manager, set by the binding code, before it
     * can show any items.
     */
    var recycle_picfour: RecyclerView = view.findViewById(R.id.recycle_picfour)

}
