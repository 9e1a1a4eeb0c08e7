package com.zenvevel.ripple.component.activity

import android.annotation.SuppressLint
import android.support.v7.widget.GridLayoutManager
import android.widget.Toast

import com.zenvevel.ripple.R
import com.zenvevel.ripple.adapter.WallpaperCollectionListAdapter
import com.zenvevel.ripple.adapter.viewholder.WallpaperListItemImgHolder
import com.zenvevel.ripple.adapter.viewholder.WallpaperListItemVideoHolder3
import com.zenvevel.ripple.base.BaseActivity
import com.zenvevel.ripple.bean.LocalSaveWallpaperBean
import com.zenvevel.ripple.bean.WallpaperlistBeanF
import com.zenvevel.ripple.utils.RoundCorner
import com.zenvevel.ripple.utils.SharedPreferencesUnitls
import com.zenvevel.ripple.utils.StackSave
import com.zenvevel.ripple.utils.StringUtils
import com.zenvevel.ripple.widget.LoadStatusView
import com.zenvevel.ripple.widget.swipeToLoadLayout.OnLoadMoreListener
import com.zenvevel.ripple.widget.swipeToLoadLayout.OnRefreshListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_wallpaper_list.*

@Suppress("PrivatePropertyName")
class WallpaperCollectionListActivity : BaseActivity() {


    var TAG = "WallpaperListActivity"
    var adapter: WallpaperCollectionListAdapter? = null
    var list: MutableList<WallpaperlistBeanF.Data> = ArrayList()
    // After initData this is the same list object as list, not a copy, and the adapter is built on
    // it.
    var list2: MutableList<WallpaperlistBeanF.Data> = ArrayList()
    var lastItemsSize = 0
    var infoBean: WallpaperlistBeanF.Data? = null
    var isAdvert = false
    var lastClickPositon = 0
    var lastDataPositon = 0
    private lateinit var mRewardedVideoAd: RewardedVideoAd
    var gson: Gson = Gson()

    override fun setContentView() {
        setContentView(R.layout.activity_wallpaper_list)
    }

    override fun initData() {
        // Saved collection JSON under the key alreadCollectionWallpaper.
        val jsonstr = SharedPreferencesUnitls.getParam2(this, "alreadCollectionWallpaper")
        // The stored JSON is parsed only when StringUtils.StringIsNotEmpty returns true. Otherwise
        // nothing was ever collected and the list starts empty.
        if (StringUtils.StringIsNotEmpty(jsonstr)) {
            StackSave.wallpaperBeanList = gson.fromJson(jsonstr, LocalSaveWallpaperBean::class.java).collectionWallpaperList
        } else {
            StackSave.wallpaperBeanList = ArrayList()
        }
        // list, list2 and StackSave.wallpaperBeanList now reference one list, so a change made
        // through any of them shows in all three.
        list = StackSave.wallpaperBeanList
        list2 = list


        // Because initData runs on each resume and refresh, this toast appears every time while
        // the collection is empty.
        if (list.size == 0) {
            Toast.makeText(this, "You currently have no collection", Toast.LENGTH_SHORT).show()
        }

        // A new adapter is created on every call instead of notifying the old one.
        adapter = WallpaperCollectionListAdapter(this, list2)
        swipe_target.adapter = adapter
        // The data is local, so the load status view is hidden at once.
        wallpaperlist_load_status.setHide()

    }

    @SuppressLint("NewApi")
    override fun initView() {
        // Asks the swipe layout's parent not to intercept touch events.
        walpaperlist_swipeToLoad.parent.requestDisallowInterceptTouchEvent(true)
        val mLayoutManager = GridLayoutManager(this, 3)
        swipe_target.layoutManager = mLayoutManager
        swipe_target.setHasFixedSize(true)
        swipe_target.isNestedScrollingEnabled = false
        // Keeps up to 15 off-screen item views bound.
        swipe_target.setItemViewCacheSize(15)
        tv_wallpaper_title.text = "Collection"
        rl_back_btn.setOnClickListener {
            finish()
        }

        walpaperlist_swipeToLoad.setRefreshCompleteDelayDuration(800)
        walpaperlist_swipeToLoad.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                initData()
                // Clears the spinner after 800 ms, the same delay passed to
                // setRefreshCompleteDelayDuration.
                walpaperlist_swipeToLoad.postDelayed({ walpaperlist_swipeToLoad?.isRefreshing = false }, 800)
            }
        })
        walpaperlist_swipeToLoad.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // The collection has no further pages, so load-more only clears its indicator
                // after 500 ms.
                walpaperlist_swipeToLoad.postDelayed({ walpaperlist_swipeToLoad?.isLoadingMore = false }, 500)
            }
        })
        wallpaperlist_load_status.setOnRefreshListener(object : LoadStatusView.OnRefreshListener {
            override fun onRefreshListener() {
                initData()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        initData()
    }

    /**
     * 重新加载上次点击项的预览图或视频
     */
    private fun todoNoAd() {
        // If the holder at lastClickPositon is not laid out, findViewHolderForAdapterPosition
        // returns null, neither type check matches, and nothing is reloaded.
        if (list2.isNotEmpty()) {
            if (swipe_target.findViewHolderForAdapterPosition(lastClickPositon) is WallpaperListItemImgHolder) {
                val wallpaperItemHolder = swipe_target.findViewHolderForAdapterPosition(lastClickPositon) as WallpaperListItemImgHolder
                // Reloads the preview with 3f rounded corners, the loading drawable for both
                // placeholder and error, and all disk caching.
                Glide.with(this).load(list2[lastDataPositon]!!.wurl_preview)
                        .apply(RequestOptions.bitmapTransform(RoundCorner(this, 3f)).placeholder(R.drawable.pic_loading_round).error(R.drawable.pic_loading_round).diskCacheStrategy(DiskCacheStrategy.ALL)).into(wallpaperItemHolder.wallpaper_img)
            } else if (swipe_target.findViewHolderForAdapterPosition(lastClickPositon) is WallpaperListItemVideoHolder3) {
                val wallpaperItemHolder = swipe_target.findViewHolderForAdapterPosition(lastClickPositon) as WallpaperListItemVideoHolder3
                // Video cells are re-initialised by the adapter with the same data index.
                adapter?.initVideoItem3(wallpaperItemHolder, lastDataPositon, list2)
            }
        }
    }

    companion object {
        /**
         * In the companion object, so one value is shared by every instance of this activity.
         */
        var page_on: Int = 0
    }
}
