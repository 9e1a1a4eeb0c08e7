/*
 * Holds an ad row's views for a ring list, found by id once in init, plus a nativeAd slot that
 * starts null. Unlike HomeListHoriztialFbAdHolder, its container is a RelativeLayout, its
 * call-to-action is an ImageView, and it has an extra ad tag text view.
 */
package com.zenvevel.ripple.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenvevel.ripple.R
import com.zenvevel.ripple.widget.AvenirNextDemiBoldTextView
import com.facebook.ads.NativeAd

class RingListADItemViewHolder(view:View): RecyclerView.ViewHolder(view) {
    var view: View
    var nativeAd: NativeAd? = null
    var itemV: RelativeLayout
    var ll_shadow:LinearLayout
    var nativeAdTitle: TextView
    var nativeAdBody: TextView
    var nativeAdContentImg: ImageView
    /**
     * Because this is typed as ImageView, the view under this id must be an ImageView or building
     * the holder fails on the cast.
     */
    var nativeAdCallToAction: ImageView
    var adChoicesContainer: LinearLayout
    var tv_ad_tag:AvenirNextDemiBoldTextView
    init {
        this.view = view
        itemV = this.view.findViewById(R.id.rl_ring_list_ad)
        ll_shadow = this.view.findViewById(R.id.ll_shadow_ringlist_ad_item)
        nativeAdTitle = this.view.findViewById(R.id.tv_ring_ad_title)
        nativeAdBody = this.view.findViewById(R.id.tv_ring_ad_content)
        nativeAdContentImg = this.view.findViewById(R.id.iv_ring_ad_background)
        nativeAdCallToAction = this.view.findViewById(R.id.iv_ring_play_or_stop_ad)
        adChoicesContainer = this.view.findViewById(R.id.ad_choices_container_ringlist)
        tv_ad_tag = this.view.findViewById(R.id.tv_ad_tag)

    }

}
