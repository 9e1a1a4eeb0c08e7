package com.zenvevel.ripple.adapter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Pages are the caller's own list object, read on every call: a caller may clear and refill it,
 * then call notifyDataSetChanged(). A page already made stays in place for its position (the
 * default getItemPosition), so the list should only grow.
 */
class CustomTabPagerAdapter(fm: FragmentManager, var list: MutableList<Fragment>?, context: Context?,
                            titles: MutableList<String>?) : FragmentPagerAdapter(fm) {

    /**
     * The pager asks only for positions below getCount, which is 0 while list is null, so the !!
     * here holds.
     */
    override fun getItem(position: Int): Fragment {
        return list!![position]
    }

    override fun getCount(): Int = list?.size ?: 0
}
