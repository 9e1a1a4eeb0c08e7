/*
 * Shows a two-column grid of emoji packs fetched page by page through RequestApi.EmojiTotalList,
 * plus a download dialog for a single pack. Requests run on new threads and hand results back
 * through mHandler, whose message codes build the adapter, refresh it after a later page, fill the
 * dialog or mark loading as finished. The shared `list` is the adapter's data: page 0 replaces it,
 * later pages append to it, and `page` tracks the last page requested. The dialog uses cached pack
 * detail JSON from SharedPreferences, fetches the detail again, and on download records the pack
 * id in a stored JSON list, steps a progress bar over the pack's image paths and broadcasts so the
 * main page updates.
 */
package com.zenvevel.ripple.component.fragment

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Toast

import com.zenvevel.ripple.R
import com.zenvevel.ripple.adapter.EmojiDownloadRecyclerAdpater
import com.zenvevel.ripple.adapter.EmojiTotalListAdapter
import com.zenvevel.ripple.base.BaseFragment
import com.zenvevel.ripple.bean.EmojiDetailBean
import com.zenvevel.ripple.bean.EmojiTotalListBean
import com.zenvevel.ripple.bean.LocalSaveEmojiIdBean
import com.zenvevel.ripple.data.RequestApi
import com.zenvevel.ripple.utils.LogUtils
import com.zenvevel.ripple.utils.NetWorkUnits
import com.zenvevel.ripple.utils.ScreenBgLightUtil
import com.zenvevel.ripple.utils.SharedPreferencesUnitls
import com.zenvevel.ripple.utils.StringUtils
import com.zenvevel.ripple.widget.LoadStatusView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson

@SuppressLint("ValidFragment")
class Fragment_emoji_total_list : BaseFragment() {
    var adapter: EmojiTotalListAdapter? = null
    var emojifragment: EmojiFragment? = null
    var swipe_target: RecyclerView? = null
    var TAG = "Fragment_emoji_total_list"
    /**
     * Zero-based number of the last page asked for by loadMoreData, raised before each request and
     * lowered again on failure; initData always asks for page 0 and leaves this value as it is.
     */
    var page:Int=0
    /**
     * Root view saved in initFindViewById; callbacks find the load status view and the image
     * target iv_for_to_download2 through it.
     */
    var vw: View? = null
    /**
     * Passed to the adapter as its data, so changes here show after the adapter is notified.
     */
    var list = mutableListOf<EmojiTotalListBean.Unchosen_lists>()
    /**
     * Assigned by showDownLoadDialog and given its adapter later by initDownLoadDialogRecyAdapter
     * when message 2 arrives.
     */
    var rv_emoji_download: RecyclerView? = null
    var iv_emoji_down_dialog_headerpic: ImageView? = null
    /**
     * Detail of the pack in the open dialog, parsed either from cached JSON or from the network
     * response.
     */
    var emojiDetailBean: EmojiDetailBean? = null
    /**
     * Gates the download button: set false at the start of getDownLoadDialogData, true once cached
     * JSON is parsed or the fetched detail has been applied.
     */
    var isDownLoadDataOk:Boolean=false
    /**
     * Raw JSON of the last detail response, stored under "emoji" + emoji_id by
     * initDownLoadDialogRecyAdapter.
     */
    var jsonString_emojidown:String=""
    val gson= Gson()

