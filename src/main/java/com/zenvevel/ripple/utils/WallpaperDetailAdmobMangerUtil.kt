/*
 * Keeps three rewarded video ads loading in the background and reports their reward, leave-app and
 * close events as in-app broadcasts tagged with the ad's index. The constructor starts a worker
 * thread that builds the ads and one callback per ad at matching indices. It then posts one
 * handler message per index, spaced 49 seconds apart. The handler attaches the listener and starts
 * the first load, and the listener then reloads on open, close and failure. showAdmobVideo hands a
 * loaded ad to the caller.
 */
package com.zenvevel.ripple.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.util.Log
import com.zenvevel.ripple.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

class WallpaperDetailAdmobMangerUtil {
    private var TAG = "WallpaperDetailAdmobMangerUtil"
    /**
     * Ads and callbacks are paired by index, so listAdmobCallBack[i] serves listAdmob[i]; both
     * lists are fully filled on the worker thread before any message is posted.
     */
    var listAdmob: MutableList<RewardedVideoAd> = ArrayList()
    var listAdmobCallBack: MutableList<CallBackAdmob> = ArrayList()

    constructor(context: Context) {
        this.context = context
        Thread(Runnable {
            comeInTime = System.currentTimeMillis()
            val mRewardedVideoAd_1 = MobileAds.getRewardedVideoAdInstance(context)
            val mRewardedVideoAd_2 = MobileAds.getRewardedVideoAdInstance(context)
            val mRewardedVideoAd_3 = MobileAds.getRewardedVideoAdInstance(context)
            listAdmob.add(mRewardedVideoAd_1)
            listAdmob.add(mRewardedVideoAd_2)
            listAdmob.add(mRewardedVideoAd_3)

            for (i in listAdmob.indices) {
                listAdmobCallBack.add(object : CallBackAdmob {
                    override fun onRewarded() {
                        val intent = Intent("admobOnRewarded")
                        // setPackage limits delivery to receivers inside this app.
                        intent.setPackage(context.packageName)
                        // The loop index i is captured, so receivers can tell which of the three
                        // ads fired; the other two broadcasts carry it the same way.
                        intent.putExtra("adPosition",i)
                        context.sendBroadcast(intent)
                    }

                    override fun onRewardedVideoAdLeftApplication() {
                        val intent = Intent("admobOnRewardedVideoAdLeftApplication")
                        intent.setPackage(context.packageName)
                        intent.putExtra("adPosition",i)
                        context.sendBroadcast(intent)
                    }

                    override fun onRewardedVideoAdClosed() {
                        val intent = Intent("admobOnRewardedVideoAdClosed")
                        intent.setPackage(context.packageName)
                        intent.putExtra("adPosition",i)
                        context.sendBroadcast(intent)
                    }

                })
            }
            // Loads are staggered: ad 0 is posted at once, ad 1 at about 49 s and ad 2 at about 98
            // s; after the last post the thread still spins one more 49 s before it ends.
            for (i in 0 until listAdmob.size) {
                val msg = Message.obtain()
                msg.what = 0
                msg.obj = i
                // The message moves the listener setup and first load onto the handler's thread.
                mHandler.sendMessage(msg)
                // Spin until 49 seconds have passed before starting the next ad load
                var isTrue = true
                while (isTrue) {
                    if (System.currentTimeMillis() - comeInTime >= 49000) {
                        comeInTime = System.currentTimeMillis()
                        isTrue = false
                    }
                }
            }
        }).start()
    }

     /**
      * Start of the current spacing interval: set when the worker starts and reset after each 49 s
      * wait.
      */
     var comeInTime: Long = 0
    var context: Context? = null

    private fun initVideoAdListener(mRewardedVideoAd: RewardedVideoAd,callback: CallBackAdmob) {

        mRewardedVideoAd.rewardedVideoAdListener = object : RewardedVideoAdListener {
            override fun onRewarded(reward: RewardItem) {
                callback.onRewarded()
            }

            override fun onRewardedVideoAdLeftApplication() {
                Log.d(TAG, "onRewardedVideoAdLeftApplication")
                callback.onRewardedVideoAdLeftApplication()
            }

            override fun onRewardedVideoAdClosed() {
                callback.onRewardedVideoAdClosed()
                Log.d(TAG, "onRewardedVideoAdClosed")
                // Reloads right after closing so this ad becomes available again; the unit id is
                // null if context is null.
                mRewardedVideoAd.loadAd(
                    context?.resources?.getString(R.string.google_ad_video_unit_id),
                    AdRequest.Builder().build()
                )
            }

            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                Log.d(TAG, "onRewardedVideoAdFailedToLoad,errorCode==$errorCode")
                // Retries every 1000 ms on the handler's thread until a load succeeds, with no
                // limit on attempts.
                mHandler.postDelayed({
                    mRewardedVideoAd.loadAd(
                        context?.resources?.getString(R.string.google_ad_video_unit_id),
                        AdRequest.Builder().build()
                    )
                }, 1000)
            }

            override fun onRewardedVideoAdLoaded() {
                Log.d(TAG, "onRewardedVideoAdLoaded")
            }

            override fun onRewardedVideoAdOpened() {
                // Starts the next load as soon as the ad opens, while the current one is on
                // screen.
                mRewardedVideoAd.loadAd(
                    context?.resources?.getString(R.string.google_ad_video_unit_id),
                    AdRequest.Builder().build()
                )
                Log.d(TAG, "onRewardedVideoAdOpened")
            }

            override fun onRewardedVideoStarted() {
                Log.d(TAG, "onRewardedVideoStarted")
            }

            override fun onRewardedVideoCompleted() {

                Log.d(TAG, "onRewardedVideoCompleted")
            }
        }
        // The first load happens only after the listener is attached, so its load events are
        // received.
        mRewardedVideoAd.loadAd(
            context?.resources?.getString(R.string.google_ad_video_unit_id),
            AdRequest.Builder().build()
        )
    }

     fun showAdmobVideo():RewardedVideoAd?{
         var isShow = false
         var admob:RewardedVideoAd? = null
         // There is no break, so when several ads are loaded the one with the highest index is
         // returned.
         for (i in 0 until listAdmob.size){
             if(listAdmob[i].isLoaded){
                 isShow = true
                 admob = listAdmob[i]
             }
         }
         if(!isShow){
             // When no ad is loaded the caller gets a NullPointerException rather than null.
             throw NullPointerException()
         }
         return admob
     }

     interface CallBackAdmob{
        fun onRewarded()
        fun onRewardedVideoAdLeftApplication()
        fun onRewardedVideoAdClosed()
    }

    @SuppressLint("HandlerLeak")
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                0 -> {
                    // obj carries the ad index posted by the worker thread.
                    val index = msg.obj as Int
                    initVideoAdListener(
                        listAdmob[index],
                        listAdmobCallBack[index]
                    )
                }
            }
        }
    }
}
