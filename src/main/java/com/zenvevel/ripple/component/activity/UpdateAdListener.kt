/*
 * Handles ad reloads for WallpaperDetailActivity in the same way as the first-load listener. On
 * each load, a thread waits until two minutes have passed since comeInTime, then sends a message
 * to the activity's handler.
 */
package com.zenvevel.ripple.component.activity

import android.os.Message
import com.zenvevel.ripple.utils.LogUtils
import com.google.android.gms.ads.AdListener

/**
 * 显示广告时刷新广告
 */
class UpdateAdListener(val activity: WallpaperDetailActivity) : AdListener() {
    override fun onAdFailedToLoad(errorCode: Int) {
        super.onAdFailedToLoad(errorCode)
        LogUtils.d(activity.TAG, "AdFailedToLoad---->errorCode==" + errorCode)
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        LogUtils.d(activity.TAG, "onAdLoaded---->刷新中")

        Thread(object : Runnable {
            override fun run() {
                var isTrue = true
                // The loop also ends once the activity is destroyed, so no message is sent to a
                // finished activity. Otherwise, after 120000 ms it sends what = 2 and resets
                // comeInTime.
                while (isTrue && !activity.isDestroyed) {
                    if ((System.currentTimeMillis() - activity.comeInTime) >= 120000) {
                        val msg = Message.obtain()
                        msg.what = 2
                        activity.mHandler.sendMessage(msg)
                        activity.comeInTime = System.currentTimeMillis()
                        isTrue = false
                    }
                }
            }
        }).start()
    }
}
