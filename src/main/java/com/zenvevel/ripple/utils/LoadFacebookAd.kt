/*
 * Fills the ad items of several recycler lists with Facebook Audience Network native ads. Each
 * method picks one of two placement ids at random, stores a new NativeAd on the given view holder,
 * attaches a listener and starts the load. The listener's onAdLoaded then copies the ad's title,
 * body, call-to-action and cover image into the holder's views, adds an AdChoicesView and
 * registers the clickable views. The holder's nativeAd field is the only state shared between the
 * call and its callback, and each call replaces it. Load errors are only logged, and the
 * horizontal home list also shows them as a toast, so a failed load leaves the holder's views as
 * they were.
 */
package com.zenvevel.ripple.utils

import android.app.Activity
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.view.ViewCompat
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.zenvevel.ripple.R
import com.zenvevel.ripple.adapter.viewholder.EmojiAlreadyDownAdRecyclerItemHolder
import com.zenvevel.ripple.adapter.viewholder.EmojiTotalListAdItemHolder
import com.zenvevel.ripple.adapter.viewholder.HomeFraChildRecyclerPicFourFbAdItemHolder
import com.zenvevel.ripple.adapter.viewholder.HomeListHoriztialFbAdHolder
import com.zenvevel.ripple.adapter.viewholder.RingListADItemViewHolder
import com.zenvevel.ripple.adapter.viewholder.WallpaperListFbAdHolder
import com.zenvevel.ripple.utils.shadowviewhelper.ShadowProperty
import com.zenvevel.ripple.utils.shadowviewhelper.ShadowViewDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.bumptech.glide.request.RequestOptions.placeholderOf
import com.facebook.ads.Ad
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.NativeAd
import java.util.Random

/**
 * All entry points live in the companion object, so callers use them as static helpers and no
 * instance of this class is ever created or holds state.
 */
