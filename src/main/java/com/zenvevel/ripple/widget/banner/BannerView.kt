/*
 * Page turns come from one Runnable that reposts itself. build installs an adapter of the preview
 * URLs and starts the timer, attaching to a window restarts it, and detaching cancels it.
 * startAutoPlay always removes any pending post before posting, so build and attach together still
 * leave only one advance queued.
 */
package com.zenvevel.ripple.widget.banner

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zenvevel.ripple.bean.HomeDataBeanF

/**
 * An image carousel of the newest wallpapers: one page per item, its wurl_preview image loaded
 * with Glide, moving on to the next page (and from the last back to the first) every delayTime
 * milliseconds while the view is attached.
 */
class BannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        ViewPager(context, attrs) {

    /**
     * The gap between page turns, in milliseconds. It is read each time a turn is posted, so a new
     * value applies from the next post.
     */
    private var delay = 3000L

    private val advance = object : Runnable {
        override fun run() {
            val count = adapter?.count ?: 0
            if (count > 1) {
                // With 3 pages the index runs 0, 1, 2, 0. With one page or none the runnable stops
                // reposting, and only build or a new attach starts it again.
                currentItem = (currentItem + 1) % count
                postDelayed(this, delay)
            }
        }
    }

    /**
     * This returns the view so the call can chain before build. If it is called after build, the
     * turn already posted keeps the old delay.
     */
    fun delayTime(time: Int): BannerView {
        delay = time.toLong()
        return this
    }

    fun build(list: List<HomeDataBeanF.Data.New_wallpaper.New_wallpaper_list>) {
        adapter = BannerAdapter(list.map { it.wurl_preview })
        startAutoPlay()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoPlay()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(advance)
        super.onDetachedFromWindow()
    }

    private fun startAutoPlay() {
        removeCallbacks(advance)
        postDelayed(advance, delay)
    }

    private class BannerAdapter(private val urls: List<String>) : PagerAdapter() {

        override fun getCount(): Int = urls.size

        /**
         * instantiateItem returns the ImageView itself as the page key, so an identity check pairs
         * each key with its view.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(container.context).load(urls[position]).into(imageView)
            container.addView(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}
