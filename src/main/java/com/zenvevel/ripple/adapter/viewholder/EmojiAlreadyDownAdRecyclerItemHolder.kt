/*
 * Holds the views of an ad row in the downloaded-emoji list. Each child is found by id once, when
 * the holder is built, so binding code can reuse the references; the ad object is kept alongside
 * them.
 */
package com.zenvevel.ripple.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.zenvevel.ripple.R
import com.facebook.ads.NativeAd

/**
 * EmojiAlreadyDownAdRecyclerItemHolder
 * 已经下载表情列表广告布局 ViewHolder
 */
class EmojiAlreadyDownAdRecyclerItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    var itemV1: RelativeLayout = view.findViewById(R.id.native_fbad_container_emoji_already_down)
    var rl_showder: RelativeLayout = view.findViewById(R.id.rl_showder_emoji_already_down)
    var adChoicesContainer1: LinearLayout = view.findViewById(R.id.ad_choices_container_emoji_already_down)
    var nativeAdContentImg1: ImageView = view.findViewById(R.id.iv_emoji_item_already_down)
    /**
     * Starts null, and nothing here clears it, so a recycled holder keeps whichever ad was last
     * stored in it.
     */
    var nativeAd: NativeAd? = null
}
