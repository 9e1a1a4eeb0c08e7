/*
 * Builds a two-tab screen whose ViewPager holds two RingListFragment pages, told apart by a
 * "ringType" argument of 1 or 2, with a custom layout for each tab. As the app bar collapses, an
 * offset listener fades the title row and switches the tab strip and a spacer between their
 * collapsed and expanded heights. A page-change listener keeps currentFragment pointing at the
 * list that is showing. All wiring happens in initFindViewById, which looks everything up in the
 * view inflated by initView.
 */
package com.zenvevel.ripple.component.fragment

import android.content.Context
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.zenvevel.ripple.R
import com.zenvevel.ripple.adapter.CustomTabPagerAdapter
import com.zenvevel.ripple.base.BaseFragment
import com.zenvevel.ripple.utils.DipDpUtil

import kotlin.math.abs

class RingFragment :  BaseFragment(){
    val TAG = "RingFragment"
    /**
     * Starts as the ringType 1 page and is replaced each time a page is selected.
     */
    var currentFragment: RingListFragment? = null
    var rl_ring_title: RelativeLayout? = null
    /**
     * Pages in tab order, so an index here matches a ViewPager position, which onPageSelected
     * relies on.
     */
    var list: MutableList<Fragment>? = null

    init {
        list = ArrayList()
    }

    override fun initView(inflater: LayoutInflater): View {
        // With a null parent, the root's XML layout params are not resolved against any container.
        return inflater.inflate(R.layout.fragment_ring, null)
    }

    override fun initData() {
    }

    override fun initFindViewById(view: View) {
        rl_ring_title = view.findViewById<View>(R.id.rl_ring_title) as RelativeLayout


        // 实例化 TabLayout 布局
        view.findViewById<TabLayout>(R.id.tablayout_top_ring).addTab(view.findViewById<TabLayout>(R.id.tablayout_top_ring).newTab())
        view.findViewById<TabLayout>(R.id.tablayout_top_ring).addTab(view.findViewById<TabLayout>(R.id.tablayout_top_ring).newTab())

        // 对应 ViewPager 关联
        view.findViewById<TabLayout>(R.id.tablayout_top_ring).setupWithViewPager(view.findViewById<View>(R.id.vp_ring) as ViewPager)

        val bundle = Bundle()
        bundle.putSerializable("ringType", 1)
        val fragmentRing = RingListFragment()
        fragmentRing.arguments = bundle
        // The first page is the initial selection, so it is recorded before any page-change event
        // arrives.
        currentFragment = fragmentRing

        val bundle2 = Bundle()
        bundle2.putSerializable("ringType", 2)
        val fragmentRing2 = RingListFragment()
        fragmentRing2.arguments = bundle2

        list!!.add(fragmentRing)
        list!!.add(fragmentRing2)

        val madapter1 = CustomTabPagerAdapter(this.childFragmentManager, list, context, null)
        val viewPager1 = view.findViewById<View>(R.id.vp_ring) as ViewPager
        viewPager1.adapter = madapter1


        // 绑定内容
        val itemCount = madapter1.count
        // Position 0 gets the ringtones tab layout and every later position gets the notification
        // layout; a position with no tab is skipped.
        for (i in 0 until itemCount) {
            val tab = view.findViewById<TabLayout>(R.id.tablayout_top_ring)?.getTabAt(i)


            if (tab != null) {
                if (i == 0) {
                    tab.setCustomView(R.layout.tab_ringtones_item)
                } else {
                    tab.setCustomView(R.layout.tab_notification_item)
                }
            }
        }

        var totalScrollRange = 0

        val abl = view.findViewById<AppBarLayout>(R.id.fragment_ring_appbarlayout)
        val collapsingToolbarLayout = view.findViewById<CollapsingToolbarLayout>(R.id.ll_ring_top_view)
        val colTop = collapsingToolbarLayout.layoutParams
        // This is the declared height from the layout params, not a measured height, and it serves
        // as the full collapse distance.
        totalScrollRange = colTop.height
        // 标题随折叠渐隐，完全折叠后调整 Tab 区域高度
        abl.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                val mTransparent = view.findViewById<RelativeLayout>(R.id.rl_ring_title)
                // Alpha falls linearly with the offset: with a range of 300, an offset of 0 gives
                // 1, -150 gives (300-150)/300 = 0.5, and -300 gives 0.
                mTransparent.alpha = (totalScrollRange - abs(verticalOffset)).toFloat() * 1 / totalScrollRange
                // Fully collapsed: the tab strip becomes 75dp and the spacer vw_zhan 26dp. Any
                // partial state restores 49dp and 0.
                if (abs(verticalOffset) >= totalScrollRange) {
                    // The height is checked first so that new layout params, and the relayout they
                    // cause, are applied only when the height actually changes, not on every
                    // offset callback.
                    if (view.findViewById<LinearLayout>(R.id.ring_tab_outside).height != DipDpUtil.dip2px(activity, 75f)) {
                        val lp = view.findViewById<LinearLayout>(R.id.ring_tab_outside).layoutParams
                        lp.height = DipDpUtil.dip2px(activity, 75f)
                        view.findViewById<LinearLayout>(R.id.ring_tab_outside).layoutParams = lp
                    }
                    if (view.findViewById<View>(R.id.vw_zhan).height != DipDpUtil.dip2px(activity, 26f)) {
                        val lp = view.findViewById<View>(R.id.vw_zhan).layoutParams
                        lp.height = DipDpUtil.dip2px(activity, 26f)
                        view.findViewById<View>(R.id.vw_zhan).layoutParams = lp
                        view.findViewById<View>(R.id.vw_zhan).invalidate()
                    }
                } else {
                    if (view.findViewById<LinearLayout>(R.id.ring_tab_outside).height != DipDpUtil.dip2px(activity, 49f)) {
                        val lp = view.findViewById<LinearLayout>(R.id.ring_tab_outside).layoutParams
                        lp.height = DipDpUtil.dip2px(activity, 49f)
                        view.findViewById<LinearLayout>(R.id.ring_tab_outside).layoutParams = lp
                    }
                    if (view.findViewById<View>(R.id.vw_zhan).height != DipDpUtil.dip2px(activity, 0f)) {
                        val lp = view.findViewById<View>(R.id.vw_zhan).layoutParams
                        lp.height = DipDpUtil.dip2px(activity, 0f)
                        view.findViewById<View>(R.id.vw_zhan).layoutParams = lp
                        view.findViewById<View>(R.id.vw_zhan).invalidate()
                    }
                }
            }
        })

        // 切换页面时记录当前的列表
        view.findViewById<ViewPager>(R.id.vp_ring).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The cast holds because both pages added to list are RingListFragment instances.
                currentFragment = list!![position] as RingListFragment
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

    }


}
