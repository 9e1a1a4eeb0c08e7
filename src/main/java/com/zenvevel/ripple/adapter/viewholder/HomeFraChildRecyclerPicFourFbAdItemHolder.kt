/*
 * Caches the views of a Facebook native ad row in the home list: container, title, body, image,
 * call-to-action button and choices container. Alongside them it holds a slot for the NativeAd
 * object itself. The views are resolved once, in init.
 */
package com.zenvevel.ripple.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenvevel.ripple.R
import com.facebook.ads.NativeAd

/**
 * HomeFraChildRecyclerPicFourFbAdItemHolder
 * 主页signin 第4个位置广告条 ViewHolder
 */
class HomeFraChildRecyclerPicFourFbAdItemHolder(view: View): RecyclerView.ViewHolder(view) {
    var itemV1: RelativeLayout
    var nativeAdTitle1: TextView
    var nativeAdBody1: TextView
    var nativeAdContentImg1: ImageView
    var nativeAdCallToAction1: Button
    var adChoicesContainer1: LinearLayout
    /**
     * Nullable and initially null; nothing in this class clears it, so a recycled holder still
     * refers to the last ad assigned to it.
     */
    var nativeAd: NativeAd? = null

    /**
     * All six lookups run once when the holder is created, so binding reuses these references
     * without searching the view tree again.
     */
    init {
        itemV1 = view.findViewById<RelativeLayout>(R.id.native_fbad_container_homelist)
        nativeAdTitle1 = view.findViewById<TextView>(R.id.native_ad_title_homelist)
        nativeAdBody1 = view.findViewById<TextView>(R.id.native_ad_body_homelist)
        nativeAdContentImg1 = view.findViewById<ImageView>(R.id.iv_fbad_homelist)
        nativeAdCallToAction1 = view.findViewById<Button>(R.id.native_ad_call_to_action_homelist)
        adChoicesContainer1 = view.findViewById<LinearLayout>(R.id.ad_choices_container_homelist)
    }
}
