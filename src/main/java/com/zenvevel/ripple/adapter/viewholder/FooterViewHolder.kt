/*
 * Caches the root, text and animation image of a list footer row, resolving them once when the
 * holder is built.
 */
package com.zenvevel.ripple.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenvevel.ripple.R

/**
 * FooterViewHolder
 * adapter  footer ViewHolder
 */
class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var view: View
    var loaderMore_tv: TextView
    var footer_ll_root: RelativeLayout
    var animation_iv: ImageView

    init {
        // Keeps the constructor's view in its own field; it is the same object that
        // RecyclerView.ViewHolder exposes as itemView.
        this.view = view
        animation_iv = view.findViewById(R.id.article_load_iv)
        loaderMore_tv = view.findViewById(R.id.loaderMore_tv)
        footer_ll_root = view.findViewById(R.id.footer_ll_root)
    }
}
