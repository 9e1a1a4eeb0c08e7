/*
 * Shows a paged list of ringtones or notification sounds fetched from a remote server, with row
 * playback driven through a bound music service. initFindViewById binds the service and registers
 * the playback receiver; initData requests the first page. Network replies arrive on the main
 * thread and post codes to mHandler, which routes them to toData, errorCode, toMoreData or
 * toNoMoreData. Scrolling to the end calls loadMoreData, which advances page and appends to list,
 * stepping page back when nothing arrives. The adapter needs both list data and the service
 * binder, so it is built once when the service connects and rebuilt in toData.
 */
package com.zenvevel.ripple.component.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.zenvevel.ripple.R
import com.zenvevel.ripple.adapter.RingListAdapter
import com.zenvevel.ripple.adapter.viewholder.RingListItemViewHolder
import com.zenvevel.ripple.base.BaseFragment
import com.zenvevel.ripple.bean.RingListBean
import com.zenvevel.ripple.component.MyAPP
import com.zenvevel.ripple.component.activity.RingPlayDetailActivity
import com.zenvevel.ripple.component.service.MusicService
import com.zenvevel.ripple.data.IPServer
import com.zenvevel.ripple.utils.LogUtils
import com.zenvevel.ripple.utils.NetWorkUnits
import com.zenvevel.ripple.utils.StackSave
import com.zenvevel.ripple.widget.LoadStatusView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 铃声列表界面处理
 * <p>
 * 绑定service，交给adapter控制歌曲播放，暂停操作处理
 * <p>
 * 列表条目点击事件：跳转到歌曲详情界面处理
 * <p>
 * 注册广播，处理歌曲播放相关操作
 **/
class RingListFragment : BaseFragment() {


    var vw: View? = null
    val TAG = "RingListFragment"
    /**
     * Replaced wholesale by initData and extended in place by loadMoreData; item clicks index into
     * it by adapter position.
     */
    var list = mutableListOf<RingListBean.Data>()
    /**
     * Read from the "ringType" argument in initData; a missing argument reads as 0 and is treated
     * as a notification sound.
     */
    var ringType = 1            //1，铃声；其他为通知声
    var count = 30              //请求铃声列表个数
    /**
     * Starts at 0. loadMoreData raises it before each request and lowers it whenever that request
     * fails or returns no more data, so it stays on the last page that actually loaded; item
     * clicks pass it on to the detail screen.
     */
    var page = 0                //请求铃声列表页数
    var loadingMore = false     //true while a load-more reply is still due
    var version = "1.0"
    var platform = 1
    var app_id = "com.zenvevel.ripple" //包名

    //活动使用
    var act: Activity? = null
    //播放service
    var service: Intent? = null
    //service的binder
    var musicplay: MusicService.IMusicplayer? = null
    //service的connection
    var conn: ServiceConnection? = null
    //播放广播
    var broad: RingListAdapter.MusicBroad? = null
    //数据adapter
    var adapter: RingListAdapter? = null

