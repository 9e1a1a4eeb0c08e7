/*
 * Holds the views of one Facebook native ad row in the wallpaper list, found by id when the holder
 * is built, plus a slot for the NativeAd shown in it.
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

class WallpaperListFbAdHolder ( // 封装Item布局的View
        view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Starts null and is not set anywhere in this class, so the code that binds the row must
     * assign it and check it for null before use.
     */
    var nativeAd: NativeAd? = null
    var itemV: RelativeLayout
    var nativeAdTitle: TextView
    var nativeAdBody: TextView
    var nativeAdContentImg: ImageView
    var nativeAdCallToAction: Button
    var adChoicesContainer: LinearLayout
    init {
        itemV=view.findViewById(R.id.native_fbad_container_wl)
        nativeAdTitle=view.findViewById(R.id.native_ad_title_wl)
        nativeAdBody=view.findViewById(R.id.native_ad_body_wl)
        nativeAdContentImg=view.findViewById(R.id.iv_fbad_wl)
        nativeAdCallToAction=view.findViewById(R.id.native_ad_call_to_action_wl)
        adChoicesContainer=view.findViewById(R.id.ad_choices_container_wl)
    }


}
