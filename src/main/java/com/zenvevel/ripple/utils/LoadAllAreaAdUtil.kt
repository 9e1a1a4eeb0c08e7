/*
 * Shows interstitial ads from two networks, Facebook Audience Network and Google AdMob, on a timer
 * kept in shared preferences under "LastAdShowTime". The constructor writes the current time to
 * that key and starts a polling thread. After 60 seconds the thread posts messages 1 and 2 to
 * mHandler, which request a Facebook ad and a Google ad. Whichever network loads first shows its
 * ad, and its load flag stops the other network from showing. While either ad is open the thread
 * keeps the stored time fresh. Each close starts a new 60-second countdown that reloads through
 * mHandler, until destoryAd stops all threads.
 */
package com.zenvevel.ripple.utils

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.Log
import com.zenvevel.ripple.R
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds

class LoadAllAreaAdUtil(context: Context) {

    var context: Context?=null

    var mInterstitialGoogAd: com.google.android.gms.ads.InterstitialAd? =null

    var mInterstitialFacebookAd: InterstitialAd? =null
    var TAG="LoadAllAreaAdUtil"

    /**
     * These flags are set false just before show() or when an ad opens, and back to true on close
     * or failure; the constructor's second loop refreshes the stored time only while one of them
     * is false.
     */
    @Volatile var isFbAdClosed=true//标记FaceBook插页式广告是否关闭
    @Volatile var isGoogleAdClosed=true//标记google插页式广告是否关闭

    /**
     * Each load flag blocks the other network: Facebook shows only when isGoogleAdLoadOk is false,
     * and Google only when isFbAdLoadOk is false.
     */
    var isFbAdLoadOk=false//标记FaceBook插页式广告是否加载成功
    var isGoogleAdLoadOk=false//标记google插页式广告是否加载成功

    /**
     * Set when the Facebook request fails and cleared when an ad loads; message 2 reads it to
     * request Facebook again, because a failure starts no dismissal countdown.
     */
    var isFaceBookLoadFiled:Boolean=false

    // Set by destoryAd; the timer threads end at their next check.
    @Volatile var isDestroyed=false

