/*
 * Keeps a header row's views, found by id in the inflated view when the holder is created, for an
 * adapter to fill.
 */
package com.zenvevel.ripple.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.zenvevel.ripple.R
import com.zenvevel.ripple.widget.AvenirNextRegularTextView
import com.zenvevel.ripple.widget.banner.BannerView

class HomeFragHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var rl_topnew_paper:RelativeLayout = view.findViewById(R.id.rl_topnew_paper)
    /**
     * This is the only nullable property here, so a layout without this id gives a null banner and
     * callers must check it.
     */
    var banner: BannerView? = view.findViewById(R.id.iv_new_update_banner)
    var tv_time: AvenirNextRegularTextView = view.findViewById(R.id.tv_time)
    var rl_pj_title:RelativeLayout = view.findViewById(R.id.rl_pj_title)
    var ll_home_collection:LinearLayout = view.findViewById(R.id.ll_home_collection)
}
