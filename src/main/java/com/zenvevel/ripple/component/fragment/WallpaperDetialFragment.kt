package com.zenvevel.ripple.component.fragment

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.zenvevel.ripple.R
import com.zenvevel.ripple.base.BaseFragment
import com.zenvevel.ripple.bean.WallpaperlistBeanF
import com.zenvevel.ripple.component.MyAPP
import com.zenvevel.ripple.component.activity.WallpaperDetailActivity
import com.zenvevel.ripple.utils.LogUtils
import com.zenvevel.ripple.utils.SharedPreferencesUnitls
import com.zenvevel.ripple.utils.StringUtils
import com.zenvevel.ripple.widget.ijkplayerVideo.IjkplayerVideoView_TextureView
import com.zenvevel.ripple.widget.ijkplayerVideo.VideoPlayerListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.reward.RewardedVideoAd

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Arguments must hold isAdvert and isVideo as Serializable Booleans and bean as a
 * WallpaperlistBeanF.Data, because the non-null casts in initFindViewById throw if any entry is
 * missing.
 */
@SuppressLint("ValidFragment")
class WallpaperDetialFragment : BaseFragment() {

    /**
     *@param     当前播放类型
     */
    var isVideo: Boolean = false

    /**
     *@param     是否需要看广告
     */
    var isAdvert: Boolean = false

    /**
     * Set to true by every click on the ad play button; nothing in this class sets it back to
     * false.
     */
    var isAdplayBtnClick: Boolean = false

    var isVideoAdPlayCompleate: Boolean = false

    /**
     * In this class it only appears in the lifecycle log lines.
     */
    var fragmentposition: Int?= null


    override fun initView(inflater: LayoutInflater): View {
            // Inflated with no parent, so the root's layout attributes are not resolved against a
            // container.
            return inflater.inflate(R.layout.fragment_wallpaper_detial, null)!!
    }


    /**@param
     * 当前数据类型 and 当前页码
     */

    var page: Int ?= null

    /**
     * initWallpaterDetail dereferences it with !!, so it must be set from the arguments before
     * media loading runs.
     */
    var bean: WallpaperlistBeanF.Data? =null

    /**
     * The cast in initFindViewById throws if the fragment is hosted by any other activity.
     */
    var acty: WallpaperDetailActivity? = null

    /**
     * Same button as iv_video_play; mHandler hides it through this reference.
     */
    var iv_video_play1: LinearLayout? = null

    var vw:View?= null

    var TAG = "WallpaperDetialFragment"

    var ijkplayer:IjkplayerVideoView_TextureView? = null

    /**
     * These views are looked up in the activity's layout, not the page's, so every page's touch
     * handler toggles the same toolbar.
     */
    var ll_timeView:LinearLayout? = null
    var ll_wallpaper_detail_share:LinearLayout? = null
    var ll_wallpaper_detail_close:LinearLayout? = null
    var iv_download:ImageView? = null
    var iv_colection:ImageView? = null

    var iv_wallpaper_img1:ImageView? = null

