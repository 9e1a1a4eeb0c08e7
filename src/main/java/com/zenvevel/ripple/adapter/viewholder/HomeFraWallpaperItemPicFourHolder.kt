/*
 * Caches the views of one home-list row: a header with a category name and count, four wallpaper
 * thumbnails, and two parallel sets of native ad views with the suffixes 1 and 2. Every lookup
 * runs once in the constructor, so binding code only reads or fills these fields.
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
import com.zenvevel.ripple.widget.AvenirNextUltraLightTextView
import com.facebook.ads.NativeAd

class HomeFraWallpaperItemPicFourHolder(view: View) : RecyclerView.ViewHolder(view) {
    var ll_more_wallpaper: RelativeLayout = view.findViewById(R.id.ll_more_wallpaper)
    var tv_wallpaper_type: AvenirNextUltraLightTextView = view.findViewById(R.id.tv_wallpaper_type)
    var tv_wallpaper_count: TextView = view.findViewById(R.id.tv_wallpaper_count)
    var wallpaper_1: ImageView = view.findViewById(R.id.wallpaper_1)
    var wallpaper_2: ImageView = view.findViewById(R.id.wallpaper_2)
    var wallpaper_3: ImageView = view.findViewById(R.id.wallpaper_3)
    var wallpaper_4: ImageView = view.findViewById(R.id.wallpaper_4)

    //fb native ad
    var itemV1: RelativeLayout = view.findViewById(R.id.native_fbad_container_homelist1)
    /**
     * The second ad slot mirrors the first field for field, so code that fills one slot must fill
     * the matching views with suffix 2.
     */
    var itemV2: RelativeLayout = view.findViewById(R.id.native_fbad_container_homelist2)
    var nativeAdTitle1: TextView = view.findViewById(R.id.native_ad_title1)
    var nativeAdTitle2: TextView = view.findViewById(R.id.native_ad_title2)
    var nativeAdBody1: TextView = view.findViewById(R.id.native_ad_body1)
    var nativeAdBody2: TextView = view.findViewById(R.id.native_ad_body2)
    var nativeAdContentImg1: ImageView = view.findViewById(R.id.iv_fbad1)
    var nativeAdContentImg2: ImageView = view.findViewById(R.id.iv_fbad2)
    var nativeAdCallToAction1: Button = view.findViewById(R.id.native_ad_call_to_action1)
    var nativeAdCallToAction2: Button = view.findViewById(R.id.native_ad_call_to_action2)
    var adChoicesContainer1: LinearLayout = view.findViewById(R.id.ad_choices_container1)
    var adChoicesContainer2: LinearLayout = view.findViewById(R.id.ad_choices_container2)
    /**
     * Starts null and is the only field not taken from the layout, so callers must check it before
     * use.
     */
    var nativeAd: NativeAd? = null

}
