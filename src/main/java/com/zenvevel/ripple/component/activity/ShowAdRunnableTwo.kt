package com.zenvevel.ripple.component.activity

/**
 * A second singleton Runnable that also just calls WallpaperDetailActivity.showAd.
 */
object ShowAdRunnableTwo : Runnable {
    override fun run() {
        WallpaperDetailActivity.showAd()
    }

}
