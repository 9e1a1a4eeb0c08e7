/*
 * Wraps an ad row view without looking up any child views.
 */
package com.zenvevel.ripple.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View

class WallpaperAdViewHolder(// 封装Item布局的View
        var view: View) : RecyclerView.ViewHolder(view){
}
