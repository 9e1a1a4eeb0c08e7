/*
 * Holds the views of a native ad row so an adapter can bind a NativeAd into them. Each child is
 * looked up by id in init, and nativeAd is a slot that starts null.
 */
package com.zenvevel.ripple.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenvevel.ripple.R
import com.facebook.ads.NativeAd

class HomeListHoriztialFbAdHolder(view:View) : RecyclerView.ViewHolder(view) {
    var view:View

    /**
     * Nothing in this holder assigns it, so it stays null until the binding code sets it.
     */
    var nativeAd: NativeAd? = null
    var itemV: LinearLayout

    var rl_fbad_horiztional_showder:RelativeLayout

    var nativeAdTitle: TextView
    var nativeAdBody: TextView
    var nativeAdContentImg: ImageView
    var nativeAdCallToAction: RelativeLayout
    var adChoicesContainer: LinearLayout

    init {
        this.view = view
        // These lookups go through this.view, the same object handed to the superclass as
        // itemView.
        itemV = this.view.findViewById(R.id.native_fbad_container)
        rl_fbad_horiztional_showder = this.view.findViewById(R.id.rl_fbad_horiztional_showder)
        nativeAdTitle = this.view.findViewById(R.id.native_ad_title)
        nativeAdBody = this.view.findViewById(R.id.native_ad_body)
        nativeAdContentImg = this.view.findViewById(R.id.iv_fbad)
        nativeAdCallToAction = this.view.findViewById(R.id.native_ad_call_to_action)
        adChoicesContainer = this.view.findViewById(R.id.ad_choices_container)
    }
}
