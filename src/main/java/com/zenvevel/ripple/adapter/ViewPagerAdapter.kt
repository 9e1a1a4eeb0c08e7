/*
 * Serves a fixed list of fragments to a ViewPager, one page per entry in list order.
 */
package com.zenvevel.ripple.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class ViewPagerAdapter(fragmentList: List<Fragment>, fm:FragmentManager) : FragmentPagerAdapter(fm) {
    var fragmentList = fragmentList
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int = fragmentList.size

    /**
     * Returns FragmentPagerAdapter's default, POSITION_UNCHANGED, so existing pages stay in place.
     */
    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }
}
