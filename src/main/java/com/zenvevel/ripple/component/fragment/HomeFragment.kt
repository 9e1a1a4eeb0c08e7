/*
 * Shows a feed of wallpapers in a RecyclerView, fetching pages from a server through Retrofit and
 * RxJava and appending the next page when the user scrolls to the end. Each network answer is
 * handled on the main thread and turned into a Handler message. Message 0 builds the adapter from
 * the first page, 1 notifies the adapter of appended rows, and 2 briefly shows a "no more" footer.
 * A first page already held in StackSave is shown without a request. The scroll listener and the
 * load callbacks share page, items, lastItemsSize and isLoadingMore, and they read and write them
 * in turn.
 */
package com.zenvevel.ripple.component.fragment

import android.app.Activity
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import com.zenvevel.ripple.R
import com.zenvevel.ripple.adapter.HomeFragmentAdapter
import com.zenvevel.ripple.adapter.viewholder.HomeFragHeaderViewHolder
import com.zenvevel.ripple.base.BaseFragment
import com.zenvevel.ripple.bean.HomeDataBeanF
import com.zenvevel.ripple.component.MyAPP
import com.zenvevel.ripple.data.IPServer
import com.zenvevel.ripple.utils.NetWorkUnits
import com.zenvevel.ripple.utils.StackSave
import com.zenvevel.ripple.widget.FeedRootRecyclerView
import com.zenvevel.ripple.widget.LoadStatusView
import com.google.android.gms.ads.reward.RewardedVideoAd
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Wires the feed list, its load status view and a scroll listener that both pages the feed and
 * fades the header's title bar.
 */
class HomeFragment : BaseFragment() {

    var TAG = "HomeFragment"

    var home_recyclerview: RecyclerView? = null
    /**
     * Page index sent as the first argument of getHomeData; it is 0 for the first page and is
     * moved only by loadMoreData.
     */
    private var page = 0
    /**
     * Latest first-page response, taken from StackSave or from initData2; toData reads its
     * wallpaper list and hands the whole bean to the adapter.
     */
    var bean: HomeDataBeanF? = null
    var loadStatusview: LoadStatusView? = null
    private var mRewardedVideoAd: RewardedVideoAd? = null

    var adapter: HomeFragmentAdapter? = null

    /**
     * Wallpaper rows shown after the header; toData replaces the list and loadMoreData appends to
     * it.
     */
    var items: MutableList<HomeDataBeanF.Data.Wallpaper_list> = ArrayList()
    /**
     * Count of items before the latest append, so that, for example, 20 rows plus 10 new ones give
     * notifyItemRangeInserted(21, 10).
     */
    var lastItemsSize: Int = 0
    /**
     * True while a load-more request is in flight, so that repeated idle scroll states do not
     * start a second one; both callbacks clear it.
     */
    private var isLoadingMore = false
    /**
     * Holds every request subscription so onDestroy can drop them together.
     */
    private val disposables = CompositeDisposable()


    override fun initView(inflater: LayoutInflater): View {

        return inflater.inflate(R.layout.fragment_home, null)!!
    }

    // 0: first page loaded, 1: more items appended, 2: no more items
    var mHandler: Handler = object : Handler() {
        // Runs on the looper of the thread that created the fragment; a what value other than 0, 1
        // or 2 does nothing.
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)