    /**
     * Handler() binds to the looper of the thread that builds this object, so loading and show()
     * run there rather than on the polling threads. Message 2 retries a failed Facebook request,
     * shows an already loaded Facebook ad if Google holds none, then requests a new Google ad.
     */
    var mHandler: Handler = object : Handler() {

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when(msg?.what){
                1->{
                    UpdateFacebookAD()
                }

                2->{
                    if(isFaceBookLoadFiled){
                        UpdateFacebookAD()
                    }
                    if (!isGoogleAdLoadOk){
                        // The !! relies on message 1 having created the Facebook instance; the
                        // constructor posts 1 before 2 and the queue handles them in that order.
                        if(mInterstitialFacebookAd!!.isAdLoaded){
                            isFbAdLoadOk=true
                            isFbAdClosed=false
                            mInterstitialFacebookAd?.show()
                            Log.d(TAG,"AdFaceBookonAdLoaded---->加载成功，第二次时优先展示")
                        }
                    }

                    UpdateGoogleAD()
                }
            }
        }
    }

    /**
     * Fallback start time for the first countdown when the stored time is rejected; both close
     * countdowns reset it.
     */
    var comeInTime: Long=0

    init {
        this.context=context
        comeInTime=System.currentTimeMillis()
            // Storing now makes the first countdown run a full 60 seconds from construction,
            // whatever an earlier instance stored.
            SharedPreferencesUnitls.setParam(context,"LastAdShowTime",System.currentTimeMillis().toString()+"")
            //广告定时
            Thread(object : Runnable{
                override fun run() {
                    var isTrue=true
                    while (isTrue&&!isDestroyed){
                        var lastTime=SharedPreferencesUnitls.getParam2(context,"LastAdShowTime")

                        //有保存的展示时间时使用该时间
                        var lastTime2=comeInTime
                        // The stored text is parsed as milliseconds only when
                        // StringUtils.StringIsNotEmpty accepts it. Otherwise comeInTime is used.
                        if(StringUtils.StringIsNotEmpty(lastTime)){
                            lastTime2=lastTime.toLong()
                        }
                        // Example: built at t=0 with the stored time 0, the loop posts both
                        // messages at about t=60000 ms, then moves on to the refresh loop.
                        if ((System.currentTimeMillis()-lastTime2) >= 60000){
                            var msg=Message.obtain()
                            msg.what=1
                            mHandler.sendMessage(msg)
                            var msg2=Message.obtain()
                            msg2.what=2
                            mHandler.sendMessage(msg2)
                            isTrue=false
                        }
                    }
                    //广告未关闭时每20秒刷新展示时间
                    while (!isDestroyed){
                        // Because an open ad keeps the stored time under 20 seconds old, a close
                        // countdown fires 40 to 60 seconds after the close. Example: refreshed at
                        // t, closed at t+15 s, next request at t+60 s, which is 45 s after the
                        // close. With both ads closed the stored time is left unchanged.
                        var lastTime=SharedPreferencesUnitls.getParam2(context,"LastAdShowTime")

                        // Falls back to now, so a rejected stored time never counts as elapsed
                        // here.
                        var lastTime2=System.currentTimeMillis()
                        if(StringUtils.StringIsNotEmpty(lastTime)){
                            lastTime2=lastTime.toLong()
                        }
                        if (((System.currentTimeMillis()-lastTime2) >= 20000)&&(!isFbAdClosed||!isGoogleAdClosed)){
                            SharedPreferencesUnitls.setParam(context,"LastAdShowTime",System.currentTimeMillis().toString()+"")
                            Log.d(TAG,"走了延迟时间20秒，LastAdShowTime=="+lastTime2/1000+"秒;isFbAdClosed=="+isFbAdClosed+";isGoogleAdClosed=="+isGoogleAdClosed)

                        }
                    }
                }
            }).start()
    }


    private fun UpdateFacebookAD(){
        initAdFaceBookInster()
    }

    private fun UpdateGoogleAD(){
        initAdMobInster()
    }

    //初始化FaceBook插页式广告
    private fun initAdFaceBookInster() {
        // The field always holds the newest instance, which is the one message 2 checks and
        // destoryAd destroys.
        mInterstitialFacebookAd = InterstitialAd(context, "YOUR_FACEBOOK_PLACEMENT_ID")
        mInterstitialFacebookAd?.setAdListener(object :InterstitialAdListener{
            override fun onInterstitialDisplayed(p0: Ad?) {
            }

            override fun onAdClicked(p0: Ad?) {

            }

            // Starts a one-shot countdown that posts message 1 after 60 seconds have passed since
            // the stored time; message 1 requests Facebook only.
            override fun onInterstitialDismissed(p0: Ad?) {
                //插屏广告关闭时回调
                isFbAdLoadOk=false
                isFbAdClosed=true
                Thread(object : Runnable{
                    override fun run() {
                        var isTrue=true
                        while (isTrue&&!isDestroyed){
                            var lastTime=SharedPreferencesUnitls.getParam2(context,"LastAdShowTime")
                            var lastTime2=System.currentTimeMillis()
                            if(StringUtils.StringIsNotEmpty(lastTime)){
                                lastTime2=lastTime.toLong()
                            }
                            if ((System.currentTimeMillis()-lastTime2) >= 60000){
                                var msg=Message.obtain()
                                msg.what=1
                                mHandler.sendMessage(msg)
                                comeInTime=System.currentTimeMillis()
                                Log.d(TAG,"The FacebookAdinterstitial onAdClosed  lastTime=="+lastTime+";System.currentTimeMillis() - lastTime2=="+(System.currentTimeMillis() - SharedPreferencesUnitls.getParam2(context,"LastAdShowTime").toLong())/1000)
                                // Storing now marks the new request time; the refresh loop takes
                                // over again once a new ad opens.
                                SharedPreferencesUnitls.setParam(context,"LastAdShowTime",System.currentTimeMillis().toString()+"")
                                isTrue=false
                            }
                        }
                    }
                }).start()

            }

            // No countdown starts after a failure, so Facebook is requested again only when
            // message 2 arrives and sees isFaceBookLoadFiled.
            override fun onError(p0: Ad?, p1: AdError?) {
                isFbAdLoadOk=false
                isFbAdClosed=true
                isFaceBookLoadFiled=true
                //广告请求失败
                Log.d(TAG,"AdFaceBookonError---->AdError=="+p1!!.errorMessage+";code=="+p1.errorCode)

            }

            // Shows at once unless Google already holds an ad; otherwise the loaded ad waits until
            // message 2 finds isAdLoaded true.
            override fun onAdLoaded(p0: Ad?) {
                //广告数据加载成功回调
                isFaceBookLoadFiled=false
                if(!isGoogleAdLoadOk){
                    //展示广告
                    isFbAdLoadOk=true
                    isFbAdClosed=false
                    mInterstitialFacebookAd?.show()
                    Log.d(TAG,"AdFaceBookonAdLoaded---->第一次加载")

                }
            }

            override fun onLoggingImpression(p0: Ad?) {
                //广告展示时回调
            }

        })
        //广告开始请求
        mInterstitialFacebookAd?.loadAd()

    }


    /**
     * Destroys the Facebook ad and stops the timer threads. The Google instance has nothing to
     * destroy.
     */
    fun destoryAd(){
        // Set before destroy so every polling thread exits at its next check and posts nothing
        // more to mHandler.
        isDestroyed=true
        if(mInterstitialFacebookAd!=null){
            mInterstitialFacebookAd?.destroy()
        }

    }



    //初始化Google通用插页式广告
    private fun initAdMobInster() {
        // The SDK is initialised with the app id from resources on every Google request.
        MobileAds.initialize(context,context?.resources?.getString(R.string.google_app_id));
        //实例化通用插页式广告
        mInterstitialGoogAd= com.google.android.gms.ads.InterstitialAd(context);
        // The listener is attached before loadAd, so the load callbacks reach it.
        initInterstitialAdListener()
        //调用setAdUnitId方法，并设置您的通用插页广告ID
        mInterstitialGoogAd!!.adUnitId = context?.resources?.getString(R.string.google_ad_screen_unit_id);

        mInterstitialGoogAd!!.loadAd(AdRequest.Builder().build());
        Log.d(TAG,"The InterstitialAd")

    }

    private fun initInterstitialAdListener() {
        mInterstitialGoogAd!!.adListener=object : AdListener(){
            override fun onAdLoaded() {
                Log.d(TAG, "The interstitial onAdLoaded")

                // Google shows only if Facebook has not already set isFbAdLoadOk.
                if (mInterstitialGoogAd!!.isLoaded&&(!isFbAdLoadOk)) {
                    isGoogleAdLoadOk=true
                    isGoogleAdClosed=false
                    mInterstitialGoogAd!!.show();
                }
                Log.d(TAG, "AdMob onAdLoaded---->第一次加载")
            }
            // No retry is scheduled here; only message 2 requests Google again, and it is sent
            // only by the constructor's first countdown and by onAdClosed.
            override fun onAdFailedToLoad(errorCode: Int) {
                isGoogleAdLoadOk=false
                isGoogleAdClosed=true
                Log.d(TAG, "The interstitial onAdFailedToLoad；errorCode=="+errorCode);
            }

            override fun onAdOpened() {
                // Keeps the refresh loop running while the Google ad is on screen.
                isGoogleAdClosed=false
                Log.d(TAG, "The interstitial onAdOpened");
            }

            override fun onAdLeftApplication() {
                Log.d(TAG, "The interstitial onAdLeftApplication");
            }

            // Same countdown as the Facebook dismissal, but it posts message 2, which may first
            // show a Facebook ad that loaded in the meantime and then requests a new Google ad.
            override fun onAdClosed() {
                isGoogleAdLoadOk=false
                isGoogleAdClosed=true
                Thread(object : Runnable{
                    override fun run() {
                        var isTrue=true
                        while (isTrue&&!isDestroyed){
                            var lastTime=SharedPreferencesUnitls.getParam2(context,"LastAdShowTime")
                            var lastTime2=System.currentTimeMillis()
                            if(StringUtils.StringIsNotEmpty(lastTime)){
                                lastTime2=lastTime.toLong()
                            }
                            if ((System.currentTimeMillis()-lastTime2) >= 60000){
                                var msg=Message.obtain()
                                msg.what=2
                                mHandler.sendMessage(msg)
                                comeInTime=System.currentTimeMillis()
                                Log.d(TAG,"The GoogAdinterstitial onAdClosed  lastTime=="+lastTime+";System.currentTimeMillis() - lastTime2=="+(System.currentTimeMillis() - SharedPreferencesUnitls.getParam2(context,"LastAdShowTime").toLong())/1000)
                                SharedPreferencesUnitls.setParam(context,"LastAdShowTime",System.currentTimeMillis().toString()+"")
                                isTrue=false
                            }
                        }
                    }
                }).start()

            }
        }

    }


}