    /**
     * Throws ClassCastException if the host context is not an Activity; act is later used by
     * toData and the lifecycle methods.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        act = context as Activity
    }


    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.fragment_ring_list, null, false)
    }

    /**
     * The bind and register done here are undone only in onDestroy.
     */
    override fun initFindViewById(view: View) {
        vw = view

        //绑定service，用于歌曲播放控制
        bindSer()

        //注册广播，用于歌曲播放控制
        registBroad()

        view.findViewById<RecyclerView>(R.id.rv_ring_list)
                .setOnScrollListener(object : RecyclerView.OnScrollListener() {
                    // Kept up to date by onScrolled below, so the idle check compares against the
                    // last position seen during the scroll.
                    var lastVisibleItem: Int? = 0
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)

                        // No further page is asked for while the last one's reply is still due.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem!! + 1 == adapter?.itemCount && !loadingMore) {
                            //更新底部加载状态
                            adapter?.setLoadState(RingListAdapter.LOAD_STATE_LOADING)
                            //...更新数据
                            loadMoreData()
                        }

                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        val linearouyManager = recyclerView.layoutManager as LinearLayoutManager
                        lastVisibleItem = linearouyManager.findLastVisibleItemPosition()
                    }
                })

        vw?.findViewById<LoadStatusView>(R.id.ring_list_load_status)
                ?.setOnRefreshListener(object : LoadStatusView.OnRefreshListener {
                    // Re-runs the first request, which replaces list with the page currently held
                    // in page.
                    override fun onRefreshListener() {
                        //重新加载
                        vw?.findViewById<LoadStatusView>(R.id.ring_list_load_status)
                                ?.setLoading()
                        initData()
                    }
                })

    }


    fun loadMoreData() {
        if (NetWorkUnits.isNetworkAvailable(activity)) {

            //获取网络数据
            var iPServer: IPServer = MyAPP.initRetrofitInstance().create(IPServer::class.java)

            // After the first load (page 0), the first load-more asks for page 1.
            page++
            loadingMore = true
            LogUtils.d(TAG, "page--> " + page)

            // The request runs on a new thread while both consumers run on the main thread, so
            // list and page are only changed there.
            iPServer.getRingListData(ringType, count, page, version, platform, app_id)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<RingListBean>() {
                        run {
                            loadingMore = false
                            var msg = Message.obtain()

                            // Code 0 with "Success" appends rows; code 0 with any other msg means
                            // the server has no more pages; any other code counts as a failure.
                            if (it!!.code == 0) {
                                //数据获取正常,判断是否是空数据
                                if (it!!.msg == "Success") {
                                    //有数据

                                    msg.what = 2

                                    //给adapter设置数据
                                    list.addAll(it!!.data!!)

                                    LogUtils.d(TAG, "请求成功--> adapter已经设置了,list==" + list.toString())

                                } else {
                                    //没有数据了

                                    msg.what = 3
                                    // The next pull to the bottom asks for this same page again.
                                    page--
                                }

                                //发送消息
                                mHandler.sendMessage(msg)
                            } else {
                                //数据获取异常
                                page--
                                loadMoreFailed()
                            }


                        }
                    }, Consumer<Throwable>() {
                        run {
                            // Undoes the page step and clears loadingMore so that a later scroll
                            // can retry.
                            page--;loadingMore = false;LogUtils.d(TAG, "请求失败--> error message:" + it.cause)
                            loadMoreFailed()
                        }
                    });
        } else {
            // No request is made here, so page and loadingMore stay as they were.
            loadMoreFailed()
        }
    }

    // The footer leaves its loading state and the load is said to have failed; the next pull to
    // the bottom asks for the same page again.
    private fun loadMoreFailed() {
        adapter?.setLoadState(RingListAdapter.LOAD_STATE_COMPLETED)
        Toast.makeText(activity, "NetWork is error", Toast.LENGTH_SHORT).show()
    }

    /**
     * Throws if arguments are null. The request uses the current page, which is 0 on the first
     * call.
     */
    override fun initData() {

        val bundle = arguments
        ringType = bundle!!.getInt("ringType")

        vw?.findViewById<LoadStatusView>(R.id.ring_list_load_status)?.setLoading()


        if (NetWorkUnits.isNetworkAvailable(activity)) {
            var iPServer: IPServer = MyAPP.initRetrofitInstance().create(IPServer::class.java)
            iPServer.getRingListData(ringType, count, page, version, platform, app_id)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<RingListBean>() {
                        run {
                            var msg = Message.obtain()

                            // Unlike load-more, any code 0 counts as success here, even when the
                            // data list is empty.
                            if (it!!.code == 0) {
                                //数据获取正常
                                msg.what = 0

                                //记录列表数据
                                list = it!!.data!!

                                // Type 1 stores the list as ringtones and any other type stores it
                                // as notification sounds.
                                if (ringType == 1) {
                                    StackSave.list_ringTones = list
                                } else {
                                    StackSave.list_ringNotifaction = list
                                }

                                LogUtils.d(TAG, "请求成功--> adapter已经设置了")
                            } else {
                                //数据获取异常
                                msg.what = 1
                            }

                            //发送消息

                            mHandler.sendMessage(msg)
                        }
                    }, Consumer<Throwable>() {
                        // The fail-refresh view is shown directly and no handler message is sent.
                        run {
                            LogUtils.d(TAG, "请求失败--> error message:" + it.cause)
                            vw?.findViewById<LoadStatusView>(R.id.ring_list_load_status)
                                    ?.setFailRefresh()
                        }
                    });
        } else {
            vw?.findViewById<LoadStatusView>(R.id.ring_list_load_status)
                    ?.setFailRefresh()
            Toast.makeText(activity, "NetWork is error", Toast.LENGTH_SHORT).show()
        }

    }


    //绑定服务
    fun bindSer() {
        // Kept in a field so that onPause and onResume can stop and restart the same service.
        service = Intent(activity, MusicService::class.java)
        conn = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName) {

            }

            override fun onServiceConnected(name: ComponentName, service: IBinder) {

                // Throws if the binder does not implement IMusicplayer.
                musicplay = service as MusicService.IMusicplayer

                // This first adapter wraps whatever list holds at connect time, often still empty;
                // toData later replaces it once data arrives, or at once below if it came first.
                adapter = RingListAdapter(activity as Activity, list, musicplay!!, vw?.findViewById<RecyclerView>(R.id.rv_ring_list)!!)

                vw?.findViewById<RecyclerView>(R.id.rv_ring_list)
                        ?.setAdapter(adapter)


                // Keeps up to 100 off-screen row views cached, not just the default few.
                vw?.findViewById<RecyclerView>(R.id.rv_ring_list)
                        ?.setItemViewCacheSize(100)

                if (list.isNotEmpty()) toData()
            }

        }
        // BIND_AUTO_CREATE creates the service if it is not already running.
        activity!!.bindService(service, conn, Context.BIND_AUTO_CREATE)
    }

    //注册广播
    fun registBroad() {
        //注册广播，处理歌曲播放操作
        broad = RingListAdapter.MusicBroad()
        // Only broadcasts with these three actions reach the receiver.
        var filter = IntentFilter()
        filter.addAction("start")
        filter.addAction("update")
        filter.addAction("play_state_update")
        // Registered on the host activity, so it must be unregistered there in onDestroy.
        activity?.registerReceiver(broad, filter)

    }

    //主线程的handler：0，获取数据成功；1，获取数据失败；2，加载更多成功；3，没有更多数据
    var mHandler: Handler = @SuppressLint("HandlerLeak")
    /**
     * The no-argument Handler uses the Looper of the thread that creates the fragment.
     */
    object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)

            when (msg?.what) {
            //获取数据后
                0 -> {
                    toData()
                }

                1 -> {
                    //数据获取失败，设置刷新界面
                    errorCode()

                }

            //正常数据
                2 -> {
                    toMoreData()
                }

            //空数据
                3 -> {
                    toNoMoreData()
                }

            }

        }
    }

    //加载更多
    private fun toMoreData() {
        // Rows were appended to list in place, so the whole adapter is redrawn.
        adapter?.notifyDataSetChanged()
        adapter?.setLoadState(RingListAdapter.LOAD_STATE_NO_MORE_DATE)
        // The footer keeps this state for half a second, then collapses; the main thread is not
        // held meanwhile, so the state is drawn.
        mHandler.postDelayed({ adapter?.setLoadState(RingListAdapter.LOAD_STATE_COMPLETED) }, 500)
    }

    //加载空数据
    private fun toNoMoreData() {
        // Reached when the server answered code 0 without "Success"; page has already been stepped
        // back.
        Toast.makeText(activity, "No more data", Toast.LENGTH_SHORT).show()

        adapter?.setLoadState(RingListAdapter.LOAD_STATE_NO_MORE_DATE)
        mHandler.postDelayed({ adapter?.setLoadState(RingListAdapter.LOAD_STATE_COMPLETED) }, 500)

        // Asks the list to lay out again so the footer state change is shown.
        vw?.findViewById<RecyclerView>(R.id.rv_ring_list)
                ?.requestLayout()
    }

    //获取数据错误
    private fun errorCode() {
        // Leaves the retry view showing, whose listener re-runs initData.
        vw?.findViewById<LoadStatusView>(R.id.ring_list_load_status)
                ?.setFailRefresh()

    }


    //更新数据
    private fun toData() {

        // Any exception here is caught and printed, which leaves the loading view showing. Data that
        // arrives before the service connects (a null musicplay) is shown from onServiceConnected.
        try {
            //列表展示布局设置,显示设置好
            val linearLayoutManager = LinearLayoutManager(context)
            // A new layout manager is set on every rebuild, which the scroll listener's cast
            // relies on.
            vw?.findViewById<RecyclerView>(R.id.rv_ring_list)
                    ?.layoutManager = linearLayoutManager
            //列表adapter，展示数据
            adapter = RingListAdapter(act!!, list, musicplay!!, vw?.findViewById<RecyclerView>(R.id.rv_ring_list)!!)

            //列表条目点击事件，列表点击跳转到播放歌曲详情界面
            adapter!!.setOnItemClickListener(object : RingListAdapter.OnItemViewClick {
                // The detail screen receives the page, the type, the clicked item and its
                // position, so it can locate that item within the same list.
                override fun onItemViewClick(position: Int, holder: RingListItemViewHolder) {
                    //跳转到播放歌曲详情界面
                    var intent: Intent = Intent(act!!, RingPlayDetailActivity().javaClass)
                    //记录当前铃声页数
                    intent.putExtra("page", page)
                    //记录当前铃声类型
                    intent.putExtra("type", ringType)
                    //记录当前歌曲实体
                    intent.putExtra("ringBean", list.get(position))

                    //记录当前界面位置
                    intent.putExtra("currentRingPostion", position)
                    //设置当前界面暂停状态
                    adapter?.setMusicUiPauseState()
                    //进入播放详情界面
                    startActivity(intent)
                }

            })

            if (musicplay == null) {
                LogUtils.d(TAG, "musicPlayer 是空的")
            }


            vw?.findViewById<RecyclerView>(R.id.rv_ring_list)
                    ?.setAdapter(adapter)

            // Hidden only once the adapter has been set, so any earlier exception keeps the
            // loading view showing.
            vw?.findViewById<LoadStatusView>(R.id.ring_list_load_status)
                    ?.setHide()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onPause() {
        // Playback is paused whenever the fragment leaves the foreground.
        if (musicplay != null) musicplay?.playPuse()

        // The binding from bindSer stays in place, and a bound service is not destroyed by
        // stopService.
        if (service != null) act?.stopService(service)
        LogUtils.d(TAG, "onPause--> onPause")
        super.onPause()


    }

    override fun onResume() {
        super.onResume()
        LogUtils.d(TAG, "onResume--> onResume")
        // Starts the service again after onPause stopped it; the service Intent is null only
        // before bindSer has run.
        if (service != null) act?.startService(service)
    }

    override fun onDestroy() {
        // Undoes the bind and the receiver registration made in initFindViewById.
        if (conn != null) activity?.unbindService(conn)
        if (broad != null) activity?.unregisterReceiver(broad)
        super.onDestroy()
    }


}
