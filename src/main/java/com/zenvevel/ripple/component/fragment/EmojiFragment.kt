/*
 * Builds the emoji screen: a pager whose first page is the full emoji list and whose other pages
 * each show one saved emoji set, with a tab strip above it. Setup reads the saved id list and each
 * set's detail JSON from shared preferences, makes one page fragment per set found, and gives
 * every tab a custom view whose icon comes from a saved URL. The views, adapter, page list and
 * receiver live in the companion, so the nested broadcast receiver, which holds no fragment
 * reference, can rebuild the pages or jump to one. A header listener resizes the tab strip and
 * fades the title as the app bar scrolls.
 */
package com.zenvevel.ripple.component.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.zenvevel.ripple.R
import com.zenvevel.ripple.adapter.CustomTabPagerAdapter
import com.zenvevel.ripple.base.BaseFragment
import com.zenvevel.ripple.bean.EmojiDetailBean
import com.zenvevel.ripple.bean.LocalSaveEmojiIdBean
import com.zenvevel.ripple.utils.DipDpUtil
import com.zenvevel.ripple.utils.LogUtils
import com.zenvevel.ripple.utils.SharedPreferencesUnitls
import com.zenvevel.ripple.utils.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import java.io.Serializable
import java.util.ArrayList

/**
 * All the state that matters is in the companion, so every instance of this fragment shares one
 * set of views, one adapter and one page list.
 */
class EmojiFragment : BaseFragment(), Serializable {


