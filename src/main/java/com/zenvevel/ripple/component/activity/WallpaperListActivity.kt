/*
 * Shows the wallpapers of one category, as images or as videos depending on the isVideo intent
 * flag, in a three-column grid with pull-to-refresh and load-more. initData and refreshData fetch
 * page 0 and build a new adapter over list. loadMoreData fetches the next page_on, appends it to
 * the same list and notifies only the inserted range. Each successful load points list2 and
 * StackSave.wallpaperBeanList at list. Requests run off the main thread and answer on it, and
 * their subscriptions are held in one CompositeDisposable that onDestroy clears. On resume, a
 * saved "true" flag for the item at lastDataPositon hides the lock icon on the row at
 * lastClickPositon.
 */
package com.zenvevel.ripple.component.activity

import android.annotation.SuppressLint
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.util.Log
import android.view.View
import com.zenvevel.ripple.adapter.WallpaperListAdapter
import com.zenvevel.ripple.adapter.viewholder.WallpaperListItemImgHolder
import com.zenvevel.ripple.adapter.viewholder.WallpaperListItemVideoHolder3
import com.zenvevel.ripple.base.BaseActivity
import com.zenvevel.ripple.bean.WallpaperlistBeanF
import com.zenvevel.ripple.component.MyAPP
import com.zenvevel.ripple.data.IPServer
import com.zenvevel.ripple.utils.NetWorkUnits
import com.zenvevel.ripple.utils.SharedPreferencesUnitls
import com.zenvevel.ripple.utils.StackSave
import com.zenvevel.ripple.utils.StringUtils
import com.zenvevel.ripple.widget.LoadStatusView
import com.zenvevel.ripple.widget.swipeToLoadLayout.OnLoadMoreListener
import com.zenvevel.ripple.widget.swipeToLoadLayout.OnRefreshListener
import com.google.android.gms.ads.reward.RewardedVideoAd
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_wallpaper_list.*

/**
 * 桌面图片|桌面视频
 */
class WallpaperListActivity : BaseActivity() {
    private var mRewardedVideoAd: RewardedVideoAd? = null//激励视频广告
    var TAG: String = "WallpaperListActivity"
    // Read in onResume as an index into list2, and used only while it is below list2's size.
    var lastDataPositon: Int = 0
    var lastClickPositon: Int = 0
    // A first-page load clears and refills this list in place, and loadMoreData appends to it.
    // Both list2 and the adapter are given this same object.
    var list = mutableListOf<WallpaperlistBeanF.Data>()
    var list2 : MutableList<WallpaperlistBeanF.Data>? = mutableListOf()
    // Replaced by a new adapter on every successful first-page load. loadMoreData requires it to
    // exist already, because it dereferences it with !!.
    var adapter: WallpaperListAdapter? = null
    var lastItemsSize = 0
    var isAdvert = false
    // Passed to the adapter to choose between the image list and the video list. It is false when
    // the intent has no such extra.
    var isVideo = false
    var infoBean: WallpaperlistBeanF.Data? = null
    var category: String = ""
    // Collects every request subscription so that onDestroy can drop them all at once.
    private val disposables = CompositeDisposable()
    companion object {
        var page_on = 0
    }

    override fun setContentView() {
        setContentView(com.zenvevel.ripple.R.layout.activity_wallpaper_list)
    }

