/*
 * Feeds a view pager one page per drawable resource id in imgSrcs, inflating a layout and setting
 * its image view from the list. The inflated view is added to the container and returned as the
 * page key, so isViewFromObject matches by identity and destroyItem removes that same view. Each
 * created page is also stored in viewMab under its position as a string.
 */
package com.zenvevel.ripple.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zenvevel.ripple.R

class CardAdapter(var context: Context, var imgSrcs: List<Int>) : PagerAdapter() {
    private var TAG: String = "CardAdapter"

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun getCount(): Int {
        return imgSrcs.size
    }

    /**
     * Entries are replaced when a position is instantiated again, and destroyItem does not remove
     * them.
     */
    var viewMab: MutableMap<String, View> = mutableMapOf()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view =
            LayoutInflater.from(context).inflate(R.layout.fragment_ring_play_detail, null)
        val iv_ring_play_detail = view.findViewById<ImageView>(R.id.iv_ring_play_detail)
        iv_ring_play_detail.setImageResource(imgSrcs[position])
        container.addView(view)
        viewMab.put(position.toString(), view)
        Log.d(TAG, "position==" + position)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