    override fun initFindViewById(view: View) {
        this.vw = view
        this.iv_video_play1 = view.findViewById(R.id.iv_video_play)
        this.iv_wallpaper_img1 = view.findViewById(R.id.iv_wallpaper_img)
        // Cast before the lookups below because each of them goes through acty.
        this.acty = activity as WallpaperDetailActivity
        ijkplayer = view.findViewById(R.id.video_wallpaper_img2)
        ll_timeView = acty?.findViewById(R.id.ll_time_date) as LinearLayout?
        ll_wallpaper_detail_share = acty?.findViewById(R.id.ll_wallpaper_detail_share) as LinearLayout?
        ll_wallpaper_detail_close = acty?.findViewById(R.id.ll_wallpaper_detail_close) as LinearLayout?
        iv_download = acty?.findViewById(R.id.iv_download) as ImageView?
        iv_colection = acty?.findViewById(R.id.iv_colection) as ImageView?

        isAdvert = arguments?.getSerializable("isAdvert") as Boolean
        isVideo = arguments?.getSerializable("isVideo") as Boolean
        // getInt yields 0 when the key is absent, so page is null only when there are no arguments
        // at all.
        page = arguments?.getInt("page")
        fragmentposition = arguments?.getInt("fragmentposition")
        bean = arguments?.getSerializable("bean") as WallpaperlistBeanF.Data

        // The preference key joins wcategory and id as one string; a stored exact "true" hides the
        // button, while an empty or any other value shows it. Non-advert pages skip this and keep
        // the layout's default visibility.
        if (isAdvert) {
            if (StringUtils.StringIsNotEmpty(SharedPreferencesUnitls.getParam2(acty,bean?.wcategory+bean?.id))) {
                if (SharedPreferencesUnitls.getParam2(activity, bean?.wcategory+bean?.id) != "true") {
                    todoAd2(view)
                } else {
                    todoNoAd2(view)
                }
            } else {
                todoAd2(view)
            }
        }

        // Locals captured by the touch listener, so they carry state from ACTION_DOWN through to
        // ACTION_UP of one gesture.
        var isUp=false
        var upY = 0.0F
        var downY = 0.0F
        var downX = 0.0F
        var upX = 0.0F
        var downtime = 0L

        view.findViewById<ImageView>(R.id.iv_wallpaper_img).setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Reset on every event, so only the DOWN log shows the press time.
                downtime = System.currentTimeMillis()

                if (event!!.action == MotionEvent.ACTION_DOWN){//按下
                        isUp = false
                        downY = event.rawY
                        downX = event.rawX
                        downtime = System.currentTimeMillis()

                        Log.d(TAG, "downX==" + downX + ";downY==" + downY + ";downtime==" + downtime)

                    // Long-press check: if 300 ms after the press no UP or move beyond 10 px has
                    // set isUp, the toolbar hides, the time view shows, the long-press flag is
                    // stored and the long-press hint hides.
                    Handler().postDelayed(Runnable {
                        if (!isUp){
                            ll_timeView?.visibility = View.VISIBLE
                            iv_download?.visibility = View.GONE
                            ll_wallpaper_detail_share?.visibility = View.GONE
                            ll_wallpaper_detail_close?.visibility = View.GONE
                            iv_colection?.visibility = View.GONE
                            SharedPreferencesUnitls.setParam(activity, "isFirstWallpaperDetailLongPress", "true")
                            val rl_long_press_preview = acty?.findViewById(R.id.rl_long_press_preview) as RelativeLayout?
                            rl_long_press_preview?.visibility = View.GONE

                            //滑动进入下一张壁纸引导
                            val sp2 = SharedPreferencesUnitls.getParam2(activity, "isFirstWallpaperDetailSwitchLeftRight")
                            // The swipe guide stays hidden once its flag reads "true". It is shown
                            // when StringIsNotEmpty reports the stored value as not set.
                            if (StringUtils.StringIsNotEmpty(sp2)) {
                                if (sp2 == "true") {
                                    val rl_swipe_lift_right = acty?.findViewById(R.id.rl_swipe_lift_right) as RelativeLayout?
                                    rl_swipe_lift_right?.visibility = View.GONE
                                }
                            } else {
                                val rl_swipe_lift_right = acty?.findViewById(R.id.rl_swipe_lift_right) as RelativeLayout?
                                rl_swipe_lift_right?.visibility = View.VISIBLE
                            }
                        }
                    }, 300)

                    LogUtils.d(TAG, "MotionEvent.ACTION_DOWN--------rawY==" + event.rawY)

               }else if (event.action == MotionEvent.ACTION_MOVE){//移动
                    // Any drift above 10 px on either axis cancels the pending long press. The
                    // difference is truncated to Long first, so 10.9 px counts as 10. Example:
                    // down at (100,200) and move to (105,215) gives dy 15, so isUp becomes true.
                    isUp = Math.abs((downY-event.rawY).toLong())>10 || Math.abs((downX-event.rawX).toLong())>10
                    LogUtils.d(TAG,"MotionEvent.ACTION_MOVE--------Math.abs(downY-mv.rawY)=="+Math.abs((downY-event.rawY).toLong())+
                            ";Math.abs(downX - mv.rawX)=="+Math.abs((downX - event.rawX).toLong()))
                }else if (event.action == MotionEvent.ACTION_UP){//离开
                    // The toolbar is restored on every release, whether or not the long press
                    // fired.
                    isUp = true
                    ll_timeView?.visibility = View.GONE
                    iv_download?.visibility = View.VISIBLE
                    ll_wallpaper_detail_share?.visibility = View.VISIBLE
                    ll_wallpaper_detail_close?.visibility = View.VISIBLE
                    iv_colection?.visibility = View.VISIBLE

                    upY = event.rawY
                    upX = event.rawX

                    // Swipe-down dismiss: rawY grows downward, so the finger must move at least 60
                    // px down and drift at most 120 px sideways. Down (300,400) and up (350,470)
                    // gives 70 and 50, so the activity closes; up at (300,450) gives only 50 and
                    // does nothing.
                    if ((upY - downY >= 60) && Math.abs(downX - upX) <= 120) {

                        LogUtils.d(TAG,"Math.abs(downX-upX)--------"+Math.abs(downX-upX))
                        LogUtils.d(TAG,"------downX=="+downX+";upX=="+upX)
                        activity?.finish()
                        activity?.overridePendingTransition(0, R.anim.activity_close1)
                    }
                }
                // Consuming every event is what keeps MOVE and UP arriving at this listener.
                return true
            }

        })

        // Media loads only after the arguments and listeners are in place, since it reads bean.
        this.initWallpaterDetail(view)
        val iv_video_play = view.findViewById(R.id.iv_video_play) as LinearLayout?
        if (iv_video_play !=null){
            iv_video_play.setOnClickListener(object : View.OnClickListener {
               override fun onClick(v: View?) {

                   isAdplayBtnClick = true
                   clickPlayVideoAdToDo()
                }
            })
        }
    }

    //点击播放广告后需要处理的事件
    private fun clickPlayVideoAdToDo() {
        WallpaperDetailActivity.showAd()
        todoAd()
    }

    //初始化壁纸详情
    private fun initWallpaterDetail(view: View) {
        LogUtils.d(TAG,"wurl_middle=="+bean!!.wurl_middle)
        // GIF is tested on wurl_middle first, then MP4 on wurl_preview, otherwise a still image
        // from wurl_middle. Only all-lower or all-upper suffixes match, so ".Gif" takes the
        // still-image path.
        if (bean!!.wurl_middle.endsWith(".gif") || bean!!.wurl_middle.endsWith(".GIF")){
            Glide.with(this).asGif()
                .load(bean!!.wurl_middle)
                .apply(RequestOptions
                    .placeholderOf(R.drawable.ic_wallpaper_detail_load)
                    .error(R.drawable.ic_wallpaper_detail_load)
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(view.findViewById(R.id.iv_wallpaper_img))
        }else{
            if (bean!!.wurl_preview.endsWith(".mp4") || bean!!.wurl_preview.endsWith(".MP4")){
                view.findViewById<IjkplayerVideoView_TextureView>(R.id.video_wallpaper_img2).setListener(object : VideoPlayerListener() {
                    override fun onCompletion(mp: IMediaPlayer?) {}

                    override fun onBufferingUpdate(mp: IMediaPlayer?, percent: Int) {}

                    override fun onSeekComplete(mp: IMediaPlayer?) {}

                    // The preview image covers the view until the player is prepared, then hides
                    // as playback starts.
                    override fun onPrepared(mp: IMediaPlayer?) {
                        mp?.start()
                        view.findViewById<ImageView>(R.id.iv_wallpaper_video_preview).setVisibility(View.GONE)

                    }

                    override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
                        return false
                    }

                    override fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int):Boolean {
                        return false
                    }

                    override fun onVideoSizeChanged(mp: IMediaPlayer?, width: Int, height: Int, sarNum: Int, sarDen: Int) {}
                })
                // The player reads the local URL the proxy returns for wurl_preview rather than
                // the remote address.
                val proxy = MyAPP.getProxy(acty!!)


                val proxyUrl = proxy!!.getProxyUrl(bean!!.wurl_preview)

                view.findViewById<IjkplayerVideoView_TextureView>(R.id.video_wallpaper_img2).setVideoPath(proxyUrl)

                // Both channels at zero keeps the video silent.
                view.findViewById<IjkplayerVideoView_TextureView>(R.id.video_wallpaper_img2).setVolume(0.0f, 0.0f)

            }else {
                // No player is used here, so the video preview overlay hides at once. Unlike the
                // GIF branch, this load skips the memory cache and relies on the disk cache.
                view.findViewById<ImageView>(R.id.iv_wallpaper_video_preview).visibility = View.GONE

                LogUtils.d(TAG,"wurl_middle=="+bean!!.wurl_middle)
                Glide.with(this)
                    .load(bean!!.wurl_middle)
                    .apply(RequestOptions
                        .placeholderOf(R.drawable.ic_wallpaper_detail_load)
                        .error(R.drawable.ic_wallpaper_detail_load)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true))
                    .into(view.findViewById(R.id.iv_wallpaper_img))

            }
        }

    }

    //加载广告
    fun todoAdvert() {
        todoAd()
    }

    //隐藏广告播放按钮
    var mHandler: Handler = object : Handler() {
        // Only what == 0 is handled: it hides the play button if visible and shows the activity's
        // not-advert panel. The handler runs on the Looper of the thread that creates the
        // fragment.
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg?.what == 0) {
                if (iv_video_play1 == null) {
                    LogUtils.d(TAG, "iv_video_play==null")
                    return
                }
                LogUtils.d(TAG, "iv_video_play!!.visibility == " + iv_video_play1!!.getVisibility())
                if (iv_video_play1!!.getVisibility() == View.VISIBLE) {
                    LogUtils.d(TAG, "iv_video_play.visibility  == View.VISIBLE")
                    iv_video_play1!!.setVisibility(View.GONE)
                }
                val rl_not_advert_can_show = acty?.findViewById(R.id.rl_not_advert_can_show) as RelativeLayout?
                rl_not_advert_can_show?.visibility = View.VISIBLE
            }
        }
    }
    //加载广告
    fun todoAd() {
        // 显示广告播放按钮
        vw?.findViewById<LinearLayout>(R.id.iv_video_play)?.setVisibility(View.VISIBLE)

        //广告点击加载回调
        vw?.findViewById<LinearLayout>(R.id.iv_video_play)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isAdplayBtnClick = true
                clickPlayVideoAdToDo()
            }
        })
    }
    //加载广告
    private fun todoAd2(vi: View) {
        // 显示广告播放按钮
        vi?.findViewById<LinearLayout>(R.id.iv_video_play)?.setVisibility(View.VISIBLE)

        //广告点击加载回调
        vi?.findViewById<LinearLayout>(R.id.iv_video_play)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isAdplayBtnClick = true
                clickPlayVideoAdToDo()
            }
        })
    }
    //隐藏广告播放按钮
    fun todoNoAd() {
        // Hides the button directly, then sends message 0, which repeats that work on the next
        // loop. mHandler has a non-null type, so the check always passes.
        vw?.findViewById<LinearLayout>(R.id.iv_video_play)?.setVisibility(View.GONE)
        acty?.findViewById<RelativeLayout>(R.id.rl_not_advert_can_show)?.visibility = View.VISIBLE
        if (mHandler != null) {
            val msg = Message.obtain()
            msg.what = 0
            mHandler.sendMessage(msg)
        }
    }

    fun todoNoAd2(vi: View) {
        vi?.findViewById<LinearLayout>(R.id.iv_video_play)?.setVisibility(View.GONE)
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        // The player is released before super tears down the view.
        ijkplayer?.release()
        LogUtils.d(TAG,"fragmentposition=="+fragmentposition+"--------->onDestroyView")
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        LogUtils.d(TAG,"fragmentposition=="+fragmentposition+"--------->onStart")
    }

    override fun onStop() {
        super.onStop()
        // onPause pauses and onStop stops the same player.
        ijkplayer?.stop()
        LogUtils.d(TAG,"fragmentposition=="+fragmentposition+"--------->onStop")
    }

    override fun onPause() {
        super.onPause()
        ijkplayer?.pause()
        LogUtils.d(TAG,"fragmentposition=="+fragmentposition+"--------->onPause")
    }

    override fun onResume() {
        super.onResume()
        // What onPause paused or onStop released plays again on the page in view.
        if (userVisibleHint) ijkplayer?.start()
        LogUtils.d(TAG,"fragmentposition=="+fragmentposition+"--------->onResume")
    }

    /**
     * Only logs; playback follows the visibility hint and the resume, pause and stop callbacks,
     * not hide and show.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden){
            LogUtils.d(TAG,"fragmentposition=="+fragmentposition+"--------->hidden=="+hidden)

        }else{
            LogUtils.d(TAG,"fragmentposition=="+fragmentposition+"--------->hidden=="+hidden)

        }
    }

    /**
     * Pager adapters call this as pages come and go. The page in view starts playing and the
     * others release their player. A call before initFindViewById finds ijkplayer null and does
     * nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser){
            ijkplayer?.start()
            LogUtils.d(TAG,"fragmentposition=="+fragmentposition+"--------->isVisibleToUser=="+isVisibleToUser)

        }else{
            ijkplayer?.release()

            LogUtils.d(TAG,"fragmentposition=="+fragmentposition+"--------->isVisibleToUser=="+isVisibleToUser)

        }
    }

    //广告view
    private var mRewardedVideoAd: RewardedVideoAd? = null

    override fun onDestroy() {
        super.onDestroy()
        mRewardedVideoAd?.destroy(activity)
    }
}