    /**
     * Built with no Looper argument, so it runs on the looper of the thread that creates the
     * fragment. Codes: 0 first page loaded, 1 more rows added, 2 pack detail ready, 3 no more rows
     * or a failed load-more.
     */
    var mHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                0 -> {
                    todoData()
                }
                1 -> {
                    todoLoadMoreData()
                }
                2->{
                    initDownLoadDialogRecyAdapter()
                }
                3->{
                    adapter?.setLoadState(EmojiTotalListAdapter.LOAD_STATE_COMPLETED)
                }
            }
        }
    }

    /**
     * Fills the open dialog: the grid gets one cell per upload_path entry and the header shows
     * hear_image. It relies on showDownLoadDialog having set the dialog fields first;
     * getDownLoadDialogData shows the dialog before starting the request that leads to message 2.
     */
    private fun initDownLoadDialogRecyAdapter() {
        val emojiDownAdapter=EmojiDownloadRecyclerAdpater(activity!!,emojiDetailBean!!.upload_path)
        rv_emoji_download?.adapter=emojiDownAdapter
        Glide.with(activity!!)
                .load(emojiDetailBean!!.hear_image)
                .apply(
                        RequestOptions()
                                .placeholder(R.drawable.pic_loading_horizontal)
                                .error(R.drawable.pic_loading_horizontal)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(iv_emoji_down_dialog_headerpic!!)
        // Caches the raw response under the key getDownLoadDialogData reads, so reopening the same
        // pack enables download before the network answers. For example, emoji_id 42 is stored
        // under "emoji42".
        SharedPreferencesUnitls.setParam(activity, "emoji"+emojiDetailBean?.emoji_id.toString(),jsonString_emojidown)
        isDownLoadDataOk=true
    }

    /**
     * Runs after a later page has been appended. The existing adapter is notified of the whole
     * data set, then every row, earlier pages included, goes through the caching loop again.
     */
    private fun todoLoadMoreData() {
        adapter!!.notifyDataSetChanged()
        //在后台开启异步加载所有的图片的链接
        for (i in 0 until list.size) {
            // Each row's first_img is stored under its emoji_id plus "url", for example key
            // "42url".
            SharedPreferencesUnitls.setParam(
                activity,
                list[i].emoji_id.toString() + "url",
                list[i].first_img
            )
            // Each first image is requested through Glide with full disk caching, and every
            // request targets the same ImageView iv_for_to_download2 in the fragment layout.
            Glide.with(activity!!)
                .load(list[i].first_img)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.pic_loading_horizontal)
                        .error(R.drawable.pic_loading_horizontal)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(vw!!.findViewById<ImageView>(R.id.iv_for_to_download2))
        }
    }

    /**
     * Builds a fresh adapter over `list` for page 0. It is skipped when the fragment is detached,
     * because activity is then null.
     */
    private fun todoData() {
        if (activity != null) {
            adapter = EmojiTotalListAdapter(activity!!, this, list)
            swipe_target?.adapter = adapter
            // RecyclerView keeps up to 15 scrolled-off item views for reuse without rebinding
            // them.
            swipe_target?.setItemViewCacheSize(15)
            //在后台开启异步加载所有的图片的链接
            for (i in 0 until list.size) {
                SharedPreferencesUnitls.setParam(
                    activity,
                    list[i].emoji_id.toString() + "url",
                    list[i].first_img
                )
                Glide.with(activity!!)
                    .load(list[i].first_img)
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.pic_loading_horizontal)
                            .error(R.drawable.pic_loading_horizontal)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .into(vw!!.findViewById<ImageView>(R.id.iv_for_to_download2))
            }
        }
    }

    override fun initView(inflater: LayoutInflater): View {
        // With a null root, the layout_ attributes of the layout's root element are not applied.
        return inflater.inflate(R.layout.fragment_emoji_total_list, null)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun initFindViewById(view: View) {
        // Initialised before the dialog's AdView requests an ad in showDownLoadDialog.
        MobileAds.initialize(activity!!, getString(R.string.google_app_id))
        vw = view
        swipe_target = view.findViewById(R.id.emoji_total_list_recycler)
        // Two columns. GridLayoutManager extends LinearLayoutManager, so the cast in onScrolled
        // holds.
        val gvm = GridLayoutManager(activity, 2)
        swipe_target!!.layoutManager = gvm
        // Retry path: when a first-page load fails, the status view shows its refresh state, and
        // tapping it shows loading again and reruns initData.
        view.findViewById<LoadStatusView>(R.id.emoji_total_list_load_status)
                .onRefreshListener = object : LoadStatusView.OnRefreshListener {
            override fun onRefreshListener() {
                view.findViewById<LoadStatusView>(R.id.emoji_total_list_load_status)
                        .setLoading()
                initData()
            }
        }
        view.findViewById<RecyclerView>(R.id.emoji_total_list_recycler)
                .setOnScrollListener(object : RecyclerView.OnScrollListener() {
                    // Position of the last visible item, refreshed on every scroll so the idle
                    // check uses the latest value.
                    var lastVisibleItem: Int? = 0

                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Fires only when scrolling stops with the final adapter position on
                        // screen. With 20 items, last visible position 19 gives 19 + 1 = 20, so
                        // the footer shows loading and the next page is requested. While adapter
                        // is null, itemCount is null and the test is false.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem!! + 1) == adapter?.itemCount) {
                            adapter?.setLoadState(EmojiTotalListAdapter.LOAD_STATE_LOADING)
                            loadMoreData()
                        }
                    }
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        val layoutManager =
                            recyclerView.layoutManager as LinearLayoutManager
                        lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                    }
                })
    }

    /**
     * Loads page 0. Without a network it returns and leaves the status view unchanged.
     */
    override fun initData() {
        if (NetWorkUnits.isNetworkAvailable(activity!!)) {
            vw?.findViewById<LoadStatusView>(R.id.emoji_total_list_load_status)?.setLoading()
            // The request runs on a new thread, and the callbacks reach the UI through post or
            // mHandler.
            Thread(Runnable {
                RequestApi.EmojiTotalList(
                    0,
                    activity!!.packageName,
                    object : RequestApi.ResponseMoldel<EmojiTotalListBean> {
                        override fun onSuccess(bean: EmojiTotalListBean?) {
                            Log.d(TAG, bean.toString())
                            // Posted so the status view is changed on its UI thread.
                            vw?.findViewById<LoadStatusView>(R.id.emoji_total_list_load_status)?.post(Runnable {
                                    vw?.findViewById<LoadStatusView>(R.id.emoji_total_list_load_status)?.setHide()
                            })
                            // Page 0 replaces the rows instead of appending, so a refresh does not
                            // duplicate them. The !! throws if the bean or its list is null.
                            list.clear()
                            list.addAll(bean?.unchosen_lists!!)
                            var msg = Message.obtain()
                            msg.what = 0
                            // Message 0 builds the adapter over the new rows.
                            mHandler.sendMessage(msg)
                        }
                        override fun onFailure(code: Int, errorMsg: String?) {
                            LogUtils.d(TAG, "请求失败--> error message:" + errorMsg)
                            // Shows the fail state, whose refresh listener from initFindViewById
                            // calls initData again.
                            vw?.findViewById<LoadStatusView>(R.id.emoji_total_list_load_status)?.post(
                                    Runnable {
                                        vw?.findViewById<LoadStatusView>(R.id.emoji_total_list_load_status)?.setFailRefresh()
                                    }
                            )
                        }
                    })
            })
                .start()
        }
    }

    /**
     * Fetches the next page after the scroll trigger. Without a network it sends no request and no
     * message.
     */
    private fun loadMoreData() {
        if(NetWorkUnits.isNetworkAvailable(activity)) {
            Thread(Runnable {
                // Raised on the worker thread before the request. After page 0, the first trigger
                // asks for page 1.
                page++
                RequestApi.EmojiTotalList(
                        page,
                        activity!!.packageName,
                        object : RequestApi.ResponseMoldel<EmojiTotalListBean> {
                            override fun onSuccess(bean: EmojiTotalListBean?) {
                                LogUtils.d(TAG, bean.toString())
                                // The rows join the adapter's list on the main thread, just before
                                // message 1 notifies it.
                                val rows = bean?.unchosen_lists!!
                                mHandler.post { list.addAll(rows) }
                                var msg = Message.obtain()
                                LogUtils.d(TAG,"unchosen_lists.size=="+bean!!.unchosen_lists.size)
                                // A non-empty page sends code 1 so the adapter is notified. An
                                // empty page sends code 3, which marks the footer as completed.
                                if(bean!!.unchosen_lists.size!=0){
                                    msg.what = 1
                                }else{
                                   msg.what=3
                                }
                                mHandler.sendMessage(msg)
                            }

                            override fun onFailure(code: Int, errorMsg: String?) {
                                LogUtils.d(TAG, "加载更多请求失败，code==" + code)
                                // Undone so the next trigger asks for the same page again. If page
                                // 2 fails, page goes back to 1 and the next scroll requests 2.
                                page--
                                var msg=Message.obtain()
                                msg.what=3
                                mHandler.sendMessage(msg)
                            }
                        })
            }).start()
        }
    }
    @SuppressLint("NewApi")
    fun getDownLoadDialogData(emoji_id: String){
        if(NetWorkUnits.isNetworkAvailable(activity)){
            isDownLoadDataOk=false
            // JSON cached by an earlier visit lets the download button work before the new request
            // returns.
            var jsonstr=SharedPreferencesUnitls.getParam2(activity, "emoji"+emoji_id)
            if(StringUtils.StringIsNotEmpty(jsonstr)){
                emojiDetailBean=gson.fromJson(jsonstr,EmojiDetailBean::class.java)
                isDownLoadDataOk = true
            }

            //判断当前的Fragment是否依赖的Activity已经被销毁
            if(!activity!!.isFinishing&&!activity!!.isDestroyed){
                // The dialog is only shown while the host Activity is neither finishing nor
                // destroyed.
                showDownLoadDialog()
            }
            // The detail is fetched even when a cached copy exists. On success it replaces
            // emojiDetailBean and message 2 fills the dialog.
            Thread(Runnable {
                RequestApi.EmojiTotalDetail(emoji_id,object :RequestApi.ResponseMoldel<String>{
                    override fun onSuccess(result: String?) {
                        emojiDetailBean=gson.fromJson(result.toString(),EmojiDetailBean::class.java)
                        jsonString_emojidown=result.toString()
                        LogUtils.d(TAG, emojiDetailBean.toString())
                        var msg=Message.obtain()
                        msg.what=2
                        mHandler.sendMessage(msg)
                    }
                    // On failure the dialog keeps any cached detail; with no cache,
                    // isDownLoadDataOk stays false and the download button only shows a toast.
                    override fun onFailure(code: Int, errorMsg: String?) {
                    }
                })
            }).start()
        }else{
            Toast.makeText(activity,"The network is error",Toast.LENGTH_SHORT).show()
        }
    }

    @SuppressLint("NewApi")
    fun showDownLoadDialog(){
        val builder = AlertDialog.Builder(activity)
        val vieww=
                LayoutInflater.from(activity)
                        .inflate(R.layout.emoji_download_dialog,null,false)
        builder.setView(vieww)
        val dialog= builder.create()
        val rl_close_emoji_dwonload_dialog=vieww.findViewById<RelativeLayout>(R.id.rl_close_emoji_dwonload_dialog)
        val rl_emoji_dwonload=vieww.findViewById<RelativeLayout>(R.id.rl_emoji_dwonload)
        iv_emoji_down_dialog_headerpic=vieww.findViewById(R.id.iv_emoji_down_dialog_headerpic)
        val iv_for_to_download=vieww.findViewById<ImageView>(R.id.iv_for_to_download)
        rv_emoji_download=vieww.findViewById(R.id.rv_emoji_download)
        val pb_download_progress = vieww.findViewById<SeekBar>(R.id.pb_download_progress)
        // The pack's images are laid out in three columns.
        rv_emoji_download?.layoutManager=GridLayoutManager(activity,3)

        val adRequest = AdRequest.Builder().build()
        vieww.findViewById<AdView>(R.id.adView_emoji_dwonload_dialog_ad).loadAd(adRequest)
        // The side images iv_left_view and iv_right_view become visible only after an ad loads; a
        // failure is just logged.
        vieww.findViewById<AdView>(R.id.adView_emoji_dwonload_dialog_ad).adListener=object :AdListener(){
            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                LogUtils.d(TAG,"AdFailedToLoad---->errorCode=="+errorCode)
            }
            override fun onAdLoaded() {
                super.onAdLoaded()
                vieww.findViewById<ImageView>(R.id.iv_left_view).visibility= View.VISIBLE
                vieww.findViewById<ImageView>(R.id.iv_right_view).visibility= View.VISIBLE
                LogUtils.d(TAG,"onAdLoaded---->")
            }
        }

        // Because the dialog is not cancelable, this button or a finished progress run are the
        // ways it closes.
        rl_close_emoji_dwonload_dialog.setOnClickListener {
            dialog.dismiss()
        }
        // Download flow: the pack is either already in the stored id list, or is appended to it
        // and the progress run starts.
        rl_emoji_dwonload.setOnClickListener {
            if(isDownLoadDataOk){
                pb_download_progress?.max=100
                var isAlreadDownload=false
                // "alreadDownloadEmoji" holds a LocalSaveEmojiIdBean as JSON, listing pack ids in
                // the order they were added.
                if(StringUtils.StringIsNotEmpty(SharedPreferencesUnitls.getParam2(activity, "alreadDownloadEmoji"))){
                    var jsonstr=SharedPreferencesUnitls.getParam2(activity, "alreadDownloadEmoji")
                    var localSaveEmojiIdBean=gson.fromJson(jsonstr, LocalSaveEmojiIdBean::class.java)
                    var localSaveEmojiIdList: MutableList<String> = ArrayList<String>()
                    localSaveEmojiIdList=localSaveEmojiIdBean!!.localSaveEmojiIdList
                    if(localSaveEmojiIdBean!!.localSaveEmojiIdList.size!=0){
                        if(StringUtils.StringIsNotEmpty(emojiDetailBean?.emoji_id.toString())){
                            for(i in 0 until localSaveEmojiIdBean!!.localSaveEmojiIdList.size){
                                // When the id is found, "showCurrentEmoji" is broadcast with a
                                // one-based index. For a stored list ["12","7"] and id "7", the
                                // match is at i = 1, so the index is 2.
                                if(localSaveEmojiIdBean!!.localSaveEmojiIdList[i]==emojiDetailBean?.emoji_id.toString()){
                                    isAlreadDownload=true
                                    var intent=Intent("showCurrentEmoji")
                                    intent.putExtra("index",i+1)
                                    activity?.sendBroadcast(intent)
                                    break
                                }
                            }
                        }
                    }
                    // A new id is appended and saved before the progress run starts.
                    if(!isAlreadDownload) {
                        localSaveEmojiIdList.add(emojiDetailBean?.emoji_id.toString())
                        var localSaveEmojiIdBean = LocalSaveEmojiIdBean()
                        localSaveEmojiIdBean.setLocalSaveEmojiIdList(localSaveEmojiIdList)
                        jsonstr = gson.toJson(localSaveEmojiIdBean)
                        SharedPreferencesUnitls.setParam(activity, "alreadDownloadEmoji", jsonstr)
                        updateSeekBarProgress(iv_for_to_download, pb_download_progress, dialog)
                    }
                }else{
                    // No stored list yet, so it starts with just this pack's id.
                    var localSaveEmojiIdList=ArrayList<String>()
                    localSaveEmojiIdList.add(emojiDetailBean?.emoji_id.toString())
                    LogUtils.d(TAG,"emojiDetailBean?.emoji_id=="+emojiDetailBean?.emoji_id.toString())
                    var localSaveEmojiIdBean=LocalSaveEmojiIdBean()
                    localSaveEmojiIdBean.setLocalSaveEmojiIdList(localSaveEmojiIdList)
                    var jsonstr=gson.toJson(localSaveEmojiIdBean)
                    SharedPreferencesUnitls.setParam(activity, "alreadDownloadEmoji",jsonstr)
                    updateSeekBarProgress(iv_for_to_download, pb_download_progress, dialog)
                }
                // An already-downloaded pack skips the progress run, and the dialog closes after a
                // 50 ms pause on the click thread.
                if(isAlreadDownload){
                    Thread.sleep(50)
                    dialog.dismiss()
                }
            }else{
                Toast.makeText(activity,"Please wait until the data is loaded before downloading",Toast.LENGTH_SHORT).show()
            }
        }

        // Back presses do not close the dialog.
        dialog.setCancelable(false)
        dialog.window.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
        //自定义Diglog大小
        dialog.window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Dims the screen behind the dialog; the dismiss listener below restores it on every close
        // path.
        ScreenBgLightUtil.setScreenBgDarken(activity!!)
        //监听Dialog对话框消失的事件
        dialog.setOnDismissListener(object :DialogInterface.OnDismissListener{
            override fun onDismiss(dialog: DialogInterface?) {
                ScreenBgLightUtil.setScreenBgLight(activity!!)
            }
        })
    }

    /**
     * Broadcasts "beginUpdateEmoji" with a true extra. updateSeekBarProgress calls it once
     * progress reaches 100.
     */
    fun notifySupperFrgmentUpdate(){
        //通知更新主页面
        var intent=Intent("beginUpdateEmoji")
        intent.putExtra("beginUpdateEmoji",true)
        //广播ab关连的广播出去
        activity!!.sendBroadcast(intent)
        LogUtils.d("EmojiFragment","广播已经发送 ")
    }
    /**
     * A background thread steps through upload_path, posting a Glide load of each path into the
     * dialog image and posting the matching progress value. It does nothing but log when the bean
     * is null or has no paths.
     */
    private fun updateSeekBarProgress(iv_for_to_download: ImageView,pb_download_progress: SeekBar,dialog: Dialog){
        if(emojiDetailBean!=null){
            if(emojiDetailBean!!.upload_path.size!=0) {
                Thread(Runnable {
                    var i = 0
                    // One step per path. With 10 paths, i runs from 0 to 9.
                    while (i < emojiDetailBean!!.upload_path.size) {
                        // Read into a local so each posted load uses its own path.
                        val path = emojiDetailBean!!.upload_path[i]
                        iv_for_to_download.post(Runnable {
                            Glide.with(activity!!)
                                    .load(path)
                                    .apply(
                                            RequestOptions()
                                                    .placeholder(R.drawable.pic_loading_horizontal)
                                                    .error(R.drawable.pic_loading_horizontal)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    )
                                    .into(iv_for_to_download)
                        })
                        // Divides by the size so only the last step reaches 100. With 10 paths,
                        // i=8 gives 900/10=90 and i=9 gives 1000/10=100.
                        var progress = ((i + 1) * 100) / emojiDetailBean!!.upload_path.size
                        pb_download_progress.post(Runnable {
                            pb_download_progress.progress = progress
                            // Only the last step, at 100, counts as done. The main list is told to
                            // update, the bar is set to 100 and the dialog closes.
                            if(progress>=100){
                                notifySupperFrgmentUpdate()
                                pb_download_progress.progress=100
                                dialog.dismiss()
                            }
                        })
                        // Pauses 500 ms at one third and two thirds of the way. With 10 paths, 10
                        // / 3 = 3, so it pauses at i = 3 and i = 6. With 2 paths both tests give
                        // 0, so there is one pause at i = 0. The i >= 99 branch pauses at every
                        // step from index 99 on.
                        if (i == emojiDetailBean!!.upload_path.size / 3) {
                            Thread.sleep(500)
                        } else if (i == (emojiDetailBean!!.upload_path.size / 3) * 2) {
                            Thread.sleep(500)
                        } else if (i >= 99) {
                            Thread.sleep(500)
                        }
                        LogUtils.d(TAG, "progress==" + progress)
                        LogUtils.d(
                                TAG, "progress==i" + i + ";size==" + emojiDetailBean!!.upload_path.size
                        )
                        // The step counter advances only after the progress post, so each index is
                        // posted once.
                        i++
                    }
                }).start()
            }else{
                LogUtils.d(TAG,"emojiDetailBean?.upload_path?.size==0")
            }
        }else{
            LogUtils.d(TAG,"emojiDetailBean==null")
        }
    }
}