            when (msg?.what) {
                0 -> {
                    toData()
                }
                1 -> {
                    toMoreData()
                }
                2 -> {
                    toNoMoreData()
                }
            }
        }
    }

    /**
     * Sets up the views, then either shows the cached first page or requests it, and installs the
     * refresh and scroll listeners.
     */
    override fun initFindViewById(view: View) {

        var linearManager = LinearLayoutManager(context)

        home_recyclerview = view.findViewById<FeedRootRecyclerView>(R.id.home_recyclerview)
        view.findViewById<FeedRootRecyclerView>(R.id.home_recyclerview).setLayoutManager(linearManager)
        loadStatusview = view.findViewById<LoadStatusView>(R.id.home_load_status)


        // Only a missing cache triggers a request. Sending message 0 instead of calling toData
        // directly runs toData on a later pass of the main loop, after this method returns.
        if (StackSave.homeDataBeanF == null) {
            initData2()
        } else {
            bean = StackSave.homeDataBeanF

            var msg = Message.obtain()
            msg.what = 0
            mHandler.sendMessage(msg)
        }


        if (loadStatusview != null) {
            // The retry path: the status view shows loading and the first page is requested again,
            // with the current value of page.
            loadStatusview!!.setOnRefreshListener(object : LoadStatusView.OnRefreshListener {
                override fun onRefreshListener() {
                    loadStatusview?.setLoading()
                    initData2()
                }
            })
        }
        view.findViewById<FeedRootRecyclerView>(R.id.home_recyclerview).setHasFixedSize(true)
        view.findViewById<FeedRootRecyclerView>(R.id.home_recyclerview).setItemViewCacheSize(15)

        view.findViewById<FeedRootRecyclerView>(R.id.home_recyclerview).setOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Running sum of vertical scroll deltas since the listener was set; it serves as the
            // list's scroll offset for the header fade.
            var mDistanceY = 0
            // Refreshed on every onScrolled call and read when scrolling stops; it stays 0 until
            // the first scroll.
            var lastVisibleItem: Int? = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Load more starts only when scrolling stops with the last adapter position
                // visible; lastVisibleItem + 1 equal to itemCount means the final row (presumably
                // the footer) is on screen, so a list of 10 rows triggers at lastVisibleItem 9; not
                // while an earlier load-more is still pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    var position = lastVisibleItem!! + 1
                    if (adapter != null && position == adapter!!.itemCount && !isLoadingMore) {
                        if (adapter != null) {
                            adapter!!.setLoadState(HomeFragmentAdapter.LOAD_STATE_LOADING)
                        }
                        loadMoreData()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                var manager = recyclerView.layoutManager as LinearLayoutManager
                lastVisibleItem = manager.findLastVisibleItemPosition()

                mDistanceY += dy

                // The header holder exists only while position 0 is laid out. Alpha falls linearly
                // with scroll: a title bar bottom of 200 and a scroll of 50 give (200 - 50) / 200
                // = 0.75, and a scroll of 200 gives 0.
                if (view.findViewById<FeedRootRecyclerView>(R.id.home_recyclerview).findViewHolderForAdapterPosition(0) != null && view.findViewById<FeedRootRecyclerView>(R.id.home_recyclerview).findViewHolderForAdapterPosition(0) is HomeFragHeaderViewHolder) {
                    var headerViewHolder = view.findViewById<FeedRootRecyclerView>(R.id.home_recyclerview).findViewHolderForAdapterPosition(0) as HomeFragHeaderViewHolder
                    var toolbarHeight = headerViewHolder.rl_pj_title.bottom
                    if (mDistanceY <= toolbarHeight) {
                        var scale = (toolbarHeight - mDistanceY).toFloat() / toolbarHeight

                        Log.d(TAG, "alpha==" + scale + ";mDistanceY==" + mDistanceY + ";toolbarHeight==" + toolbarHeight)

                        headerViewHolder.rl_pj_title.alpha = scale
                    } else {
                        headerViewHolder.rl_pj_title.alpha = 1f
                    }
                } else {
                    Log.d(TAG, "findViewHolderForAdapterPosition==NULL")
                }


            }
        })
    }


    /**
     * Creates a new adapter over bean and items, replacing any earlier one, and hides the status
     * view. Any exception, such as a null bean or view, is only printed, and the status view is
     * left as it was.
     */
    private fun toData() {

        try {
            // Copied into a mutable list so that loadMoreData can append later pages to it.
            items = bean!!.data.wallpaper_list.toMutableList()

            Log.d(TAG, "请求成功--> result:" + bean!!.toString())
            Log.d(TAG, "请求成功--> msg:" + bean!!.msg + "code:" + bean!!.code)

            adapter = HomeFragmentAdapter(activity as Activity, bean, items)


            val mRecyclerView = view!!.findViewById<FeedRootRecyclerView>(R.id.home_recyclerview)
            mRecyclerView.adapter = adapter

            if (loadStatusview != null) {
                loadStatusview!!.setHide()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Ends the footer's loading state, then announces the rows that loadMoreData has just
     * appended.
     */
    private fun toMoreData() {
        if (adapter != null) {
            adapter!!.setLoadState(HomeFragmentAdapter.LOAD_STATE_COMPLETED)
        }
        try {

            // Turning change animations off stops rows from cross-fading when the footer state
            // changes. If the animator is not a SimpleItemAnimator the cast throws, and the
            // exception is only printed.
            val feedRecyclerView = view!!.findViewById<FeedRootRecyclerView>(R.id.home_recyclerview)!!
            (feedRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // The appended wallpaper rows follow the header and the lastItemsSize rows before them.
            adapter!!.notifyItemRangeInserted(lastItemsSize + 1, items.size - lastItemsSize)
        } catch (err: Exception) {
            err.printStackTrace()
        }
    }

    /**
     * Shows the end-of-feed footer when a load-more request returns no wallpapers.
     */
    private fun toNoMoreData() {
        if (adapter != null) {
            adapter!!.setLoadState(HomeFragmentAdapter.LOAD_STATE_NO_MORE_DATE)
        }
        // The "no more" state stays on screen for 500 ms before COMPLETED replaces it.
        mHandler.postDelayed({
            if (adapter != null) {
                adapter!!.setLoadState(HomeFragmentAdapter.LOAD_STATE_COMPLETED)
            }
        }, 500)
    }

    /**
     * Requests the next page and appends its wallpapers to items before handing the notification
     * to the handler.
     */
    private fun loadMoreData() {
        // Without a network the footer's loading state, set before the call, is ended at once.
        if (NetWorkUnits.isNetworkAvailable(activity)) {
            // page is advanced before the request and rolled back on failure, so the next attempt
            // asks for the same page; an empty result keeps it advanced.
            page++
            isLoadingMore = true
            val server = MyAPP.initRetrofitInstance().create(IPServer::class.java)
            // The request runs on a new thread and both callbacks run on the main thread, so they
            // can touch items and the adapter directly.
            disposables.add(server.getHomeData(page.toString(), "scorpio", "2.0")
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<HomeDataBeanF> { result ->
                        isLoadingMore = false
                        // lastItemsSize is recorded before addAll so that toMoreData can work out
                        // the inserted range; an empty list leaves items unchanged and sends
                        // message 2.
                        if (result.data.wallpaper_list.size != 0) {
                            lastItemsSize = items.size
                            items.addAll(result.data.wallpaper_list)


                            Log.d(TAG, "请求成功--> result:" + result.toString())
                            var msg = Message.obtain()
                            msg.what = 1
                            mHandler.sendMessage(msg)
                        } else {
                            var msg = Message.obtain()
                            msg.what = 2
                            mHandler.sendMessage(msg)
                        }

                    }, Consumer<Throwable> { error ->
                        isLoadingMore = false
                        page--
                        if (adapter != null) {
                            // Returning the footer to COMPLETED lets a later idle scroll at the
                            // end try the same page again.
                            adapter!!.setLoadState(HomeFragmentAdapter.LOAD_STATE_COMPLETED)
                        }
                        Log.d(TAG, "请求失败--> error message:" + error.cause)
                    }))
        } else {
            if (adapter != null) {
                adapter!!.setLoadState(HomeFragmentAdapter.LOAD_STATE_COMPLETED)
            }
        }
    }

    override fun initData() {


    }

    /**
     * Fetches the first page. Only a result code of 0 is accepted; any other code, an error, or no
     * network shows the failed-refresh state, and its listener calls this method again. activity!!
     * throws if the fragment is detached.
     */
    fun initData2() {
        if (NetWorkUnits.isNetworkAvailable(activity!!)) {
            val server = MyAPP.initRetrofitInstance().create(IPServer::class.java)
            disposables.add(server.getHomeData(page.toString(), "scorpio", "2.0")
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<HomeDataBeanF> { result ->
                        if (result.code == 0) {
                            bean = result

                            var msg = Message.obtain()
                            msg.what = 0
                            mHandler.sendMessage(msg)
                        } else if (loadStatusview != null) {
                            loadStatusview!!.setFailRefresh()
                        }

                    }, Consumer<Throwable> { error ->
                        Log.d(TAG, "请求失败--> error message:" + error.cause)
                        if (loadStatusview != null) {
                            loadStatusview!!.setFailRefresh()
                        }
                    }))
        } else {
            if (loadStatusview != null) {
                loadStatusview!!.setFailRefresh()
            }
        }
    }

    // Answers still pending when the fragment is destroyed are dropped, so they touch no view.
    override fun onDestroy() {
        // clear disposes the held subscriptions but leaves the container usable.
        disposables.clear()
        super.onDestroy()
    }
}