    /**
     * Inflated with a null parent, so the root's layout params from the XML are not resolved
     * against a container.
     */
    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.fragment_emoji, null)
    }


    /**
     * Stores the views in the companion and builds the pages. The page list is cleared first so
     * that a second view creation does not append duplicate pages.
     */
    protected override fun initFindViewById(view: View) {
        vw = view
        childFm = childFragmentManager
        ll_emoji_top_view = view.findViewById(R.id.ll_emoji_top_view)
        rl_emoji_title = view.findViewById(R.id.rl_emoji_title)
        tablayout_top_emoji = view.findViewById(R.id.tablayout_top_emoji)
        vp_emoji = view.findViewById(R.id.vp_emoji)
        // setupWithViewPager ties the tabs to the pager, and once the adapter is set below the
        // tabs are rebuilt with one per page. So the tab added here does not last, and custom
        // views are applied only after the adapter is set.
        view.findViewById<TabLayout>(R.id.tablayout_top_emoji).addTab(view.findViewById<TabLayout>(R.id.tablayout_top_emoji).newTab())
        view.findViewById<TabLayout>(R.id.tablayout_top_emoji).setupWithViewPager(view.findViewById<ViewPager>(R.id.vp_emoji))

        list?.clear()
        val emoji_totle_list_fragment = Fragment_emoji_total_list()
        list?.add(emoji_totle_list_fragment)
        // The saved value is a LocalSaveEmojiIdBean as JSON whose id list gives the page order.
        // Each id's details are stored under "emoji" followed by the id.
        var jsonstr = SharedPreferencesUnitls.getParam2(activity, "alreadDownloadEmoji")
        // The body parses jsonstr, so this branch runs only when StringIsNotEmpty returns true. The
        // same check guards every saved-JSON read below.
        if (StringUtils.StringIsNotEmpty(jsonstr)) {
            val localSaveEmojiIdBean: LocalSaveEmojiIdBean = gson.fromJson<LocalSaveEmojiIdBean>(jsonstr, LocalSaveEmojiIdBean::class.java)
            LogUtils.d(TAG, "localSaveEmojiIdList size ==" + localSaveEmojiIdBean.localSaveEmojiIdList.size)
            // An id with no saved detail JSON is skipped, so there can be fewer set pages than
            // saved ids.
            for (i in 0 until localSaveEmojiIdBean.localSaveEmojiIdList.size) {
                var jsonstr_detailBean = SharedPreferencesUnitls.getParam2(activity, "emoji" + localSaveEmojiIdBean.localSaveEmojiIdList.get(i))
                if (StringUtils.StringIsNotEmpty(jsonstr_detailBean)) {
                    var emojiDetailBean: EmojiDetailBean = gson.fromJson<EmojiDetailBean>(jsonstr_detailBean, EmojiDetailBean::class.java)
                    val bundle_already: Bundle = Bundle()
                    // The page fragment gets its set as a serializable bean in its arguments, and
                    // the tab loops later read the set id back from there.
                    bundle_already.putSerializable("emojiDetailBean", emojiDetailBean)
                    var fragment = Fragment_emoji_alredy_download_list()
                    fragment.setArguments(bundle_already)
                    list!!.add(fragment)
                }
            }
        }

        LogUtils.d(TAG, "List size ==" + list!!.size)
        // The adapter is kept in the companion so that notifyTabAdapter can refresh it after the
        // list is rebuilt.
        CustomTabPagerAdapter(childFragmentManager, list, context, null).also { adapter = it }

        view.findViewById<ViewPager>(R.id.vp_emoji).adapter = adapter
        // Up to 10 pages on either side of the current one stay created, so with a handful of sets
        // no page is torn down while swiping.
        view.findViewById<ViewPager>(R.id.vp_emoji).offscreenPageLimit = 10



        // Each tab gets the tab_litm custom view. The pager starts on page 0, so tab 0 gets the
        // btn_off_state background and every other tab gets btn_on_state. The listener below swaps
        // these on selection.
        for (j in 0 until adapter!!.count) {
            view.findViewById<TabLayout>(R.id.tablayout_top_emoji)?.getTabAt(j)?.setCustomView(R.layout.tab_litm)

            // set selelcted index emoji
            if (j == 0) {
                view.findViewById<TabLayout>(R.id.tablayout_top_emoji).getTabAt(j)!!.customView!!.findViewById<ImageView>(R.id.iv_teb_selected_bg).setImageResource(R.drawable.btn_off_state)
                view.findViewById<TabLayout>(R.id.tablayout_top_emoji).getTabAt(j)!!.customView!!.findViewById<ImageView>(R.id.iv_emoji_icon).setImageResource(R.drawable.icon_emoji_total_list_top)
            } else if (StringUtils.StringIsNotEmpty(jsonstr)) {
                val localSaveEmojiIdBean: LocalSaveEmojiIdBean = gson.fromJson<LocalSaveEmojiIdBean>(jsonstr, LocalSaveEmojiIdBean::class.java)

                val list_emojiid: MutableList<String> = ArrayList()
                var current_emojiid: String? = null
                val list_emojis = localSaveEmojiIdBean.localSaveEmojiIdList

                // Tab 0 is the total list, so tab j shows the set of page j. With ids [a, b], tab 1
                // gets a's icon and tab 2 gets b's. A tab index past the end of the saved ids
                // falls back to the last id's icon.
                if ((j - 1) < list_emojis.size) {
                    current_emojiid = (list!![j].arguments!!.getSerializable("emojiDetailBean") as EmojiDetailBean).emoji_id.toString()
                } else {
                    current_emojiid = list_emojis.get(list_emojis.size - 1)
                }

                // The icon URL is saved under the set id followed by "url". With none saved, the
                // icon stays as the layout sets it. Otherwise Glide shows the loading picture
                // until the image arrives and also on error, and caches on disk.
                if (StringUtils.StringIsNotEmpty(SharedPreferencesUnitls.getParam2(activity, current_emojiid + "url"))) {
                    Glide.with(activity!!)
                            .load((SharedPreferencesUnitls.getParam2(activity, current_emojiid + "url")))
                            .apply(RequestOptions.placeholderOf(R.drawable.pic_loading_horizontal)
                                    .error(R.drawable.pic_loading_horizontal).diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(view.findViewById<TabLayout>(R.id.tablayout_top_emoji).getTabAt(j)!!.customView!!.findViewById<ImageView>(R.id.iv_emoji_icon))
                }
                view.findViewById<TabLayout>(R.id.tablayout_top_emoji).getTabAt(j)!!.customView!!.findViewById<ImageView>(R.id.iv_teb_selected_bg).setImageResource(R.drawable.btn_on_state)


            }


        }


        // A selected tab shows btn_off_state and an unselected one shows btn_on_state, which
        // matches what setup and notifyTabAdapter assign. The null checks skip tabs that have no
        // custom view.
        view.findViewById<TabLayout>(R.id.tablayout_top_emoji)?.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab?.customView?.findViewById<View>(R.id.iv_teb_selected_bg) != null)
                    tab?.customView?.findViewById<ImageView>(R.id.iv_teb_selected_bg)!!.setImageResource(R.drawable.btn_on_state)

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.customView?.findViewById<View>(R.id.iv_teb_selected_bg) != null)
                    tab?.customView?.findViewById<ImageView>(R.id.iv_teb_selected_bg)!!.setImageResource(R.drawable.btn_off_state)

            }

        })

        // The header's height from its layout params, read once here. It is the threshold for the
        // collapsed case and the divisor for the title fade.
        var offset = view.findViewById<CollapsingToolbarLayout>(R.id.ll_emoji_top_view).getLayoutParams().height

        view.findViewById<AppBarLayout>(R.id.fragment_emoji_appbarlayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // AppBarLayout reports the offset on every layout, and setting layout params asks for
            // another layout, so an unchanged offset is skipped.
            var lastOffset: Int? = null
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                if (verticalOffset == lastOffset) return
                lastOffset = verticalOffset

                // Offsets are zero or negative while scrolling, so the absolute value is compared
                // with the header height. Collapsed sizes are 93dp for the container and 89dp for
                // the strip, and expanded sizes are 73dp and 69dp, so the container stays 4dp
                // taller in both cases.
                if (Math.abs(verticalOffset) >= offset) {//当CollapsingToolbarLayout处于不可见的状态时

                    var lp: ViewGroup.LayoutParams = view.findViewById<LinearLayout>(R.id.emoji_tab_outside).getLayoutParams()
                    lp.height = DipDpUtil.dip2px(activity, 93f)
                    view.findViewById<LinearLayout>(R.id.emoji_tab_outside).setLayoutParams(lp)
                    view.findViewById<LinearLayout>(R.id.emoji_tab_outside).invalidate()

                    var tab_lp: ViewGroup.LayoutParams = view.findViewById<TabLayout>(R.id.tablayout_top_emoji).getLayoutParams()
                    tab_lp.height = DipDpUtil.dip2px(activity, 89f)
                    view.findViewById<TabLayout>(R.id.tablayout_top_emoji).setLayoutParams(tab_lp)
                    view.findViewById<TabLayout>(R.id.tablayout_top_emoji).invalidate()


                } else {//当CollapsingToolbarLayout处于可见的状态时

                    var lp: ViewGroup.LayoutParams = view.findViewById<LinearLayout>(R.id.emoji_tab_outside).getLayoutParams()
                    lp.height = DipDpUtil.dip2px(activity, 73f)
                    view.findViewById<LinearLayout>(R.id.emoji_tab_outside).setLayoutParams(lp)
                    view.findViewById<LinearLayout>(R.id.emoji_tab_outside).invalidate()

                    var tab_lp: ViewGroup.LayoutParams = view.findViewById<TabLayout>(R.id.tablayout_top_emoji).getLayoutParams()
                    tab_lp.height = DipDpUtil.dip2px(activity, 69f)
                    view.findViewById<TabLayout>(R.id.tablayout_top_emoji).setLayoutParams(tab_lp)
                    view.findViewById<TabLayout>(R.id.tablayout_top_emoji).invalidate()

                }
                // Title alpha falls linearly with scrolling. With a 300px header, an offset of 0
                // gives 1, -150 gives 0.5 and -300 gives 0.
                view.findViewById<RelativeLayout>(R.id.rl_emoji_title).setAlpha((offset - Math.abs(verticalOffset)).toFloat() / offset);
            }
        })

    }

    /**
     * notifyTabAdapter uses activ as its context, so activ is set before the receiver is
     * registered and any broadcast can arrive.
     */
    override fun initData() {
        activ = activity
        registBroad()
    }

    /**
     * The receiver is registered on the activity, not the fragment, for two actions. onDestroy
     * unregisters the same instance held in broad.
     */
    fun registBroad() {

        broad = EmojiBorad()
        var filter = IntentFilter()
        filter.addAction("showCurrentEmoji")
        filter.addAction("beginUpdateEmoji")
        activity?.registerReceiver(broad, filter)

    }

    override fun onDestroy() {
        super.onDestroy()
        // broad must still hold the registered receiver here, which is why it is cleared only
        // after unregistering.
        activity?.unregisterReceiver(broad)
        // The companion lets go of this screen; the next view sets these again.
        activ = null
        vw = null
        ll_emoji_top_view = null
        rl_emoji_title = null
        tablayout_top_emoji = null
        vp_emoji = null
        adapter = null
        broad = null
        childFm = null
        list?.clear()
    }

    /**
     * A nested class with no reference to the fragment, so it works only through the companion's
     * static views, list and functions.
     */
    class EmojiBorad : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "beginUpdateEmoji") {
                // A missing extra counts as true, so a plain beginUpdateEmoji broadcast rebuilds
                // the pages.
                if (intent.getBooleanExtra("beginUpdateEmoji", true)) {
                    notifyTabAdapter()
                    LogUtils.d(TAG, "---------beginUpdate--------->" + true + "  ")
                }

            } else if (intent?.action == "showCurrentEmoji") {
                // Without an index extra the pager goes to page 1, the first set page.
                // notifyTabAdapter moves to the last page, so showCurrentTab must run after it for
                // the requested page to win.
                val index = intent.getIntExtra("index", 1)
                notifyTabAdapter()
                showCurrentTab(index)
                LogUtils.d(TAG, "---------showCurrentEmoji--------->index==" + index)
            }
        }


    }

    companion object {


        /**
         * Context for preference reads and Glide in notifyTabAdapter. It is set in initData and
         * cleared in onDestroy.
         */
        var activ: Activity? = null

        fun showCurrentTab(index: Int) {
            vp_emoji?.setCurrentItem(index)
        }


        /**
         * Rebuilds the page list in place the same way setup does, then refreshes the adapter. It
         * then redoes every tab's custom view, because the tabs tied to the pager are rebuilt when
         * the adapter's data changes.
         */
        fun notifyTabAdapter() {
            // Needs list, adapter and activ set by view setup and initData. The !! on adapter
            // throws otherwise.
            list!!.clear()
            val emoji_totle_list_fragment = Fragment_emoji_total_list()
            list!!.add(emoji_totle_list_fragment)
            val jsonstr = SharedPreferencesUnitls.getParam2(activ as Activity, "alreadDownloadEmoji")
            if (StringUtils.StringIsNotEmpty(jsonstr)) {
                val localSaveEmojiIdBean: LocalSaveEmojiIdBean = gson.fromJson<LocalSaveEmojiIdBean>(jsonstr, LocalSaveEmojiIdBean::class.java)

                val list1: MutableList<Fragment_emoji_alredy_download_list> = ArrayList()
                for (i in 0 until localSaveEmojiIdBean.localSaveEmojiIdList.size) {
                    val jsonstr_detailBean = SharedPreferencesUnitls.getParam2(activ, "emoji" + localSaveEmojiIdBean.localSaveEmojiIdList.get(i))
                    if (StringUtils.StringIsNotEmpty(jsonstr_detailBean)) {
                        val emojiDetailBean: EmojiDetailBean = gson.fromJson<EmojiDetailBean>(jsonstr_detailBean, EmojiDetailBean::class.java)
                        val bundle_already: Bundle = Bundle()
                        bundle_already.putSerializable("emojiDetailBean", emojiDetailBean)
                        val fragment = Fragment_emoji_alredy_download_list()
                        fragment.setArguments(bundle_already)
                        list!!.add(fragment)
                    }
                }
            }

            adapter?.notifyDataSetChanged()


            // The page limit grows with the count, so every page stays created. With 4 pages the
            // limit is 5.
            vw?.findViewById<ViewPager>(R.id.vp_emoji)?.offscreenPageLimit = adapter!!.count + 1

            // Moves to the last page, and the tab backgrounds below mark that tab as the selected
            // one to match.
            vw?.findViewById<ViewPager>(R.id.vp_emoji)?.setCurrentItem(adapter!!.count - 1)

            for (k in 0 until adapter!!.count) {
                vw?.findViewById<TabLayout>(R.id.tablayout_top_emoji)?.getTabAt(k)?.setCustomView(R.layout.tab_litm)
                if (k == 0) {

                    // Tab 0 is selected only when it is the last, and so the current, page.
                    vw?.findViewById<TabLayout>(R.id.tablayout_top_emoji)?.getTabAt(k)!!.customView!!.findViewById<ImageView>(R.id.iv_teb_selected_bg).setImageResource(if (adapter!!.count == 1) R.drawable.btn_off_state else R.drawable.btn_on_state)
                    vw?.findViewById<TabLayout>(R.id.tablayout_top_emoji)?.getTabAt(k)!!.customView!!.findViewById<ImageView>(R.id.iv_emoji_icon).setImageResource(R.drawable.icon_emoji_total_list_top)
                } else if (StringUtils.StringIsNotEmpty(jsonstr)) {
                    val localSaveEmojiIdBean: LocalSaveEmojiIdBean = gson.fromJson<LocalSaveEmojiIdBean>(jsonstr, LocalSaveEmojiIdBean::class.java)
                    val list_emojiid: MutableList<String> = ArrayList()
                    val list_emojis = localSaveEmojiIdBean.localSaveEmojiIdList
                    // No fallback here. Tab k reads the set of page k, as in the tab / page mapping
                    // in initFindViewById.
                    var current_emojiid = (list!![k].arguments!!.getSerializable("emojiDetailBean") as EmojiDetailBean).emoji_id.toString()
                    if (StringUtils.StringIsNotEmpty(SharedPreferencesUnitls.getParam2(activ, current_emojiid + "url"))) {
                        Glide.with(activ!!)
                                .load((SharedPreferencesUnitls.getParam2(activ, current_emojiid + "url")))
                                .apply(RequestOptions.placeholderOf(R.drawable.pic_loading_horizontal)
                                        .error(R.drawable.pic_loading_horizontal).diskCacheStrategy(DiskCacheStrategy.ALL))
                                .into(vw?.findViewById<TabLayout>(R.id.tablayout_top_emoji)?.getTabAt(k)!!.customView!!.findViewById<ImageView>(R.id.iv_emoji_icon))

                    }
                    // Only the last tab gets the selected background. With a count of 1 that is
                    // tab 0, which is handled in its own branch above.
                    if (k == adapter!!.count - 1) {
                        vw?.findViewById<TabLayout>(R.id.tablayout_top_emoji)?.getTabAt(k)!!.customView!!.findViewById<ImageView>(R.id.iv_teb_selected_bg).setImageResource(R.drawable.btn_off_state)
                    } else {
                        vw?.findViewById<TabLayout>(R.id.tablayout_top_emoji)?.getTabAt(k)!!.customView!!.findViewById<ImageView>(R.id.iv_teb_selected_bg).setImageResource(R.drawable.btn_on_state)
                    }
                }

            }
        }


        /**
         * One Gson instance serves the parsing in both setup and rebuild.
         */
        val gson: Gson = Gson()
        var ll_emoji_top_view: CollapsingToolbarLayout? = null
        var rl_emoji_title: RelativeLayout? = null
        var tablayout_top_emoji: TabLayout? = null
        var vw: View? = null
        /**
         * Readable everywhere, settable only inside the companion.
         */
        var TAG = "EmojiFragment"
            private set
        var vp_emoji: ViewPager? = null
        var adapter: CustomTabPagerAdapter? = null
        var broad: EmojiBorad? = null
        var childFm: FragmentManager? = null
        /**
         * The pager's pages. Index 0 is always the full list, followed by one page per saved set
         * with detail JSON, in id-list order. Both setup and notifyTabAdapter fill it in place.
         */
        var list: MutableList<Fragment>? = ArrayList()
    }

}