class LoadFacebookAd {
    companion object {
        /**
         * The log tag is readable from outside but can only be reassigned inside the companion.
         */
        var TAG = "LoadFacebookAd"
            private set

        /**
         * Called for a home-list ad item. The whole load is posted to the item view, so the
         * NativeAd is created and its load started on a later pass of the main thread's message
         * queue, not during the bind call itself.
         */
        fun showNativeAd_HomeList(activity: Activity, itemHolder: HomeFraChildRecyclerPicFourFbAdItemHolder) {

            itemHolder.itemView.post {

                var ad_homelist_idArray = arrayOf(
                        "YOUR_PLACEMENT_ID_1",
                        "YOUR_PLACEMENT_ID_2")

                // nextInt(2) gives 0 or 1, so each call picks either placement id with equal
                // chance; a holder bound twice may load from a different placement each time.
                var radomnum = Random().nextInt(ad_homelist_idArray.size)
                Log.d(TAG, "radomnum==" + radomnum)
                // This assignment drops any NativeAd the holder held from an earlier bind; the
                // older ad's listener can still fire later.
                itemHolder.nativeAd = NativeAd(activity, ad_homelist_idArray[radomnum])

                // onAdLoaded first points the holder back at the ad that loaded, so a load that
                // finishes after a rebind fills and registers its own ad, not the newer one.
                itemHolder.nativeAd!!.setAdListener(object : AdListener {
                    override fun onAdClicked(p0: Ad?) {
                    }

                    // Only logs. The item's views keep whatever state they had before, so a
                    // recycled holder may still show the previous ad's content.
                    override fun onError(p0: Ad?, p1: AdError?) {
                        Log.e(TAG,"ErrorCode" + p1?.errorCode
                                + ";ErrorMessage:"
                                + p1?.errorMessage)
                    }

                    // isDestroyed, used below before starting Glide, only exists from API 17,
                    // which is why the callback is marked with this level.
                    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                    override fun onAdLoaded(p0: Ad?) {
                        itemHolder.nativeAd = p0 as NativeAd

                        Log.d(TAG, "onAdLoaded")
                        // The ad container is made visible here and only after a successful load,
                        // so an item whose load fails is never switched visible by this method.
                        itemHolder.itemV1.visibility = View.VISIBLE
                        // Drops any earlier view registration of this ad before
                        // registerViewForInteraction is called again at the end, so views are not
                        // left bound twice when a holder is refilled.
                        itemHolder.nativeAd!!.unregisterView()

                        // Title and call-to-action are forced visible first because the checks
                        // below may have hidden them during an earlier bind of this recycled
                        // holder; the later checks hide them again when the new ad has no text.
                        itemHolder.nativeAdTitle1.visibility = View.VISIBLE
                        itemHolder.nativeAdTitle1.text = itemHolder.nativeAd!!.adTitle
                        itemHolder.nativeAdBody1.text = itemHolder.nativeAd!!.adRawBody
                        itemHolder.nativeAdCallToAction1.visibility = View.VISIBLE
                        itemHolder.nativeAdCallToAction1.text = itemHolder.nativeAd!!.adCallToAction

                        // Example: an ad with a title but an empty raw body keeps the title
                        // visible and ends with the body view GONE, so the layout collapses around
                        // the missing text.
                        if (!StringUtils.StringIsNotEmpty(itemHolder.nativeAd!!.adTitle)) {
                            itemHolder.nativeAdTitle1.visibility = View.GONE
                        }
                        if (!StringUtils.StringIsNotEmpty(itemHolder.nativeAd!!.adRawBody)) {
                            itemHolder.nativeAdBody1.visibility = View.GONE
                        }
                        if (!StringUtils.StringIsNotEmpty(itemHolder.nativeAd!!.adCallToAction)) {
                            itemHolder.nativeAdCallToAction1.visibility = View.GONE
                        }
                        // The cover image and its url are both checked, so an ad without an image
                        // leaves nativeAdContentImg1 showing whatever it showed before.
                        if (itemHolder.nativeAd!!.adCoverImage != null
                                && itemHolder.nativeAd!!.adCoverImage.url != null) {

                            // Any Exception or NoSuchMethodError from starting Glide is printed
                            // and swallowed, so a failing image request never brings down the
                            // list; the text and the click registration below still run.
                            try {
                                // Glide.with on a destroyed activity throws, and the ad can finish
                                // loading after the user has left the screen, so the request is
                                // skipped in that case.
                                if (!activity.isDestroyed) {
                                    Log.d(TAG, "adCoverImage.url==" + itemHolder.nativeAd!!.adCoverImage.url)
                                    // The pic_loading_round drawable serves both as placeholder
                                    // and error image, GlideRoundTransform2 with 3 is passed as
                                    // the bitmap transform, and DiskCacheStrategy.ALL caches both
                                    // the downloaded and the transformed image.
                                    Glide.with(activity)
                                            .load(itemHolder.nativeAd!!.adCoverImage.url)
                                            .apply(bitmapTransform(GlideRoundTransform2(activity, 3))
                                                    .placeholder(R.drawable.pic_loading_round)
                                                    .error(R.drawable.pic_loading_round)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                                            .into(itemHolder.nativeAdContentImg1)
                                }
                            } catch(e:Exception){
                                e.printStackTrace()
                            }catch (e:NoSuchMethodError){
                                e.printStackTrace()
                            }
                        }

                        // The AdChoicesView is built for the ad that has just loaded;
                        // removeAllViews first keeps exactly one such view in the container when
                        // the same holder is filled again.
                        val adChoicesView = AdChoicesView(activity, itemHolder.nativeAd, true)
                        itemHolder.adChoicesContainer1.removeAllViews()
                        itemHolder.adChoicesContainer1.addView(adChoicesView)
                        // 注册关键组件,并为该组件增加点击事件
                        val clickableViews = ArrayList<View>()
                        clickableViews.add(itemHolder.nativeAdTitle1)
                        clickableViews.add(itemHolder.nativeAdContentImg1)
                        clickableViews.add(itemHolder.nativeAdCallToAction1)
                        // Registers itemV1 as the ad view with title, image and call-to-action as
                        // the tappable parts; taps elsewhere in the item are not listed as
                        // clickable views here.
                        itemHolder.nativeAd!!.registerViewForInteraction(itemHolder.itemV1, clickableViews)
                    }

                    override fun onLoggingImpression(p0: Ad?) {
                    }
                })
                // Starts the asynchronous load; every callback above runs later, after this posted
                // block has already returned.
                itemHolder.nativeAd!!.loadAd()
            }
        }

        /**
         * Variant for the horizontal home list, using its own pair of placement ids. Like the home
         * list, the work is posted to itemV; it also reports load results as toasts and resizes
         * the item once the ad arrives.
         */
        fun showNativeAd_horiztial_homeList(activity: Activity, holder: HomeListHoriztialFbAdHolder) {

            holder.itemV.post {
                var ad_homelist_idArray = arrayOf(
                        "YOUR_PLACEMENT_ID_3",
                        "YOUR_PLACEMENT_ID_4")

                var radomnum = Random().nextInt(ad_homelist_idArray.size)
                Log.d(TAG, "radomnum==" + radomnum)
                holder.nativeAd = NativeAd(activity, ad_homelist_idArray[radomnum])

                holder.nativeAd!!.setAdListener(object : AdListener {
                    override fun onAdClicked(p0: Ad?) {
                    }

                    override fun onError(p0: Ad?, p1: AdError?) {
                        // invalidate only asks itemV to redraw; it changes no size or content, so
                        // the item keeps its current layout after a failed load.
                        holder.itemV.invalidate()

                        // Besides the log line, the error code and message are shown to the user
                        // as a short toast.
                        Toast.makeText(activity, "ErrorCode" + p1?.errorCode
                                + ";ErrorMessage:"
                                + p1?.errorMessage, Toast.LENGTH_SHORT).show()

                        Log.e(TAG, "ErrorCode" + p1?.errorCode
                                + ";ErrorMessage:"
                                + p1?.errorMessage)
                    }

                    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                    override fun onAdLoaded(p0: Ad?) {

                        // A toast is shown for every successful load before any view is filled.
                        Toast.makeText(activity, "onAdLoaded", Toast.LENGTH_SHORT).show()
                        // Filling the views is posted once more to itemV, so the layout params
                        // change and the view binding run in a later message, after this callback
                        // has returned.
                        holder.itemV.post {
                            holder.nativeAd = p0 as NativeAd
                            val lp = holder.itemV.getLayoutParams()
                            // WRAP_CONTENT lets the item take the height of the filled ad content.
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            holder.itemV.setLayoutParams(lp)

                            holder.itemV.invalidate()
                            // Unlike the vertical home list, no visibility is set and no empty
                            // text is hidden here: title and body take the ad's text as it comes,
                            // and the call-to-action view keeps its earlier text.
                            holder.nativeAd!!.unregisterView()

                            holder.nativeAdTitle.text = holder.nativeAd!!.adTitle
                            holder.nativeAdBody.text = holder.nativeAd!!.adRawBody
                            if (holder.nativeAd!!.adCoverImage != null
                                    && holder.nativeAd!!.adCoverImage.url != null) {

                                try {
                                    if (!activity.isDestroyed) {
                                        Glide.with(activity)
                                                .load(holder.nativeAd!!.adCoverImage.url)
                                                .apply(bitmapTransform(GlideRoundTransform2(activity, 6))
                                                        .placeholder(R.drawable.pic_loading_horizontal)
                                                        .error(R.drawable.pic_loading_horizontal)
                                                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                                                .into(holder.nativeAdContentImg)
                                    }
                                }catch(e:Exception){
                                    e.printStackTrace()
                                }catch (e:NoSuchMethodError){
                                    e.printStackTrace()
                                }
                            }
                            val adChoicesView = AdChoicesView(activity, holder.nativeAd, true)
                            holder.adChoicesContainer.removeAllViews()
                            holder.adChoicesContainer.addView(adChoicesView)
                            // 注册关键组件,并为该组件增加点击事件
                            val clickableViews = ArrayList<View>()
                            clickableViews.add(holder.nativeAdTitle)
                            clickableViews.add(holder.nativeAdCallToAction)
                            clickableViews.add(holder.nativeAdContentImg)
                            // Registers title, call-to-action and image as clickable parts of
                            // itemV; the call-to-action is registered though its text is never set
                            // in this method.
                            holder.nativeAd!!.registerViewForInteraction(holder.itemV, clickableViews)
                        }
                    }

                    override fun onLoggingImpression(p0: Ad?) {
                    }
                })
                holder.nativeAd!!.loadAd()
            }
        }

        /**
         * Wallpaper-list variant. It runs directly in the caller's thread, with no post, so the
         * NativeAd is created and its load started during the call itself, on its own pair of
         * placement ids.
         */
        fun showNativeAd_wallpaperList(activity: Activity, holder: WallpaperListFbAdHolder) {

            var ad_homelist_idArray = arrayOf(
                    "YOUR_PLACEMENT_ID_5",
                    "YOUR_PLACEMENT_ID_6")

            var radomnum = Random().nextInt(ad_homelist_idArray.size)
            Log.d(TAG, "radomnum==" + radomnum)
            // Setting nativeAd before the listener is attached means any callback can read the
            // holder's field, which onAdLoaded then points at the ad that actually loaded.
            holder.nativeAd = NativeAd(activity, ad_homelist_idArray[radomnum])

            holder.nativeAd!!.setAdListener(object : AdListener {
                override fun onAdClicked(p0: Ad?) {
                }

                // On error the item is only redrawn and the message logged; no view is hidden or
                // resized.
                override fun onError(p0: Ad?, p1: AdError?) {
                    holder.itemV.invalidate()

                    Log.e(TAG, "ErrorCode" + p1?.errorCode
                            + ";ErrorMessage:"
                            + p1?.errorMessage)
                }

                @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                override fun onAdLoaded(p0: Ad?) {
                    holder.nativeAd = p0 as NativeAd

                    holder.nativeAd!!.unregisterView()

                    holder.nativeAdTitle.text = holder.nativeAd!!.adTitle
                    // Only title and call-to-action text are filled here; there is no body text
                    // and no empty-text check, so an ad with a null title or call-to-action shows
                    // an empty view.
                    holder.nativeAdCallToAction.text = holder.nativeAd!!.adCallToAction
                    if (holder.nativeAd!!.adCoverImage != null
                            && holder.nativeAd!!.adCoverImage.url != null) {

                        try {
                            if (!activity.isDestroyed) {
                                Glide.with(activity)
                                        .load(holder.nativeAd!!.adCoverImage.url)
                                        .apply(bitmapTransform(GlideRoundTransform2(activity, 3))
                                                .placeholder(R.drawable.pic_loading_round)
                                                .error(R.drawable.pic_loading_round)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                                        .into(holder.nativeAdContentImg)
                            }
                        }catch(e:Exception){
                            e.printStackTrace()
                        }catch (e:NoSuchMethodError){
                            e.printStackTrace()
                        }
                    }

                    val adChoicesView = AdChoicesView(activity, holder.nativeAd, true)
                    holder.adChoicesContainer.removeAllViews()
                    holder.adChoicesContainer.addView(adChoicesView)
                    // 注册关键组件,并为该组件增加点击事件
                    val clickableViews = ArrayList<View>()
                    clickableViews.add(holder.nativeAdTitle)
                    clickableViews.add(holder.nativeAdCallToAction)
                    // Title and call-to-action are the only clickable parts; the cover image is
                    // shown but not registered as clickable.
                    holder.nativeAd!!.registerViewForInteraction(holder.itemV, clickableViews)
                }

                override fun onLoggingImpression(p0: Ad?) {
                }
            })
            holder.nativeAd!!.loadAd()
        }

        /**
         * Variant for the total emoji list, run directly in the caller's thread. Before loading,
         * it gives the holder's rl_showder view a shadow background, so the frame is drawn even
         * when no ad arrives.
         */
        fun showNativeAd_ToatalEmojiList(activity: Activity, itemHolder: EmojiTotalListAdItemHolder) {

            var ad_homelist_idArray = arrayOf(
                    "YOUR_PLACEMENT_ID_1",
                    "YOUR_PLACEMENT_ID_2")

            var radomnum = Random().nextInt(ad_homelist_idArray.size)
            Log.d(TAG, "radomnum==" + radomnum)
            itemHolder.nativeAd = NativeAd(activity, ad_homelist_idArray[radomnum])

            // The shadow falls on every side; its offset, radius and the two corner sizes passed
            // to ShadowViewDrawable are given in dp values run through DipDpUtil.dip2px with this
            // activity.
            val sp = ShadowProperty()
                    .setShadowColor(0x40000000)
                    .setShadowDy(DipDpUtil.dip2px(activity, 0.5f))
                    .setShadowRadius(DipDpUtil.dip2px(activity, 3f))
                    .setShadowSide(ShadowProperty.ALL)
            val sd = ShadowViewDrawable(sp, 0x77000000, DipDpUtil.dip2px(activity, 6f), DipDpUtil.dip2px(activity, 6f))
            ViewCompat.setBackground(itemHolder.rl_showder, sd)
            // rl_showder is switched to a software layer right after it gets the shadow drawable
            // as its background.
            ViewCompat.setLayerType(itemHolder.rl_showder, View.LAYER_TYPE_SOFTWARE, null)

            itemHolder.nativeAd!!.setAdListener(object : AdListener {
                override fun onAdClicked(p0: Ad?) {
                }

                override fun onError(p0: Ad?, p1: AdError?) {
                    Log.e(TAG, "ErrorCode" + p1?.errorCode
                            + ";ErrorMessage:"
                            + p1?.errorMessage)
                }

                @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                override fun onAdLoaded(p0: Ad?) {
                    // The holder is pointed back at the ad object that fired this callback before
                    // any view is filled.
                    itemHolder.nativeAd = p0 as NativeAd

                    Log.d(TAG, "onAdLoaded")
                    itemHolder.itemV1.visibility = View.VISIBLE
                    itemHolder.nativeAd!!.unregisterView()

                    itemHolder.nativeAdTitle1.text = itemHolder.nativeAd!!.adTitle
                    if (itemHolder.nativeAd!!.adCoverImage != null
                            && itemHolder.nativeAd!!.adCoverImage.url != null) {

                        try {
                            if (!activity.isDestroyed) {
                                Log.d(TAG, "adCoverImage.url==" + itemHolder.nativeAd!!.adCoverImage.url)
                                // This list uses placeholderOf with no bitmap transform, so the
                                // cover image is shown without GlideRoundTransform2, still with
                                // pic_loading_round as placeholder and error image.
                                Glide.with(activity)
                                        .load(itemHolder.nativeAd!!.adCoverImage.url)
                                        .apply(placeholderOf(R.drawable.pic_loading_round)
                                                .error(R.drawable.pic_loading_round)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                                        .into(itemHolder.nativeAdContentImg1)
                            }
                        }catch(e:Exception){
                            e.printStackTrace()
                        }catch (e:NoSuchMethodError){
                            e.printStackTrace()
                        }
                    }

                    val adChoicesView = AdChoicesView(activity, itemHolder.nativeAd, true)
                    itemHolder.adChoicesContainer1.removeAllViews()
                    itemHolder.adChoicesContainer1.addView(adChoicesView)
                    // 注册关键组件,并为该组件增加点击事件
                    val clickableViews = ArrayList<View>()
                    clickableViews.add(itemHolder.nativeAdTitle1)
                    clickableViews.add(itemHolder.nativeAdContentImg1)
                    // Only title and image are registered as clickable parts of itemV1; no body or
                    // call-to-action text is filled for this list.
                    itemHolder.nativeAd!!.registerViewForInteraction(itemHolder.itemV1, clickableViews)
                }

                override fun onLoggingImpression(p0: Ad?) {
                }
            })
            itemHolder.nativeAd!!.loadAd()
        }

        /**
         * Variant for the list of already downloaded emoji. It sets the same shadow background as
         * the total emoji list and uses the same two placement ids, but fills only the cover image
         * and no text.
         */
        fun showNativeAd_AlreadyDownEmojiList(activity: Activity, itemHolder: EmojiAlreadyDownAdRecyclerItemHolder) {

            var ad_homelist_idArray = arrayOf(
                    "YOUR_PLACEMENT_ID_1",
                    "YOUR_PLACEMENT_ID_2")

            var radomnum = Random().nextInt(ad_homelist_idArray.size)
            Log.d(TAG, "radomnum==" + radomnum)
            itemHolder.nativeAd = NativeAd(activity, ad_homelist_idArray[radomnum])

            val sp = ShadowProperty()
                    .setShadowColor(0x40000000)
                    .setShadowDy(DipDpUtil.dip2px(activity, 0.5f))
                    .setShadowRadius(DipDpUtil.dip2px(activity, 3f))
                    .setShadowSide(ShadowProperty.ALL)
            // Same corner sizes and translucent colour as the total emoji list, so both emoji ad
            // items share one look.
            val sd = ShadowViewDrawable(sp, 0x77000000, DipDpUtil.dip2px(activity, 6f), DipDpUtil.dip2px(activity, 6f))
            ViewCompat.setBackground(itemHolder.rl_showder, sd)
            ViewCompat.setLayerType(itemHolder.rl_showder, View.LAYER_TYPE_SOFTWARE, null)

            itemHolder.nativeAd!!.setAdListener(object : AdListener {
                override fun onAdClicked(p0: Ad?) {
                }

                override fun onError(p0: Ad?, p1: AdError?) {

                    Log.e(TAG, "ErrorCode" + p1?.errorCode
                            + ";ErrorMessage:"
                            + p1?.errorMessage)
                }

                @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                override fun onAdLoaded(p0: Ad?) {
                    itemHolder.nativeAd = p0 as NativeAd

                    Log.d(TAG, "onAdLoaded")
                    itemHolder.itemV1.visibility = View.VISIBLE
                    // No text view is filled in this variant; after unregisterView the only
                    // content set from the ad is the cover image and the AdChoicesView.
                    itemHolder.nativeAd!!.unregisterView()

                    if (itemHolder.nativeAd!!.adCoverImage != null
                            && itemHolder.nativeAd!!.adCoverImage.url != null) {

                        try {
                            if (!activity.isDestroyed) {
                                Log.d(TAG, "adCoverImage.url==" + itemHolder.nativeAd!!.adCoverImage.url)
                                Glide.with(activity)
                                        .load(itemHolder.nativeAd!!.adCoverImage.url)
                                        .apply(placeholderOf(R.drawable.pic_loading_round)
                                                .error(R.drawable.pic_loading_round)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                                        .into(itemHolder.nativeAdContentImg1)
                            }
                        }catch(e:Exception){
                            e.printStackTrace()
                        }catch (e:NoSuchMethodError){
                            e.printStackTrace()
                        }
                    }

                    val adChoicesView = AdChoicesView(activity, itemHolder.nativeAd, true)
                    itemHolder.adChoicesContainer1.removeAllViews()
                    itemHolder.adChoicesContainer1.addView(adChoicesView)
                    // 注册关键组件,并为该组件增加点击事件
                    val clickableViews = ArrayList<View>()
                    // The cover image is the single clickable part, so only taps on the image
                    // reach the ad.
                    clickableViews.add(itemHolder.nativeAdContentImg1)
                    itemHolder.nativeAd!!.registerViewForInteraction(itemHolder.itemV1, clickableViews)
                }

                override fun onLoggingImpression(p0: Ad?) {
                }
            })
            itemHolder.nativeAd!!.loadAd()
        }

        /**
         * Variant for the ring list, run directly in the caller's thread with the same two
         * placement ids as the home list. No shadow is set and no text is checked for emptiness.
         */
        fun showNativeAd_RingList(activity: Activity, itemHolder: RingListADItemViewHolder) {

            var ad_homelist_idArray = arrayOf(
                    "YOUR_PLACEMENT_ID_1",
                    "YOUR_PLACEMENT_ID_2")

            var radomnum = Random().nextInt(ad_homelist_idArray.size)
            Log.d(TAG, "radomnum==" + radomnum)
            itemHolder.nativeAd = NativeAd(activity, ad_homelist_idArray[radomnum])

            itemHolder.nativeAd!!.setAdListener(object : AdListener {
                override fun onAdClicked(p0: Ad?) {
                }

                override fun onError(p0: Ad?, p1: AdError?) {

                    Log.e(TAG, "ErrorCode" + p1?.errorCode
                            + ";ErrorMessage:"
                            + p1?.errorMessage)
                }

                @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                override fun onAdLoaded(p0: Ad?) {
                    // This cast replaces the ad stored at call time with the one the SDK
                    // delivered, so the fields read below belong to the ad that actually loaded.
                    itemHolder.nativeAd = p0 as NativeAd

                    Log.d(TAG, "onAdLoaded")
                    // As in the other list variants, the item view is made visible only once an ad
                    // has loaded.
                    itemHolder.itemV.visibility = View.VISIBLE
                    itemHolder.nativeAd!!.unregisterView()

                    itemHolder.nativeAdTitle.text = itemHolder.nativeAd!!.adTitle
                    // The ring list reads adBody while the home list reads adRawBody; the body
                    // view here gets the adBody value.
                    itemHolder.nativeAdBody.text = itemHolder.nativeAd!!.adBody
                    if (itemHolder.nativeAd!!.adCoverImage != null
                            && itemHolder.nativeAd!!.adCoverImage.url != null) {

                        try {
                            if (!activity.isDestroyed) {
                                Log.d(TAG, "adCoverImage.url==" + itemHolder.nativeAd!!.adCoverImage.url)
                                Glide.with(activity)
                                        .load(itemHolder.nativeAd!!.adCoverImage.url)
                                        .apply(placeholderOf(R.drawable.pic_loading_round)
                                                .error(R.drawable.pic_loading_round)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                                        .into(itemHolder.nativeAdContentImg)
                            }
                        }catch(e:Exception){
                            e.printStackTrace()
                        }catch (e:NoSuchMethodError){
                            e.printStackTrace()
                        }
                    }

                    val adChoicesView = AdChoicesView(activity, itemHolder.nativeAd, true)
                    itemHolder.adChoicesContainer.removeAllViews()
                    itemHolder.adChoicesContainer.addView(adChoicesView)
                    // 注册关键组件,并为该组件增加点击事件
                    val clickableViews = ArrayList<View>()
                    // Five parts are registered: title, body, image, call-to-action and the
                    // tv_ad_tag label, so most of the item responds to taps.
                    clickableViews.add(itemHolder.nativeAdTitle)
                    clickableViews.add(itemHolder.nativeAdBody)
                    clickableViews.add(itemHolder.nativeAdContentImg)
                    clickableViews.add(itemHolder.nativeAdCallToAction)
                    clickableViews.add(itemHolder.tv_ad_tag)
                    // The call-to-action view is registered as clickable even though this method
                    // never sets its text from the ad.
                    itemHolder.nativeAd!!.registerViewForInteraction(itemHolder.itemV, clickableViews)
                }

                override fun onLoggingImpression(p0: Ad?) {
                }
            })
            // The load starts at once; whether the item ever turns visible depends on onAdLoaded
            // being called later.
            itemHolder.nativeAd!!.loadAd()
        }
    }
}
