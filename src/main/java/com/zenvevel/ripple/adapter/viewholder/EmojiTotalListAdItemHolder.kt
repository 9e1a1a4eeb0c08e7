/*
 * Caches the views of an ad row in the full emoji list: container, title, image, choices container
 * and overlay, plus a slot for the ad itself. The view fields are non-null and assigned only in
 * init, so every lookup runs once, at construction, before any binding code reads them.
 */
package com.zenvevel.ripple.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenvevel.ripple.R
import com.zenvevel.ripple.widget.AvenirNextUltraLightTextView
import com.facebook.ads.NativeAd

/**
 * EmojiTotalListAdItemHolder
 * 表情列表广告布局 ViewHolder
 */
class EmojiTotalListAdItemHolder(view: View): RecyclerView.ViewHolder(view) {
        /**
         * Nullable and initially null; this class never resets it, so a reused holder still refers
         * to its previous ad.
         */
        var nativeAd: NativeAd? = null
        var itemV1: RelativeLayout
        var nativeAdTitle1: TextView
        var nativeAdContentImg1: ImageView
        var adChoicesContainer1: LinearLayout
        var rl_showder: RelativeLayout//表情列表覆盖层
        init {
                itemV1 = view.findViewById<RelativeLayout>(R.id.native_fbad_container_emoji_total_list)
                // The title is looked up as AvenirNextUltraLightTextView but stored as TextView,
                // which compiles only because that class extends TextView.
                nativeAdTitle1 = view.findViewById<AvenirNextUltraLightTextView>(R.id.native_ad_title_emoji_total_list)
                nativeAdContentImg1 = view.findViewById<ImageView>(R.id.iv_fbad_emoji_total_list)
                adChoicesContainer1 = view.findViewById<LinearLayout>(R.id.ad_choices_container_emoji_total_list)
                // The explicit cast fails at construction if the id is missing or the view is not
                // a RelativeLayout.
                rl_showder = view.findViewById(R.id.rl_showder) as RelativeLayout
        }

}
