/*
 * A singleton Runnable whose run calls the static WallpaperDetailActivity.showAd.
 */
package com.zenvevel.ripple.component.activity

/**
 * 显示广告
 */
object ShowAdRunnableOne : Runnable {
    override fun run() {
        WallpaperDetailActivity.showAd()
    }
}
