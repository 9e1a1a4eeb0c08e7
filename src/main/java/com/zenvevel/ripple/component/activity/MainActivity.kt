/*
 * Hosts the main screen, where three fragments share one container and a row of three tab buttons
 * picks which one is visible. A date check on launch decides whether to load an interstitial ad
 * and ask for a five-star rating. initView adds the fragments and leaves only home showing.
 * setListener, run later from initData, wires the tabs, and every switch hides currentFragment
 * before showing the chosen one. Entering the ring tab starts a ring service and leaving it stops
 * them, while the back key needs two presses within two seconds to end the process.
 */
package com.zenvevel.ripple.component.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.zenvevel.ripple.R
import com.zenvevel.ripple.base.BaseActivity
import com.zenvevel.ripple.component.MyAPP
import com.zenvevel.ripple.component.fragment.EmojiFragment
import com.zenvevel.ripple.component.fragment.HomeFragment
import com.zenvevel.ripple.component.fragment.RingFragment
import com.zenvevel.ripple.component.fragment.RingListFragment
import com.zenvevel.ripple.utils.DateUtil
import com.zenvevel.ripple.utils.ScreenBgLightUtil
import com.zenvevel.ripple.utils.ScreenUtils
import com.zenvevel.ripple.utils.SharedPreferencesUnitls
import com.zenvevel.ripple.utils.StringUtils
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

class MainActivity : BaseActivity() {

    var TAG = "MainActivity"
    /**
     * Filled only by setListener, in the order wallpaper, emoji, ring; each entry gets its own
     * click listener.
     */
    var btnList: MutableList<RelativeLayout> = ArrayList() // 放置按钮容器

    var btnEmoji: RelativeLayout? = null
    var btnRing: RelativeLayout? = null

    var fragmentManager: FragmentManager? = null // 主activity中的Fragment管理器
    var mHomeFragment: HomeFragment? = null // 首页Fragment
    var mEmojiFragment: EmojiFragment? = null // 表情Fragment
    var mRingFragment: RingFragment? = null // 铃声Fragment
    /**
     * Each tab switch hides this fragment before showing the chosen one, so it must always point
     * at the visible fragment; the switches dereference it with !!.
     */
    var currentFragment: Fragment? = null // 当前显示的Fragment

    /**
     * Created inside initView's posted callback; the tab click handlers dereference it with !!, so
     * it must be set before the first tap.
     */
    var logger: AppEventsLogger? = null

    override fun setContentView() {
        // Keeps the screen awake for as long as this window is showing.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_main)
    }

