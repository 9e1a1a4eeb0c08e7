/*
 * Shows a swipeable pager of wallpaper detail pages, one WallpaperDetialFragment for each entry of
 * a wallpaper list. The list comes from the intent, from StackSave, or from the collection JSON
 * saved in SharedPreferences. initView wires the clicks, the banner ad and a broadcast receiver
 * for rewarded-ad events. initData then picks the list, builds the fragments into two parallel
 * lists and attaches WallpaperDetialFraAdapter. Page changes update the shared position and bean,
 * decide whether the page is locked behind an ad, and fetch further server pages near the end,
 * with rebuilds posted through mHandler. The download and set-as-wallpaper actions fetch files
 * with Retrofit on an AsyncTask into the app's external files directory.
 */
package com.zenvevel.ripple.component.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import com.zenvevel.ripple.R
import com.zenvevel.ripple.base.BaseActivity
import com.zenvevel.ripple.bean.LocalSaveWallpaperBean
import com.zenvevel.ripple.bean.WallpaperlistBeanF
import com.zenvevel.ripple.component.MyAPP
import com.zenvevel.ripple.component.fragment.WallpaperDetialFragment
import com.zenvevel.ripple.component.service.VideoWallpaper
import com.zenvevel.ripple.data.Configs
import com.zenvevel.ripple.data.IPServer
import com.zenvevel.ripple.utils.DateUtil
import com.zenvevel.ripple.utils.LogUtils
import com.zenvevel.ripple.utils.NetWorkUnits
import com.zenvevel.ripple.utils.ScreenBgLightUtil
import com.zenvevel.ripple.utils.ScreenUtils
import com.zenvevel.ripple.utils.SharedPreferencesUnitls
import com.zenvevel.ripple.utils.SharerUtil
import com.zenvevel.ripple.utils.StackSave
import com.zenvevel.ripple.utils.StringUtils
import com.zenvevel.ripple.utils.WallpaperUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Serializable

import kotlinx.android.synthetic.main.activity_wallpaper_detail.*

import okhttp3.ResponseBody

/**
 * Implements BaseActivity's setContentView, initView and initData hooks, and acts as the click
 * listener for the four buttons wired in setListener, dispatching them by view id in onClick.
 */
class WallpaperDetailActivity : BaseActivity(), View.OnClickListener {
    override fun setContentView() {
        setContentView(R.layout.activity_wallpaper_detail)
    }
    /**
     * Wires the listeners, initializes the mobile ads SDK, registers the ad receiver and sends the
     * first banner request. It also copies view references into companion fields so that static
     * code, such as WallDetailAdBroad and showAd, can reach them without an activity reference.
     */
    override fun initView() {
        setListener()
        com.google.android.gms.ads.MobileAds.initialize(this, getString(R.string.google_ad_banner_unit_id))
        registBroad()
        // Entry time in epoch milliseconds.
        comeInTime=System.currentTimeMillis()
        // The request is kept so that UpdateAD can reload the banner with the same request object.
        adRequest = AdRequest.Builder().build()
        adView_wallpaper_detail_ad.loadAd(adRequest)
        adView_wallpaper_detail_ad.adListener = object : AdListener() {}
        // Only rl_not_advert_can_show1 is cleared again in onDestroy; the other three companion
        // view references stay set after the activity is gone.
        iv_download1 = findViewById(R.id.iv_download)
        ll_wallpaper_detail_share1 = findViewById(R.id.ll_wallpaper_detail_share)
        ll_wallpaper_detail_close1 = findViewById(R.id.ll_wallpaper_detail_close)
        rl_not_advert_can_show1 = findViewById(R.id.rl_not_advert_can_show)
    }

    var TAG="WallpaperDetailActivity"
    /**
     * After initData, list and info point to the same MutableList, so items added through info
     * also show in list. This holds until loadMoreData reassigns list to hold only the newly
     * fetched page.
     */
    var list= mutableListOf<WallpaperlistBeanF.Data>()
    var info: MutableList<WallpaperlistBeanF.Data>? =null
    var isVideo = false
    var isAdvert = false
    /**
     * Server page index: HomeFragmentFirstInGetData resets it to 0, loadMoreData increments it
     * before each request and decrements it again when the request fails.
     */
    var page=0
    var bitmap: Bitmap? =null
    private var shareUtil: SharerUtil? = null
    var from=""
    /**
     * Listens for three custom action strings; they are sent from outside this class. onDestroy
     * unregisters the receiver only when broad is non-null, which is the case once this method has
     * run.
     */
    fun registBroad(){
        broad= WallDetailAdBroad()
        var filter= IntentFilter()
        filter.addAction("admobOnRewarded")
        filter.addAction("admobOnRewardedVideoAdLeftApplication")
        filter.addAction("admobOnRewardedVideoAdClosed")
        registerReceiver(broad,filter)
    }
    var adRequest: AdRequest?=null
    /**
     * Reloads the banner with the stored request; it is reached only through mHandler message 2.
     */
    private fun UpdateAD(){
        adView_wallpaper_detail_ad.loadAd(adRequest)
        adView_wallpaper_detail_ad.adListener = object : AdListener() {}
    }