    override fun initData() {
        category = intent.getStringExtra("category")
        tv_wallpaper_title.text = this.category
        this.isVideo = intent.getBooleanExtra("isVideo", false)
        // Requests only run when StringUtils.StringIsNotEmpty(category) returns true. Otherwise the
        // screen keeps its initial state.
        if (StringUtils.StringIsNotEmpty(category)) {
            if (NetWorkUnits.isNetworkAvailable(this)) {
                //请求列表图片数据
                wallpaperlist_load_status.setLoading()
                page_on = 0
                // A new service is created for each request. The same category, page and "2.0"
                // arguments are used by all three loaders.
                val mRetrofitService = MyAPP.initRetrofitInstance().create(IPServer::class.java)
                val itemsCall = mRetrofitService.getWallpaperListData(category!!, page_on.toString(), "2.0")
                // The network call runs on a new thread. The result is observed on the main thread
                // because the callbacks touch views.
                disposables.add(itemsCall.subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            // A non-zero code shows the retry state, as a failed request does.
                            if (it.code == 0) {
                                if (list == null) {
                                    list = it.data.toMutableList()
                                    list2 = list
                                    StackSave.wallpaperBeanList = list
                                } else {
                                    list.clear()
                                    list.addAll(it.data.toMutableList())
                                    list2 = list
                                    StackSave.wallpaperBeanList = list
                                }
                                // Building a new adapter, instead of notifying the old one, resets
                                // the grid to page 0.
                                adapter = WallpaperListAdapter(this, list2!!, isVideo, category!!)
                                swipe_target.adapter = adapter
                                wallpaperlist_load_status.setHide()
                                Log.d(TAG, "请求成功--> adapter已经设置了" + list.toString())
                            } else {
                                // From this retry state, tapping the status view calls initData
                                // again through the listener set in initView.
                                wallpaperlist_load_status.setFailRefresh()
                            }
                        }, Consumer {
                            Log.d(TAG, "请求失败--> error message:" + it.cause)
                            wallpaperlist_load_status.setFailRefresh()
                        }))
            } else {
                // Without a network connection the retry state is shown at once, and no request is
                // made.
                wallpaperlist_load_status.setFailRefresh()
            }
        }
    }

    //刷新时重新请求第一页数据
    fun refreshData() {
        // Works like initData but never touches the load status view. A non-zero code or an error
        // only leaves the current grid as it is, while page_on has still been reset to 0.
        if (StringUtils.StringIsNotEmpty(category)) {
            if (NetWorkUnits.isNetworkAvailable(this)) {
                //请求列表图片数据
                page_on = 0
                val mRetrofitService = MyAPP.initRetrofitInstance().create(IPServer::class.java)
                val itemsCall = mRetrofitService.getWallpaperListData(category!!, page_on.toString(), "2.0")
                disposables.add(itemsCall.subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            if (it.code == 0) {
                                if (list == null) {
                                    list = it.data.toMutableList()
                                    list2 = list
                                    StackSave.wallpaperBeanList = list
                                } else {
                                    list.clear()
                                    list.addAll(it.data.toMutableList())
                                    list2 = list
                                    StackSave.wallpaperBeanList = list
                                }
                                adapter = WallpaperListAdapter(this, list2!!, isVideo, category!!)
                                swipe_target.adapter = adapter
                                Log.d(TAG, "请求成功--> adapter已经设置了" + list.toString())
                            }
                        }, Consumer {
                            Log.d(TAG, "请求失败--> error message:" + it.cause)
                        }))
            }
        }
    }

    @SuppressLint("NewApi")
    override fun initView() {
        // Stops the swipe layout's parent from taking over touch events, so that drag gestures
        // reach the refresh and load-more handling.
        walpaperlist_swipeToLoad.parent.requestDisallowInterceptTouchEvent(true)
        val gridLayoutManager = GridLayoutManager(this, 3)
        swipe_target.layoutManager = gridLayoutManager//绑定layoutManager
        swipe_target.setHasFixedSize(true)
        swipe_target.isNestedScrollingEnabled = false
        swipe_target.setItemViewCacheSize(15)//设置缓存个数
        // Keeps the refresh-complete state shown for 800 ms after refreshing ends.
        walpaperlist_swipeToLoad.setRefreshCompleteDelayDuration(800)
        walpaperlist_swipeToLoad.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                // The indicator below is switched off after a fixed 800 ms, whether or not the
                // request has answered by then.
                refreshData()
                walpaperlist_swipeToLoad.postDelayed(object : Runnable {
                    override fun run() {
                        //刷新动画完成
                        if (walpaperlist_swipeToLoad != null)
                            walpaperlist_swipeToLoad.isRefreshing = false
                    }
                }, 800)
            }
        })
        walpaperlist_swipeToLoad.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                loadMoreData()
                // Load-more ends its indicator after 500 ms, again independent of the request.
                walpaperlist_swipeToLoad.postDelayed(object : Runnable {
                    override fun run() {
                        //加载更多完成
                        if (walpaperlist_swipeToLoad != null)
                            walpaperlist_swipeToLoad.isLoadingMore = false
                    }
                }, 500)
            }
        })
        wallpaperlist_load_status.setOnRefreshListener(object : LoadStatusView.OnRefreshListener {
            override fun onRefreshListener() {
                // Retry runs the whole first load again, including rereading the intent extras.
                initData()
            }
        })
        rl_back_btn.setOnClickListener(View.OnClickListener {
            finish()
        })
    }

    fun loadMoreData() {
        if (StringUtils.StringIsNotEmpty(category)) {
            if (NetWorkUnits.isNetworkAvailable(this)) {
                // page_on lives in the companion object, so every instance of this screen shares
                // one page counter. It is reset to 0 by initData and refreshData, and it is bumped
                // before the request is sent and taken back when the request fails.
                page_on = page_on + 1
                val mRetrofitService = MyAPP.initRetrofitInstance().create(IPServer::class.java)
                val itemsCall = mRetrofitService.getWallpaperListData(category!!, page_on.toString(), "2.0")
                disposables.add(itemsCall.subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            if (it.code == 0) {
                                // The old size is taken before appending and becomes the start
                                // position passed to the adapter. For example, 30 items plus 30
                                // new ones inserts 30 rows from position 30.
                                lastItemsSize = list.size
                                // An empty page appends nothing and sends no notification, but
                                // page_on stays advanced.
                                if (it.data.toMutableList().size != 0) {
                                    list.addAll(it.data.toMutableList())
                                    list2 = list
                                    StackSave.wallpaperBeanList = list
                                    //关闭局部刷新时的变更动画
                                    val itemAnimator = swipe_target.getItemAnimator()
                                    (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                                    adapter!!.notifyItemRangeInserted(lastItemsSize, list.size - lastItemsSize)
                                }
                            }
                        }, Consumer {
                            Log.d(TAG, "请求失败--> error message:" + it.cause)
                            // Rolls the counter back on failure. For example, a failed request for
                            // page 3 returns page_on to 2, so the next load-more asks for page 3
                            // again.
                            page_on = page_on - 1
                        }))
            }
        }
    }

    // Answers still pending when the screen is destroyed are dropped, so they touch no view.
    override fun onDestroy() {
        // Done before super.onDestroy so that no callback can arrive while the views are being
        // torn down.
        disposables.clear()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen. A refresh may have shortened list2 since
        // lastDataPositon was set, so it is read only while it is still an index into list2.
        if (lastDataPositon < list2!!.size) {
            val bean = list2!![lastDataPositon]
            // The key joins the item's wcategory and id. For example, a wcategory of "nature" with
            // id 12 gives the key "nature12".
            var key = bean.wcategory + bean.id.toString()
            if (StringUtils.StringIsNotEmpty(SharedPreferencesUnitls.getParam2(this, key))) {
                // Only the exact string "true" counts as unlocked. Any other non-empty value
                // leaves the lock icon visible.
                if (SharedPreferencesUnitls.getParam2(this, key) == "true") {
                    //已解锁时隐藏锁标记
                    todoNoAd()
                }
            }
        }
    }

    //隐藏上次点击条目的锁标记
    private fun todoNoAd() {
        // list2 is dereferenced with !!, so it must be non-null here. An empty list skips the
        // lookup.
        if (list2!!.isNotEmpty()) {
            // findViewHolderForAdapterPosition gives null when that row is not currently laid out.
            // In that case neither type check matches and no view changes.
            if (swipe_target.findViewHolderForAdapterPosition(lastClickPositon) is WallpaperListItemImgHolder) {
                var holder = swipe_target.findViewHolderForAdapterPosition(lastClickPositon) as WallpaperListItemImgHolder
                //更新选择的单个item条目
                holder.iv_wallpaper_viewimg_lock.visibility = View.GONE
            } else if (swipe_target.findViewHolderForAdapterPosition(lastClickPositon) is WallpaperListItemVideoHolder3) {
                var holder = swipe_target.findViewHolderForAdapterPosition(lastClickPositon) as WallpaperListItemVideoHolder3
                //更新选择的单个item条目
                holder.iv_wallpaper_viewvideo_lock.visibility = View.GONE
            }
        }
    }

}