    @SuppressLint("NewApi")
    override fun initData() {
        // decorView.post waits until the view is attached, and the inner Handler post defers one
        // more message, so the splash layout can appear before this block swaps it for the real
        // one.
        window.decorView.post {
            Handler().post {
                setListener()
                MyAPP.loadAfterViewCreate()
                findViewById<RelativeLayout>(R.id.rl_splash).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_real).visibility = View.VISIBLE
                //弹第三方广告
                if (StringUtils.StringIsNotEmpty(SharedPreferencesUnitls.getParam2(this ,"isFirstDayComeIn"))) {
                    if (!(SharedPreferencesUnitls.getParam2(this ,"isFirstDayComeIn").equals(DateUtil.getCurrentDateNum().toString()))) {// 非首次进入app
                        initAdMobInster()
                        if (!(SharedPreferencesUnitls.getParam2(this ,"isClickFiveStarPraiseButton").equals("true"))) {// 点击过五星好评按钮的存储
                            // The dialog is only shown while the activity is alive; any exception
                            // from building or showing it is printed and swallowed.
                            if (!this
                                    .isFinishing&&!this.isDestroyed()) {
                                try {
                                    showGoodAppraisalDialog()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        }
                    }
                } else {// 首次进入app
                    // First launch: today's date number and the install time in milliseconds are
                    // stored. This branch only runs while the date key is empty, so later launches
                    // compare against this first day.
                    SharedPreferencesUnitls.setParam(this ,"isFirstDayComeIn",DateUtil.getCurrentDateNum().toString())
                    SharedPreferencesUnitls.setParam(this , "FirsInstallTime" ,java.lang.Long.toString(System.currentTimeMillis()))
                }
            }
        }
    }

    override fun initView() {
        mHomeFragment = HomeFragment()
        mEmojiFragment = EmojiFragment()
        mRingFragment = RingFragment()
        // Each fragment is added to the same container in its own transaction.
        supportFragmentManager.beginTransaction().add(R.id.wallpaper_fragment, mRingFragment!!).commit()
        supportFragmentManager.beginTransaction().add(R.id.wallpaper_fragment, mEmojiFragment!!).commit()
        supportFragmentManager.beginTransaction().add(R.id.wallpaper_fragment, mHomeFragment!!).commit()
        currentFragment = mHomeFragment
        // These three hide/show steps walk currentFragment from home to emoji to ring and back to
        // home, so afterwards emoji and ring are hidden, only home is shown, and currentFragment
        // matches it.
        supportFragmentManager.beginTransaction().hide(currentFragment!!).show(mEmojiFragment!!).commit()
        currentFragment = mEmojiFragment
        supportFragmentManager.beginTransaction().hide(currentFragment!!).show(mRingFragment!!).commit()
        currentFragment = mRingFragment
        supportFragmentManager.beginTransaction().hide(currentFragment!!).show(mHomeFragment!!).commit()
        currentFragment = mHomeFragment

        // Deferred like initData's work; btnEmoji, btnRing and logger stay null until this runs.
        window.decorView.post {
            Handler().post {
                btnEmoji = findViewById(R.id.btn_emoji)
                btnRing = findViewById(R.id.btn_ring)
                logger = AppEventsLogger.newLogger(this, resources.getString(R.string.facebook_app_id))
            }
        }
    }

    fun setListener() {
        fragmentManager = supportFragmentManager

        btnList.add(findViewById(R.id.btn_wallpaper))
        btnList.add(findViewById(R.id.btn_emoji))
        btnList.add(findViewById(R.id.btn_ring))
        // 依次设置按钮的点击事件
        for (i in 0..(btnList.size - 1)) {
            btnList[i].setOnClickListener({
                // All three icons are reset to their unselected images first, then the chosen
                // tab's icon is set.
                allUnselectedBtn()
                if (btnList[i] == findViewById<RelativeLayout>(R.id.btn_wallpaper)) {// 首页
                    val iv_wallpaper = findViewById<ImageView>(R.id.iv_wallpaper)
                    iv_wallpaper.setImageResource(R.drawable.icon_wallpaper)
                    // commitAllowingStateLoss lets a tap after the state has been saved still
                    // switch tabs instead of throwing.
                    supportFragmentManager.beginTransaction().hide(currentFragment!!).show(mHomeFragment!!).commitAllowingStateLoss()
                    currentFragment = mHomeFragment
                    logger!!.logEvent("Wallpaper中的wallpaper入口的点击事件")
                    // Leaving the ring tab stops the ring services; only the ring branch starts
                    // one.
                    controlMusicService(false)
                } else if (btnList[i] == findViewById<RelativeLayout>(R.id.btn_emoji)) {// 表情
                    val iv_emoji = findViewById<ImageView>(R.id.iv_emoji)
                    iv_emoji.setImageResource(R.drawable.icon_emoji_selected)
                    supportFragmentManager.beginTransaction().hide(currentFragment!!).show(mEmojiFragment!!).commitAllowingStateLoss()
                    currentFragment = mEmojiFragment
                    logger!!.logEvent("Wallpaper中的Emoji入口的点击事件")
                    controlMusicService(false)
                } else if (btnList[i] == findViewById<RelativeLayout>(R.id.btn_ring)) {// 铃声
                    val iv_ring = findViewById<ImageView>(R.id.iv_ring)
                    iv_ring.setImageResource(R.drawable.icon_ring)
                    supportFragmentManager.beginTransaction().hide(currentFragment!!).show(mRingFragment!!).commitAllowingStateLoss()
                    currentFragment = mRingFragment
                    logger!!.logEvent("Wallpaper中的Ring入口的点击事件")
                    controlMusicService(true)
                }
            })
        }
    }

    /**
     * With true, it starts the service of the ring fragment's current sub-fragment when both
     * exist. With false, it returns early if the ring fragment's list is non-null and empty.
     * Otherwise it casts entries 0 and 1 to RingListFragment and stops both services when the
     * first one's service is set, so the list needs at least two entries of that type.
     */
    private fun controlMusicService(isStart: Boolean) {
        if(isStart){
            if(mRingFragment?.currentFragment!=null){
                if(mRingFragment?.currentFragment?.service!=null){
                    startService(mRingFragment?.currentFragment?.service)
                }
            }
        }else{
            if(mRingFragment!=null){
                if(mRingFragment!!.list!=null && mRingFragment!!.list!!.size==0){
                    return
                }
            }
            if((mRingFragment?.list!![0] as RingListFragment).service!=null) {
                stopService((mRingFragment?.list!![0] as RingListFragment).service)
                stopService((mRingFragment?.list!![1] as RingListFragment).service)
            }
        }
    }

    /**
     * Does the same splash hide, first-day check, ad load and rating prompt as the posted block in
     * initData.
     */
    @SuppressLint("NewApi")
    fun setSplshGone() {
        findViewById<RelativeLayout>(R.id.rl_splash).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_real).visibility = View.VISIBLE
        if (StringUtils.StringIsNotEmpty(SharedPreferencesUnitls.getParam2(this ,"isFirstDayComeIn"))) {
            if (!(SharedPreferencesUnitls.getParam2(this ,"isFirstDayComeIn").equals(DateUtil.getCurrentDateNum().toString()))) {// 非首次进入app
                initAdMobInster()
                if (!(SharedPreferencesUnitls.getParam2(this ,"isClickFiveStarPraiseButton").equals("true"))) {// 点击过五星好评按钮的存储
                    if (!this
                            .isFinishing&&!this.isDestroyed()) {
                        try {
                            showGoodAppraisalDialog()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            }
        } else {// 首次进入app
            SharedPreferencesUnitls.setParam(this ,"isFirstDayComeIn",DateUtil.getCurrentDateNum().toString())
            SharedPreferencesUnitls.setParam(this , "FirsInstallTime" ,java.lang.Long.toString(System.currentTimeMillis()))
        }
    }

    // 取消已被选中的
    fun allUnselectedBtn() {
        val iv_wallpaper = findViewById<ImageView>(R.id.iv_wallpaper)
        iv_wallpaper.setImageResource(R.drawable.icon_wallpaper_noselect)
        val iv_emoji = findViewById<ImageView>(R.id.iv_emoji)
        iv_emoji.setImageResource(R.drawable.icon_emoji_unselected)
        val iv_ring = findViewById<ImageView>(R.id.iv_ring)
        iv_ring.setImageResource(R.drawable.icon_ring_noselect)
    }

    // Admob第三方广告
    var mInterstitialAd: InterstitialAd? = null
    fun initAdMobInster() {
        MobileAds.initialize(this, resources.getString(R.string.google_app_id))
        mInterstitialAd = InterstitialAd(this)
        // The listener is attached before loadAd, so onAdLoaded can show the ad as soon as it
        // arrives.
        initInterstitialAdListener()
        mInterstitialAd!!.adUnitId = resources.getString(R.string.google_ad_screen_unit_id)
        mInterstitialAd!!.loadAd(AdRequest.Builder().build())//加载广告
        Log.d(TAG, "The InterstitialAd")
    }

    private fun initInterstitialAdListener() {
        // 设置广告监听
        mInterstitialAd!!.adListener = object : AdListener() {
            override fun onAdLoaded() {
                Log.d(TAG, "The interstitial onAdLoaded")
                // The interstitial is shown right after it loads, with no user action in between.
                if (mInterstitialAd!!.isLoaded) {
                    mInterstitialAd!!.show()
                }
            }

            // Failures are only logged; no retry is made.
            override fun onAdFailedToLoad(errorCode: Int) {
                Log.d(TAG, "The interstitial onAdFailedToLoad；errorCode==" + errorCode)
            }

            override fun onAdOpened() {
                Log.d(TAG, "The interstitial onAdOpened")
            }

            override fun onAdLeftApplication() {
                Log.d(TAG, "The interstitial onAdLeftApplication")
            }

            override fun onAdClosed() {
                Log.d(TAG, "The interstitial onAdClosed")
            }
        }
    }

    // 轻量级广告全量区投放
    private fun initAllEraeInteerAd() {
        // Stores the current time as LastAdShowTime before asking MyAPP to start its all-area ad.
        SharedPreferencesUnitls.setParam(this ,"LastAdShowTime",java.lang.Long.toString(System.currentTimeMillis()))
        MyAPP.startShowAllAreaAd()
    }

    // 五星好评
    fun showGoodAppraisalDialog() {
        val layout = LayoutInflater.from(this).inflate(R.layout.wallpaper_home_good_appraisal_dialog, null, false)
        val dialog = AlertDialog.Builder(this).setView(layout).create()
        val five_star_praise = layout.findViewById<TextView>(R.id.tv_five_star_praise)
        val maybe_later = layout.findViewById<TextView>(R.id.tv_maybe_later)
        // 五星赞美
        five_star_praise.setOnClickListener(View.OnClickListener {
            // The flag is written before the store is opened, so the prompt stays off on later
            // days even if no store could be opened.
            SharedPreferencesUnitls.setParam(this ,"isClickFiveStarPraiseButton","true")
            val intent = Intent(Intent.ACTION_VIEW)
            // Tries the store app's market scheme first, then the web page for the same package,
            // and shows a toast if neither resolves.
            intent.data = Uri.parse("market://details?id=" + "com.zenvevel.ripple")
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + "com.zenvevel.ripple")
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                } else {
                    Toast.makeText(this, "You don't have an app market installed, not even a browser!", Toast.LENGTH_SHORT).show()
                }

            }
            dialog.dismiss()
        })

        // Maybe later only dismisses, leaving the flag unset, so the prompt returns on the next
        // launch that is not on the first day.
        maybe_later.setOnClickListener(View.OnClickListener { dialog.dismiss() })

        // Not cancelable, so back and outside taps do not close it; only the two buttons do.
        dialog.setCancelable(false)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
        // Sized after show() with integer math: width is 5/7 of the screen and height 2/3, e.g.
        // 1080 px wide gives 1080/7 = 154, times 5 = 770, and 1920 px high gives 640 times 2 =
        // 1280.
        dialog.window!!.setLayout(ScreenUtils.getScreenWidth(this) / 7 * 5, ScreenUtils.getScreenHeight(this) / 3 * 2)
        // 调暗屏幕背景
        ScreenBgLightUtil.setScreenBgDarken(this)
        // The background was darkened just above; this listener restores it on either button's
        // dismiss.
        dialog.setOnDismissListener({
            // 恢复屏幕背景亮度
            ScreenBgLightUtil.setScreenBgLight(this)
        })
    }

    override fun onResume() {
        super.onResume()
        window.decorView.post {
            Handler().post {
                // Activation is posted like the other deferred work, while deactivation in onPause
                // runs directly.
                AppEventsLogger.activateApp(this)
            }
        }

    }

    override fun onPause() {
        super.onPause()
        AppEventsLogger.deactivateApp(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the all-area ad held by MyAPP, if one exists.
        MyAPP.loadAllAreaAdUtil?.destoryAd()

    }

    /**
     * Every back-key event is consumed here, so the default back handling never runs. Only the
     * first down event of a press (repeatCount 0) counts toward exit, while key-up and auto-repeat
     * events are ignored.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                exitApp()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Time of the last back press that showed the toast; 0 means none yet, so the first press
     * always shows it.
     */
    private var exitTime: Long = 0
    // 退出应用
    private fun exitApp() {
        // A second press within 2000 ms ends the process. For example, presses at t and t+1500
        // exit, while presses at t and t+2500 only show the toast again and reset the timer.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(this, "Press the exit procedure again.", Toast.LENGTH_SHORT).show()
            exitTime = System.currentTimeMillis()
        } else {
            System.exit(0)
        }
    }

}