    /**
     * Uses the synthetic view properties directly; since this activity is the listener, onClick
     * tells the buttons apart by view id.
     */
    private fun setListener() {
        iv_download.setOnClickListener(this)
        ll_wallpaper_detail_share.setOnClickListener(this)
        ll_wallpaper_detail_close.setOnClickListener(this)
        iv_colection.setOnClickListener(this)
    }
    var broad:WallDetailAdBroad?=null
    var comeInTime:Long=0
    /**
     * Passed as the category argument of getWallpaperListData, both for the first-page refresh and
     * for every later page.
     */
    var category=""
    /**
     * Chooses the source list from the from extra. The home recycler passes a serialized list and
     * triggers a fresh page-0 fetch. The home item holder reuses StackSave.wallpaperBeanList and
     * also refetches. The collection adapter reloads the saved collection JSON into StackSave. Any
     * other caller uses StackSave as it is. A fragment is then built for every item and the pager
     * opens on the chosen position.
     */
    override fun initData() {
        shareUtil = SharerUtil(this)
        verifyStoragePermissions(this)
        initCurrentDateStr()
        // At this point from has not yet been read from the intent, so the check sees the field's
        // initial value and the position extra is read. The position defaults to 1 when the extra
        // is missing.
        if(from!="WallpaperCollectionListAdapter") {
            currentWallpaperPostion = intent.getIntExtra("currentWallpaperPostion", 1)
        }
        from = intent.getStringExtra("from")
        isVideo = intent.getBooleanExtra("isVideo", false)
        // This flag is overwritten a few lines below by the wadvert flag of the item at the
        // selected position.
        isAdvert = intent.getBooleanExtra("isAdvert", false)
        page= intent.getIntExtra("page",0)
        category= intent.getStringExtra("category")
        if(from=="HomeFraChildRecyclerAdapter"){
            // Unchecked cast: the caller must have put a Serializable list of Data under this key.
            // HomeFragmentFirstInGetData then replaces the list's contents in place with page 0.
            info= intent.getSerializableExtra("wallpaperBeanList") as MutableList<WallpaperlistBeanF.Data>
            HomeFragmentFirstInGetData()
        }else if(from=="HomeFraWallpaperItemPicOneHolder"){
            info= StackSave.wallpaperBeanList
            HomeFragmentFirstInGetData()
        }else if(from=="WallpaperCollectionListAdapter"){//我的喜爱
            // alreadCollectionWallpaper holds a LocalSaveWallpaperBean JSON written by
            // setCollectionState. When it passes StringIsNotEmpty it replaces StackSave's list;
            // otherwise the earlier StackSave list is used unchanged.
            val jsonstr= SharedPreferencesUnitls.getParam2(this, "alreadCollectionWallpaper")
            if(StringUtils.StringIsNotEmpty(jsonstr)){
                var localSaveWallpaperBean = gson.fromJson(jsonstr, LocalSaveWallpaperBean::class.java)
                StackSave.wallpaperBeanList = localSaveWallpaperBean.collectionWallpaperList
            }
            info= StackSave.wallpaperBeanList
        }else{
            info= StackSave.wallpaperBeanList
        }
             LogUtils.d("99999999","initData---fragment.size==${fragmentList.size};info.size==${info!!.size}")
            list= info!!
            // bean is set only when the position is in range, but the next line indexes info at
            // the same position without that check. The extras must therefore give a position
            // inside the list.
            if(list.size!=0 && currentWallpaperPostion<list.size) {
                bean = list[currentWallpaperPostion]
            }
            isAdvert =info!![currentWallpaperPostion].wadvert
        // initCollectionState both sets the heart icon and returns the flag stored under the key
        // wcategory+id+"colection".
        isColection=initCollectionState()
        // fragmentList2 lives in the companion object and is otherwise cleared only in onDestroy.
        // The collection screen clears both lists here, before they are refilled.
        if(from=="WallpaperCollectionListAdapter"){
            fragmentList.clear()
            fragmentList2.clear()
        }
            for (i in 0..info!!.toMutableList().size-1) {
                val bundle = Bundle().apply {
                    putSerializable("isAdvert", info!![i].wadvert)
                    putSerializable("isVideo", isVideo)
                    putSerializable("page", page)
                    putSerializable("fragmentposition", i)
                    putSerializable("bean",info!![i])
                }
                var fragment = WallpaperDetialFragment().apply {
                    arguments = bundle
                }
                fragmentList.add(fragment)
                fragmentList2.add(fragment)
            }
           // The adapter keeps a reference to fragmentList itself, so swapping pages later means
           // clearing and refilling that list and then calling notifyDataSetChanged.
           vpAdapter = WallpaperDetialFraAdapter(fragmentList, supportFragmentManager)
            vp_wallpaper_detial.adapter = vpAdapter
            // On the collection screen a position above 0 opens one page earlier, and bean follows
            // the same index; position 0 stays 0. Example: position 3 opens page 2 and sets bean
            // to info[2].
            if(from!="WallpaperCollectionListAdapter") {
                vp_wallpaper_detial.currentItem = currentWallpaperPostion
            }else{
                if(currentWallpaperPostion!=0) {
                    vp_wallpaper_detial.currentItem = currentWallpaperPostion-1
                    bean =info!![currentWallpaperPostion-1]
                }else{
                    vp_wallpaper_detial.currentItem = currentWallpaperPostion
                    bean =info!![currentWallpaperPostion]
                }
            }
            // Keeps up to three pages on each side of the current page created.
            vp_wallpaper_detial.offscreenPageLimit = 3
            vp_wallpaper_detial.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    // The first swipe stores the left/right hint as seen; initSwipUpPic reads this
                    // flag on later visits.
                    SharedPreferencesUnitls.setParam(this@WallpaperDetailActivity,"isFirstWallpaperDetailSwitchLeftRight","true")
                    rl_swipe_lift_right.visibility = View.GONE
                    LogUtils.d("WallDetailAdBroad", "onPageSelected-----fragmentposition==" + position)
                        currentWallpaperPostion =position
                    ll_time_date.visibility=View.GONE
                        // Fetching the next page starts within the last five pages: with 20
                        // fragments, selecting index 15 or later triggers it. isLoadMore prevents
                        // overlapping requests, and the collection screen never fetches more.
                        if(position>= fragmentList.size-5) {
                            if(!isLoadMore && from!="WallpaperCollectionListAdapter") {
                                loadMoreData()
                            }
                        }
                    var currentP=position
                    // A position past the end of info falls back to the previous index when
                    // choosing bean.
                    if(position>= info!!.toMutableList().size){
                        currentP=position-1
                    }
                    bean = info!![currentP]
                    isColection = initCollectionState()
                    // A page whose fragment was built with the ad flag goes through the unlock
                    // check. Any other page is told that no ad applies, and the unlocked controls
                    // are shown.
                    if (fragmentList2[position].isAdvert) {
                        this@WallpaperDetailActivity.isAdvert  = fragmentList2[position].isAdvert
                        initCurrentWallPapgerAdwart()
                    } else {
                        fragmentList2[currentWallpaperPostion].todoNoAd()
                        vpAdapter?.getCurrentFragment()?.iv_video_play1?.visibility=View.GONE
                        rl_not_advert_can_show?.visibility = View.VISIBLE
                        initCollectionState()
                    }
                    // A preview URL ending in .mp4, .MP4, .gif or .GIF counts as video. Any other
                    // ending counts as static, including mixed case such as .Mp4.
                    isVideo= if(bean!!.wurl_preview.endsWith(".mp4") || bean!!.wurl_preview.endsWith(".MP4") || bean!!.wurl_preview.endsWith(".gif")|| bean!!.wurl_preview.endsWith(".GIF")){
                        true
                    }else{
                        false
                    }
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    ll_time_date.visibility = View.GONE
                }
                override fun onPageScrollStateChanged(state: Int) {
                   ll_time_date.visibility=View.GONE
                }

            })
        // The selected item is set again here, and the direct calls below set up the first page's
        // swipe hints and its ad state without relying on the page listener.
        vp_wallpaper_detial.currentItem = currentWallpaperPostion
        initSwipUpPic()
        initCurrentWallPapgerAdwart()
    }
    var jsonstr3=""
    /**
     * Rebuilds the pager from the collection JSON that setCollectionState stored in jsonstr3. It
     * runs after the heart is toggled on the collection screen. Unlike initData, it keeps the
     * current position unchanged. Its listener also points the fragment's player at a proxied URL
     * for video items. Afterwards the heart is shown filled. When jsonstr3 fails StringIsNotEmpty,
     * it only logs.
     */
    fun initData3(){
        if(StringUtils.StringIsNotEmpty(jsonstr3)){
            LogUtils.d(TAG,"jsonstr3=="+jsonstr3)
            var localSaveWallpaperBean= gson.fromJson(jsonstr3,LocalSaveWallpaperBean::class.java)
            info=localSaveWallpaperBean.collectionWallpaperList
            list= info!!
            isColection=initCollectionState()
            fragmentList.clear()
            fragmentList2.clear()
            for (i in 0..info!!.toMutableList().size-1) {
                val bundle = Bundle().apply {
                    putSerializable("isAdvert", info!![i].wadvert)
                    putSerializable("isVideo", isVideo)
                    putSerializable("page", page)
                    putSerializable("fragmentposition", i)
                    putSerializable("bean",info!![i])
                }
                var fragment = WallpaperDetialFragment().apply {
                    arguments = bundle
                }
                fragmentList.add(fragment)
                fragmentList2.add(fragment)
            }
            LogUtils.d(TAG, "currentWallpaperPostion==" +currentWallpaperPostion+ ";fragmentList.size==${fragmentList.size};info.size==${info?.size}")
            vpAdapter = WallpaperDetialFraAdapter(fragmentList, supportFragmentManager)
            vp_wallpaper_detial.adapter = vpAdapter
            // When an item was removed at the last index, the kept position is now out of range,
            // and bean keeps the removed item.
            if(list.size!=0 && currentWallpaperPostion<list.size) {
                bean = info!![currentWallpaperPostion]
            }
            vp_wallpaper_detial.offscreenPageLimit = 3
            vp_wallpaper_detial.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    LogUtils.d("WallDetailAdBroad", "onPageSelected-----fragmentposition==" + position)
                       currentWallpaperPostion =position
                        if(position>= fragmentList.size-5) {
                            if(!isLoadMore && from!="WallpaperCollectionListAdapter") {
                                loadMoreData()
                            }
                    }
                    bean = info!![position]
                    isColection = initCollectionState()
                    isVideo= if(bean!!.wurl_preview.endsWith(".mp4") || bean!!.wurl_preview.endsWith(".MP4") || bean!!.wurl_preview.endsWith(".gif")|| bean!!.wurl_preview.endsWith(".GIF")){
                        true
                    }else{
                        false
                    }
                    if (isVideo) {
                        // The remote preview URL is turned into a proxy URL through
                        // MyAPP.getProxy, and the current fragment's player loads that URL.
                        val proxyUrl = MyAPP.getProxy(this@WallpaperDetailActivity).getProxyUrl(bean!!.wurl_preview)
                        fragmentList2[position].ijkplayer?.setVideoPath(proxyUrl)
                    }
                    LogUtils.d(TAG, "fragmentList2[position].isAdver==" + fragmentList2[position].isAdvert)
                    if (fragmentList2[position].isAdvert){
                        this@WallpaperDetailActivity.isAdvert = fragmentList2[position].isAdvert
                        initCurrentWallPapgerAdwart()
                    } else {
                        fragmentList2[currentWallpaperPostion].todoNoAd()
                        LogUtils.d("iv_downloadvis", "iv_download.visibility = View.VISIBLE-----444444444")
                        rl_not_advert_can_show?.visibility = View.VISIBLE
                    }
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }
                override fun onPageScrollStateChanged(state: Int) {

                }

            })
            initCurrentWallPapgerAdwart()
            // The heart is shown filled whatever the bean's stored flag says; it reverts to the
            // outline icon only when the list is now empty.
            isColection=true
            iv_colection.setImageResource(R.drawable.icon_colection)
            vp_wallpaper_detial.currentItem = currentWallpaperPostion
            if(info!=null && info!!.size==0){
                Toast.makeText(this,"You currently have no collection",Toast.LENGTH_SHORT).show()
                iv_colection.setImageResource(R.drawable.icon_un_colection_detail)
            }
        }else{
            LogUtils.d(TAG,"jsonstr3=="+jsonstr3)
        }
    }
    private fun initCurrentWallPapgerAdwart() {
        if(from=="WallpaperCollectionListAdapter"){
            rl_not_advert_can_show?.visibility = View.VISIBLE
            vpAdapter?.getCurrentFragment()?.iv_video_play1?.visibility=View.GONE
        }else if (isAdvert) {
            // Example: wcategory "abstract" and id 12 give the key "abstract12". With a null bean,
            // both null parts are joined into the key as their text.
            if (StringUtils.StringIsNotEmpty(SharedPreferencesUnitls.getParam2(this, bean?.wcategory + bean?.id))) {
                if (SharedPreferencesUnitls.getParam2(this, bean?.wcategory + bean?.id) != "true") {
                    rl_not_advert_can_show?.visibility = View.GONE
                    fragmentList2[currentWallpaperPostion].todoAd()
                    ll_time_date.visibility = View.GONE
                    Handler().postDelayed({ }, 120)
                } else {
                    fragmentList2[currentWallpaperPostion].todoNoAd()
                    rl_not_advert_can_show?.visibility = View.VISIBLE
                }
            } else {
                rl_not_advert_can_show?.visibility = View.GONE
                fragmentList2[currentWallpaperPostion].todoAd()
                ll_time_date.visibility = View.GONE
                Handler().postDelayed({ }, 120)
            }
        }else{
            rl_not_advert_can_show?.visibility = View.VISIBLE
            initCollectionState()
            fragmentList2[currentWallpaperPostion].todoNoAd()
        }
    }

    /**
     * Only the exact stored value "true" under wcategory+id+"colection" counts as collected. Any
     * other value, or no entry, shows the outline icon and returns false. Example: wcategory
     * "abstract" and id 12 read the key "abstract12colection".
     */
    private fun initCollectionState(): Boolean {
        if(StringUtils.StringIsNotEmpty(SharedPreferencesUnitls.getParam2(this, bean?.wcategory+bean?.id+"colection"))){
            if(SharedPreferencesUnitls.getParam2(this, bean?.wcategory+bean?.id+"colection")== "true"){
                iv_colection.setImageResource(R.drawable.icon_colection)
                return true
            }
        }
        iv_colection.setImageResource(R.drawable.icon_un_colection_detail)
        return false
    }
    /**
     * Keeps two records in step: the per-item flag and the JSON list stored under
     * alreadCollectionWallpaper. Adding skips an item whose wurl_master is already in the list.
     * Removing runs only when such a match exists, and remove itself relies on Data's equality.
     * When no JSON exists yet, only adding creates a one-item list, and removing changes just the
     * flag. Only the path with existing JSON updates jsonstr3, which initData3 reads.
     */
    fun setCollectionState(state:String) {
        SharedPreferencesUnitls.setParam(this, bean?.wcategory+bean?.id+"colection",state)
        val jsonstr=SharedPreferencesUnitls.getParam2(this,"alreadCollectionWallpaper")
        LogUtils.d(TAG,"jsonstr=="+jsonstr)
        if(StringUtils.StringIsNotEmpty(jsonstr)){
            var localSaveWallpaperBean=gson.fromJson(jsonstr,LocalSaveWallpaperBean::class.java)
            if(state=="true"){
                if(!isAlreadyLocalCollection(localSaveWallpaperBean)) {
                    localSaveWallpaperBean.collectionWallpaperList.add(bean!!)
                    Toast.makeText(this, "add to collection success", Toast.LENGTH_SHORT).show()
                }
            }else if(state=="false"){
                if(isAlreadyLocalCollection(localSaveWallpaperBean)) {
                    localSaveWallpaperBean.collectionWallpaperList.remove(bean!!)
                }
            }
            jsonstr3=gson.toJson(localSaveWallpaperBean)
            SharedPreferencesUnitls.setParam(this,"alreadCollectionWallpaper", jsonstr3)
        }else{
            if(state=="true") {
                var list = mutableListOf<WallpaperlistBeanF.Data>()
                list.add(bean!!)
                // This local bean shadows the companion bean inside the block; the JSON is built
                // from the new wrapper object.
                var bean=LocalSaveWallpaperBean(list)
                var json = gson.toJson(bean)
                SharedPreferencesUnitls.setParam(this,"alreadCollectionWallpaper", json)
                Toast.makeText(this, "add to collection success", Toast.LENGTH_SHORT).show()
            }
        }
    }

    val gson= Gson()
    /**
     * Linear scan that compares each saved wurl_master with the current bean's wurl_master and
     * stops at the first match. An empty list returns false.
     */
    private fun isAlreadyLocalCollection(localSaveWallpaperBean: LocalSaveWallpaperBean):Boolean {
            var isAlreadCollection = false
        LogUtils.d(TAG,"localSaveWallpaperBean size =="+localSaveWallpaperBean.collectionWallpaperList.size)
        for (i in 0..localSaveWallpaperBean.collectionWallpaperList.size-1) {
            if ( localSaveWallpaperBean.collectionWallpaperList[i].wurl_master==bean?.wurl_master){
                isAlreadCollection=true
                break
            }
        }
        return isAlreadCollection
    }
    /**
     * Fills the time-and-date preview with the time as 24-hour HH:mm and the text "weekday, day
     * month" built from DateUtil's strings.
     */
    private fun initCurrentDateStr() {
        val currentTime = DateUtil.getCurrentTime("HH:mm")
        var dateNum=DateUtil.getCurrentDateNum()
        var weekdaystr=DateUtil.getCurrentWeekdayNumStr()
        var monthstr=DateUtil.getCurrentMonthNumStr()
        tv_current_time.setText(currentTime)
        tv_current_date.setText("$weekdaystr, $dateNum $monthstr")
    }

    /**
     * Shows onboarding hints based on two stored flags. Until isFirstWallpaperDetailLongPress is
     * "true", the long-press hint and the time/date preview stay visible. After that both are
     * hidden, and the left/right swipe hint appears only while
     * isFirstWallpaperDetailSwitchLeftRight is missing. A stored value other than "true" leaves
     * the swipe hint as the layout sets it.
     */
    private fun initSwipUpPic() {
        val isFirstWallpaperDetailLongPress: String = SharedPreferencesUnitls.getParam2(
            this@WallpaperDetailActivity,
            "isFirstWallpaperDetailLongPress"
        )
        if (StringUtils.StringIsNotEmpty(isFirstWallpaperDetailLongPress)) {
            if (isFirstWallpaperDetailLongPress == "true") {
                rl_long_press_preview.visibility = View.GONE
                ll_time_date.visibility = View.GONE
                val isFirstSwitchLeftRight: String = SharedPreferencesUnitls.getParam2(
                    this@WallpaperDetailActivity,
                    "isFirstWallpaperDetailSwitchLeftRight"
                )
                if(StringUtils.StringIsNotEmpty(isFirstSwitchLeftRight)){
                    //已经左右滑动过图片
                    if(isFirstSwitchLeftRight=="true"){
                        rl_swipe_lift_right.visibility=View.GONE
                    }
                }else{
                    //还没有左右滑动过图片
                    if(isFirstWallpaperDetailLongPress=="true"){
                        rl_swipe_lift_right.visibility=View.VISIBLE
                    }

                }
            } else {
                ll_time_date.visibility = View.VISIBLE
                rl_long_press_preview.visibility = View.VISIBLE
            }
        } else {
            ll_time_date.visibility = View.VISIBLE
            rl_long_press_preview.visibility = View.VISIBLE

        }
    }
    /**
     * isDestroyed needs API 17, hence the NewApi suppression; the dialog opens only while the
     * activity is neither finishing nor destroyed.
     */
    @SuppressLint("NewApi")
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_download -> {
                if(!isFinishing && !isDestroyed) showDownloadDialog()
            }
            R.id.ll_wallpaper_detail_share -> {
                shareUtil?.shareMore()
            }
            R.id.ll_wallpaper_detail_close -> {
                finish()
            }
            // The toggle updates the icon, both stored collection records and the flag. On the
            // collection screen the pager is then cleared and rebuilt from the saved list through
            // initData3, so an item just removed disappears at once.
            R.id.iv_colection->{
                if (isColection) {
                    iv_colection.setImageResource(R.drawable.icon_un_colection_detail)
                    setCollectionState("false")
                    isColection=false
                } else {
                    iv_colection.setImageResource(R.drawable.icon_colection)
                    setCollectionState("true")
                    isColection=true
                }
                if(from=="WallpaperCollectionListAdapter"){
                    vp_wallpaper_detial.removeAllViews()
                    vp_wallpaper_detial.removeAllViewsInLayout()
                    vpAdapter=null
                    vp_wallpaper_detial.invalidate()
                    initData3()
                }
            }
        }
    }
    /**
     * The dialog offers two actions. Save locally downloads wurl_master. Set as wallpaper either
     * downloads a video for VideoWallpaper or hands a static image to WallpaperManager. The screen
     * is dimmed while the dialog is up, and the dismiss listener restores it. Both actions show
     * the animated running indicator first.
     */
    private fun showDownloadDialog() {
        var view = LayoutInflater.from(this).inflate(R.layout.wallpapler_download_dialog, null, false)
        var dialog = AlertDialog.Builder(this)
            .setView(view)
            .create()
        var rl_close_dialog= view.findViewById<RelativeLayout>(R.id.rl_close_dialog)
        var ll_localsave= view.findViewById<LinearLayout>(R.id.ll_localsave)
        var ll_setaswallpaper= view.findViewById<LinearLayout>(R.id.ll_setaswallpaper)
        rl_close_dialog.setOnClickListener(View.OnClickListener { dialog.dismiss() })
        ll_localsave.setOnClickListener(object :View.OnClickListener{
            override fun onClick(it: View) {
                rl_down_or_save_runing.visibility=View.VISIBLE
                rl_down_or_save_completed.visibility=View.GONE
                   Glide.with(this@WallpaperDetailActivity).asGif()
                    .load(R.drawable.ic_downing_runing)
                    .apply(RequestOptions.placeholderOf(R.drawable.ic_downing_runing).error(R.drawable.ic_downing_runing)).into(iv_down_or_save_runing)
                // isVideo is recomputed from the current bean before the file extension is chosen.
                isVideo= if(bean!!.wurl_preview.endsWith(".mp4") || bean!!.wurl_preview.endsWith(".MP4") || bean!!.wurl_preview.endsWith(".gif")|| bean!!.wurl_preview.endsWith(".GIF")){
                    true
                }else{
                    false
                }
                if(isVideo){
                    // The file name is the current time in epoch milliseconds with an .mp4 or .png
                    // extension; this call only saves the file and does not set a wallpaper.
                    var fileName=System.currentTimeMillis().toString()+".mp4"
                    downLoadWallpaperFile(bean!!.wurl_master,fileName,false)
                }else {
                    var fileName=System.currentTimeMillis().toString()+".png"
                    downLoadWallpaperFile(bean!!.wurl_master,fileName,false)
                }
                LogUtils.d(TAG,"isVideo=="+isVideo+"wurl_master=="+bean!!.wurl_master)
               dialog.dismiss()
            }

        })
        ll_setaswallpaper.setOnClickListener(object :View.OnClickListener{
            override fun onClick(it: View) {
                rl_down_or_save_completed.visibility=View.GONE
                rl_down_or_save_runing.visibility=View.VISIBLE
                Glide.with(this@WallpaperDetailActivity).asGif()
                    .load(R.drawable.ic_downing_runing)
                    .apply(RequestOptions.placeholderOf(R.drawable.ic_downing_runing).error(R.drawable.ic_downing_runing)).into(iv_down_or_save_runing)
                    // This branch uses isVideo as it was last set. An .mp4 preview is downloaded
                    // directly. Otherwise, for example with a .gif preview, wurl_master is
                    // downloaded into a file named .mp4.
                    if(isVideo){
                        var fileName=System.currentTimeMillis().toString()+".mp4"
                        if(bean!!.wurl_preview.endsWith(".mp4") || bean!!.wurl_preview.endsWith(".MP4")) {
                            downLoadWallpaperFile(bean!!.wurl_preview,fileName,true)
                            LogUtils.d(TAG,"wurl_preview=="+bean!!.wurl_preview)

                        }else{
                            downLoadWallpaperFile(bean!!.wurl_master,fileName,true)
                            LogUtils.d(TAG,"wurl_master=="+bean!!.wurl_master)

                        }
                    }else {
                       setSystemStaticWpllpaper() //默认静态壁纸
                    }
                dialog.dismiss()
            }

        })
        dialog.setCancelable(false)//点击外部不可dismiss
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
        // The size is applied after show(). The width is four fifths of the screen width, using
        // integer division: a 1080 px screen gives 1080/5*4 = 864 px.
        dialog.window!!.setLayout(ScreenUtils.getScreenWidth(this@WallpaperDetailActivity)/5*4,ViewGroup.LayoutParams.WRAP_CONTENT)

        ScreenBgLightUtil.setScreenBgDarken(this@WallpaperDetailActivity)//设置屏幕背景变暗

        dialog.setOnDismissListener(object: DialogInterface.OnDismissListener{
            override fun onDismiss(it:DialogInterface) {
                ScreenBgLightUtil.setScreenBgLight(this@WallpaperDetailActivity)
            }
        })
    }
     /**
      * Request code passed to requestPermissions for the storage permission pair below.
      */
     private val REQUEST_EXTERNAL_STORAGE=1
       private val PERMISSIONS_STORAGE = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Requests both storage permissions only when write access is not yet granted. Any exception
     * from the check or the request is printed and otherwise ignored.
     */
    fun verifyStoragePermissions(activity: Activity) {
        try
        {
            //检测是否有写的权限
            val permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE)
            }
        }
        catch (e:Exception) {
            e.printStackTrace()
        }
    }
    /**
     * For the live-wallpaper request code, success is judged by whether this package's live
     * wallpaper is now running, not by resultCode. On success the completed banner follows 400 ms
     * later; otherwise the running indicator is just hidden.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == Configs.REQUEST_SET_LIVE_WALLPAPER && WallpaperUtil.isLiveWallpaperRunning(
                this, packageName
            )
        ) {
            Toast.makeText(this, "Wallpaper set up successfully", Toast.LENGTH_SHORT).show()
            rl_down_or_save_completed.postDelayed({ toDoDownOrSaveSuccess() }, 400)
        } else if (requestCode == Configs.REQUEST_SET_LIVE_WALLPAPER) {
            rl_down_or_save_runing.visibility = View.GONE
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Loads wurl_master as a bitmap, encodes it to JPEG at quality 100, and decodes those bytes
     * again before passing them to WallpaperManager.setBitmap. A failed load reports a
     * set-as-wallpaper failure.
     */
    fun setSystemStaticWpllpaper() {
        val mWallManager = WallpaperManager.getInstance(this)
        try {
            Glide.with(this).asBitmap().load(bean!!.wurl_master).into(object :SimpleTarget<Bitmap>(){
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val baos = ByteArrayOutputStream()
                    resource.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                    val byte = baos.toByteArray()
                    var bm = BitmapFactory.decodeByteArray(byte, 0, byte.size)
                    mWallManager.setBitmap(bm)
                    toDoDownOrSaveSuccess()
                    bm=null
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    toDoDownOrSaveFail(true)
                }
            })
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }
    /**
     * Replaces the running indicator with the completed one, then hides the completed view again
     * 800 ms later.
     */
    internal fun toDoDownOrSaveSuccess(){
        rl_down_or_save_runing.visibility=View.GONE
        rl_down_or_save_completed.visibility=View.VISIBLE
        rl_down_or_save_completed.postDelayed(object :Runnable{
            override fun run() {
                rl_down_or_save_completed.visibility = View.GONE
            }
        }, 800)
    }
    // A failed download or set hides the running view and says which of the two failed.
    internal fun toDoDownOrSaveFail(isSetAsWallpaper: Boolean){
        rl_down_or_save_runing.visibility=View.GONE
        Toast.makeText(this, if (isSetAsWallpaper) "Wallpaper set up fail" else "Download fail", Toast.LENGTH_SHORT).show()
    }
    /**
     * Runs the synchronous Retrofit call and the disk write on an AsyncTask's background thread.
     * onPostExecute runs on the main thread and routes the result. A null body or an IOException
     * gives false. The file goes under getExternalFilesDir(null) with the given name, and the same
     * path is rebuilt for VideoWallpaper.
     */
    private fun downLoadWallpaperFile(url: String, fileName: String, isSetAsWallpaper: Boolean) {
        val service = MyAPP.initRetrofitInstance().create(IPServer::class.java)
        object : AsyncTask<Void, Void, Boolean>() {
            override fun doInBackground(vararg params: Void?): Boolean {
                return try {
                    val body = service.downloadFileWithDynamicUrlSync(url).execute().body()
                    body != null && writeResponseBodyToDisk(body, File(getExternalFilesDir(null), fileName))
                } catch (e: IOException) {
                    false
                }
            }

            override fun onPostExecute(result: Boolean) {
                LogUtils.d(TAG, "downLoadWallpaperFile---->isSetAsWallpaper==$isSetAsWallpaper;result==$result")
                if (result && isSetAsWallpaper) {
                    VideoWallpaper().setToWallPaper(this@WallpaperDetailActivity, File(getExternalFilesDir(null), fileName).absolutePath)
                } else if (result) {
                    toDoDownOrSaveSuccess()
                } else {
                    toDoDownOrSaveFail(isSetAsWallpaper)
                }
            }
        }.execute()
    }
    /**
     * Copies the body stream to the file in chunks of up to 4096 bytes, logging the running total
     * against contentLength, which is -1 when unknown. Example: a 10000-byte body takes at least
     * three reads, such as 4096, 4096 and 1808. The finally block closes both streams. An
     * IOException while copying returns false, and one thrown while closing is caught by the outer
     * try.
     */
    internal fun writeResponseBodyToDisk(body: ResponseBody, futureStudioIconFile: File): Boolean {
        try {
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                val fileReader = ByteArray(4096)
                val fileSize = body.contentLength()
                var fileSizeDownloaded = 0
                inputStream = body.byteStream()
                outputStream = FileOutputStream(futureStudioIconFile)
                while (true) {
                    val read = inputStream.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                    fileSizeDownloaded += read
                    LogUtils.d(TAG, "file download: $fileSizeDownloaded of $fileSize")
                }
                outputStream.flush()
                return true
            } catch (e: IOException) {
                return false
            } finally {
                inputStream?.close()
                outputStream?.close()
            }
        } catch (io: IOException) {
            return false
        }
    }
    /**
     * Destroys the banner and clears the shared fragment list so the next visit starts empty. It
     * also drops one static view reference and unregisters the receiver. bean, vpAdapter and
     * currentWallpaperPostion stay set in the companion object.
     */
    override fun onDestroy() {
        adView_wallpaper_detail_ad.destroy()
        fragmentList2.clear()
        rl_not_advert_can_show1=null
        if(broad!=null)
        unregisterReceiver(broad)
        super.onDestroy()
    }
    /**
     * Per-instance list handed to the adapter; fragmentList2 mirrors it with the typed fragments.
     */
    private var fragmentList: MutableList<Fragment> = ArrayList();

    /**
     * Handles message 3, which follows the page-0 refresh of info. Fragments are rebuilt only when
     * the current position is the last fragment index. Example: with 20 fragments only position 19
     * rebuilds, and any other position keeps the old pages although info now holds the refreshed
     * data.
     */
    private fun HomeFragmentComeReplyZeioPageDate(){
        if(currentWallpaperPostion==fragmentList.size-1){
            list= info!!
            isColection=initCollectionState()
            fragmentList.clear()
            fragmentList2.clear()
            for (i in 0..info!!.toMutableList().size-1) {
                val bundle = Bundle().apply {
                    putSerializable("isAdvert", info!![i].wadvert)
                    putSerializable("isVideo", isVideo)
                    putSerializable("page", page)
                    putSerializable("fragmentposition", i)
                    putSerializable("bean",info!![i])
                }
                var fragment = WallpaperDetialFragment().apply {
                    arguments = bundle
                }
                fragmentList.add(fragment)
                fragmentList2.add(fragment)
            }
            LogUtils.d(TAG, "currentWallpaperPostion==" +currentWallpaperPostion+ ";fragmentList.size==${fragmentList.size};info.size==${info?.size}")
            vpAdapter?.notifyDataSetChanged()
            vp_wallpaper_detial.currentItem = currentWallpaperPostion
            bean =info!![currentWallpaperPostion]
         initCurrentWallPapgerAdwart()
        }
    }
    /**
     * Handles message 1 after loadMoreData has appended a page to info. Every fragment is rebuilt
     * from the whole list and the adapter is notified; because getItemPosition returns
     * POSITION_NONE, existing pages are recreated. These bundles carry the full info list in place
     * of fragmentposition.
     */
    private fun toMoreData() {
        fragmentList.clear()
        fragmentList2.clear()
        for (i in 0..info!!.toMutableList().size-1) {
            val bundle = Bundle().apply {
                putSerializable("isAdvert", info!![i].wadvert)
                putSerializable("isVideo", isVideo)
                putSerializable("page", page)
                putSerializable("info", info as Serializable)
                putSerializable("bean",info!![i])
            }
            var fragment = WallpaperDetialFragment().apply {
                arguments = bundle
            }
            fragmentList.add(fragment)
            fragmentList2.add(fragment)
        }
        vpAdapter!!.notifyDataSetChanged()
    }
    var isLoadMore=false
    /**
     * Requests the next page of the category on a new thread and handles the reply on the main
     * thread. A non-empty page is appended to info, and the rebuild is posted through mHandler.
     * With no network, nothing is requested and only a toast appears.
     */
    private fun loadMoreData() {
        if(NetWorkUnits.isNetworkAvailable(this)) {
            isLoadMore =true
            page++
            LogUtils.d(TAG, "loadMoreData---->page:" + page)
            val service = MyAPP.initRetrofitInstance().create(IPServer::class.java)
            service.getWallpaperListData(category, page.toString(), "2.0")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { result: WallpaperlistBeanF ->
                    if(result.code==0){
                        if(result.data.toMutableList().size!=0) {
                            list = result.data.toMutableList()
                                info!!.addAll(list)
                            // 添加数据到集合中
                            var msg = Message.obtain()
                            msg.what = 1
                            mHandler.sendMessage(msg)
                            isLoadMore=false
                        }else{
                            // An empty page leaves isLoadMore set to true, so later swipes near
                            // the end stop requesting for the rest of this screen's life.
                            isLoadMore=true
                        }
                    }
                }, Consumer { error: Throwable -> LogUtils.d(TAG, "请求失败--> error message:"+error.cause)
                    // Rolling page back means the next attempt asks for the same page number
                    // again.
                    page--
                    isLoadMore=false
                })
        }else{
          Toast.makeText(this,"No NetWork",Toast.LENGTH_SHORT).show()
            isLoadMore=false
        }
    }

    /**
     * Fetches page 0 of the category. When the result is non-empty, info's contents are replaced
     * in place and message 3 is posted to rebuild. Errors are only logged, and page stays 0.
     */
    private fun HomeFragmentFirstInGetData() {
        if(NetWorkUnits.isNetworkAvailable(this)) {
            page=0
            LogUtils.d(TAG, "loadMoreData---->page:" + page)
            val service = MyAPP.initRetrofitInstance().create(IPServer::class.java)
            service.getWallpaperListData(category, page.toString(), "2.0")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { result: WallpaperlistBeanF ->
                    if(result.code==0){
                        if(result.data.toMutableList().size!=0) {
                            list = result.data.toMutableList()
                                info?.clear()
                                info?.addAll(list)
                           // 添加数据到集合中
                                var msg = Message.obtain()
                                msg.what = 3
                                mHandler.sendMessage(msg)
                        }
                    }
                }, Consumer { error: Throwable -> LogUtils.d(TAG, "请求失败--> error message:"+error.cause)})
        }else{
            Toast.makeText(this,"No NetWork",Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Created on the activity's thread, so it runs on the main looper. It turns message codes into
     * UI work: 1 rebuilds after more data, 2 reloads the banner, and 3 rebuilds after the
     * first-page refresh. The Rx callbacks already run on the main thread, so sending a message
     * defers the work to a later turn of the loop.
     */
    var mHandler: Handler =object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                1 -> {
                    toMoreData()
                }
                2 -> {
                    UpdateAD()
                }
                3 -> {
                    HomeFragmentComeReplyZeioPageDate()
                }
            }
        }
    }
    /**
     * A static nested receiver, so it can reach only companion state. A reward stores "true" under
     * the current bean's wcategory+id key, which initCurrentWallPapgerAdwart treats as unlocked;
     * it also shows the unlocked layer and hides the play overlay. When the ad closes, the
     * receiver stores LastAdShowTime in epoch milliseconds and shows the play overlay again unless
     * the item is unlocked.
     */
    class WallDetailAdBroad :BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            var action = intent?.action
            if (action == "admobOnRewarded") {
                LogUtils.d("WallDetailAdBroad", "-------admobOnRewarded")
                rl_not_advert_can_show1?.visibility=View.VISIBLE
                // Indexes fragmentList2 by the shared position, so the list must still hold that
                // index when the broadcast arrives.
                fragmentList2[currentWallpaperPostion].iv_video_play1?.visibility=View.GONE
                if(bean!=null){
                    SharedPreferencesUnitls.setParam(context, bean?.wcategory+bean?.id,"true")
                }
            } else if (action == "admobOnRewardedVideoAdLeftApplication") {
                LogUtils.d("WallDetailAdBroad", "-------admobOnRewardedVideoAdLeftApplication")
            } else if (action == "admobOnRewardedVideoAdClosed") {
                LogUtils.d("WallDetailAdBroad", "-------admobOnRewardedVideoAdClosed")
                SharedPreferencesUnitls.setParam(context, "LastAdShowTime", System.currentTimeMillis().toString())
                if(StringUtils.StringIsNotEmpty(SharedPreferencesUnitls.getParam2(context, bean?.wcategory+bean?.id))){
                    if(SharedPreferencesUnitls.getParam2(context, bean?.wcategory+bean?.id)=="true"){
                        vpAdapter?.getCurrentFragment()?.iv_video_play1?.visibility=View.GONE
                        LogUtils.d("WallDetailAdBroad", "vpAdapter?.getCurrentFragment()?.iv_video_play1?==" + vpAdapter?.getCurrentFragment()?.iv_video_play1 + ";iv_video_play1?.visibility==" + vpAdapter?.getCurrentFragment()?.iv_video_play1?.visibility)
                    }else{
                        fragmentList2[currentWallpaperPostion].iv_video_play1?.visibility=View.VISIBLE
                    }
                }else{
                    fragmentList2[currentWallpaperPostion].iv_video_play1?.visibility=View.VISIBLE
                }
            }
        }
    }
    /**
     * getItemPosition always returns POSITION_NONE, so notifyDataSetChanged recreates every page.
     * Every item must be a WallpaperDetialFragment because of the casts below.
     */
    class WallpaperDetialFraAdapter(fragmentList: MutableList<Fragment>,fm:FragmentManager) : FragmentStatePagerAdapter(fm) {
        private var mCurrentFragment: WallpaperDetialFragment? = null
        var fragmentList: MutableList<Fragment> = fragmentList
        override fun getItem(position: Int): Fragment {
            return fragmentList.get(position)
        }
        override fun getCount(): Int {
            return fragmentList.size
        }
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
        /**
         * instantiateItem also updates mCurrentFragment, so after an offscreen neighbour is
         * created it can point at that neighbour until the next setPrimaryItem call.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as WallpaperDetialFragment
            mCurrentFragment = fragment
            return fragment
        }
        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            mCurrentFragment = `object` as WallpaperDetialFragment
            super.setPrimaryItem(container, position, `object`)
        }

        fun getCurrentFragment():WallpaperDetialFragment? {
            return mCurrentFragment
        }
    }

    /**
     * Shared state that is reachable from WallDetailAdBroad and showAd. It survives activity
     * instances, and currentWallpaperPostion starts at 2 until an intent or a swipe sets it.
     */
    companion object {
        var bean: WallpaperlistBeanF.Data? = null
        var isColection = false
        var iv_download1: ImageView? = null
        var ll_wallpaper_detail_close1: LinearLayout? = null
        var ll_wallpaper_detail_share1: LinearLayout? = null
        var rl_not_advert_can_show1: RelativeLayout? = null
        private var vpAdapter: WallpaperDetialFraAdapter? = null
        private var fragmentList2: MutableList<WallpaperDetialFragment> = ArrayList()
        var currentWallpaperPostion = 2

        fun showAd(){
            var admob: RewardedVideoAd? = null
            var i = 0
            var isOk = true
            while (isOk) {
                if (MyAPP.wallpaperDetailAdmobMangerUtil?.listAdmob!![i].isLoaded) {
                    admob = MyAPP.wallpaperDetailAdmobMangerUtil?.listAdmob!![i]
                    isOk = false
                }
                i++
                if (i >= MyAPP.wallpaperDetailAdmobMangerUtil?.listAdmob!!.size) {
                    isOk = false
                }
            }
            LogUtils.e("admob", "-----i==" + i.toString())
            if (admob != null) {
                admob.show()
            } else {
                if (fragmentList2.size != 0 && currentWallpaperPostion < fragmentList2.size) {
                    fragmentList2[currentWallpaperPostion].todoAdvert()
                    fragmentList2[currentWallpaperPostion].isAdplayBtnClick = true
                }
            }
        }
    }
}
