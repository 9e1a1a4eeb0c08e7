package com.zenvevel.ripple.component.activity

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Environment
import android.os.IBinder
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenvevel.ripple.R
import com.zenvevel.ripple.adapter.CardAdapter
import com.zenvevel.ripple.base.BaseActivity
import com.zenvevel.ripple.bean.RingListBean
import com.zenvevel.ripple.component.service.MusicService
import com.zenvevel.ripple.utils.DownloadFileUtil
import com.zenvevel.ripple.utils.SharedPreferencesUnitls
import com.zenvevel.ripple.utils.StackSave

/**
 * 铃声详情界面
 * <p>
 * Pages through the rings of one type (extra "type": 1 ringtones, otherwise notifications) from
 * the list the ring list keeps in StackSave, starting at "currentRingPostion". The play button
 * plays or pauses the ring of the shown page through MusicService. The three set buttons download
 * that ring and set it as ringtone, notification sound or alarm.
 **/
class RingPlayDetailActivity : BaseActivity() {

    var type = 1
    var list: MutableList<RingListBean.Data> = ArrayList()
    var currentPosition = 0
    // Position last handed to the service with playCurrent, -1 before the first play
    var playingPosition = -1
    /**
     * Changed only through setPlayState, which also swaps the button image.
     */
    var isPlaying = false

    var musicplay: MusicService.IMusicplayer? = null
    var conn: ServiceConnection? = null
    var broad: BroadcastReceiver? = null

    var vp_ring_play_detail: ViewPager? = null
    var tv_ring_detail_name: TextView? = null
    var iv_ring_detail_play: ImageView? = null
    var rl_ring_detail_loading: RelativeLayout? = null
    var rl_ring_detail_success: RelativeLayout? = null

    // The same backgrounds as the ring list rows; page i shows entry i % 16.
    val backgroundList = listOf(R.drawable.ring_list_item_bg_00,
            R.drawable.ring_list_item_bg_01,
            R.drawable.ring_list_item_bg_02,
            R.drawable.ring_list_item_bg_03,
            R.drawable.ring_list_item_bg_04,
            R.drawable.ring_list_item_bg_05,
            R.drawable.ring_list_item_bg_06,
            R.drawable.ring_list_item_bg_07,
            R.drawable.ring_list_item_bg_08,
            R.drawable.ring_list_item_bg_09,
            R.drawable.ring_list_item_bg_10,
            R.drawable.ring_list_item_bg_11,
            R.drawable.ring_list_item_bg_12,
            R.drawable.ring_list_item_bg_13,
            R.drawable.ring_list_item_bg_14,
            R.drawable.ring_list_item_bg_15)

    override fun setContentView() {
        setContentView(R.layout.activity_ring_play_detail)
    }

    override fun initView() {
        vp_ring_play_detail = findViewById(R.id.vp_ring_play_detail)
        tv_ring_detail_name = findViewById(R.id.tv_ring_detail_name)
        iv_ring_detail_play = findViewById(R.id.iv_ring_detail_play)
        rl_ring_detail_loading = findViewById(R.id.rl_ring_detail_loading)
        rl_ring_detail_success = findViewById(R.id.rl_ring_detail_success)

        findViewById<ImageView>(R.id.iv_ring_detail_back).setOnClickListener { finish() }
        iv_ring_detail_play!!.setOnClickListener { playOrPause() }
        findViewById<LinearLayout>(R.id.ll_set_ringtone).setOnClickListener { setRing(0) }
        findViewById<LinearLayout>(R.id.ll_set_notification).setOnClickListener { setRing(1) }
        findViewById<LinearLayout>(R.id.ll_set_alarm).setOnClickListener { setRing(2) }

        bindSer()
        registBroad()
    }

    override fun initData() {
        type = intent.getIntExtra("type", 1)
        currentPosition = intent.getIntExtra("currentRingPostion", 0)
        // The ring list must have stored the list for this type in StackSave before this screen
        // opens.
        list = if (type == 1) StackSave.list_ringTones else StackSave.list_ringNotifaction

        // The adapter has exactly list.size pages, so every page position is a valid index into
        // list.
        vp_ring_play_detail!!.adapter = CardAdapter(this, list.indices.map { backgroundList[it % backgroundList.size] })
        // Set before the listener is added, so moving to the starting page fires no
        // onPageSelected.
        vp_ring_play_detail!!.currentItem = currentPosition
        vp_ring_play_detail!!.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentPosition = position
                showName()
                // The ring of the page left is paused; the play button then starts the new one.
                if (isPlaying) {
                    musicplay?.playPuse()
                    setPlayState(false)
                }
            }
        })
        showName()
    }

    // Shows the ring's name without its 4-character extension, as the list does.
    private fun showName() {
        val name = list[currentPosition].name
        // E.g. "bell.mp3" (8 characters) shows as "bell". A name under 4 characters makes
        // substring throw.
        tv_ring_detail_name?.text = name.substring(0, name.length - 4)
    }

    /**
     * A ring other than the one last played starts from 0; the same ring toggles between play and
     * pause. The service answers with "start" or "play_state_update", which set the button.
     */
    private fun playOrPause() {
        // Until the service connects, a tap does nothing.
        val player = musicplay ?: return
        val bean = list[currentPosition]
        // The service reads this time to tell a quick second tap from a later one.
        SharedPreferencesUnitls.setParam(this, "MusicServicePlayTime", System.currentTimeMillis().toString())
        // Swiping away and back keeps playingPosition, so a tap on the ring played last resumes it
        // instead of restarting it.
        if (playingPosition != currentPosition) {
            playingPosition = currentPosition
            player.playCurrent(bean.url, 0)
        } else {
            player.playOrPuse(currentPosition, bean.url)
        }
    }

    private fun setPlayState(playing: Boolean) {
        isPlaying = playing
        iv_ring_detail_play?.setImageResource(if (playing) R.drawable.icon_ring_stop else R.drawable.icon_ring_play)
    }

    /**
     * typeId: 0 ringtone, 1 notification, 2 alarm. The file goes to a folder named after the kind
     * of sound; the loading view shows until RingSetUtil2 hides it, or until the download fails.
     */
    private fun setRing(typeId: Int) {
        val bean = list[currentPosition]
        // These are folder names such as "Ringtones", not full paths. DownloadFileUtil gets the
        // name as the parent folder.
        val parentFileName = when (typeId) {
            0 -> Environment.DIRECTORY_RINGTONES
            1 -> Environment.DIRECTORY_NOTIFICATIONS
            else -> Environment.DIRECTORY_ALARMS
        }
        // Shown before the download starts. Both layouts go to DownloadFileUtil so they can be
        // switched when it ends.
        rl_ring_detail_loading!!.visibility = View.VISIBLE
        DownloadFileUtil.downLoadFileAndSetRing(bean.url, bean.name, parentFileName, typeId, this,
                rl_ring_detail_success!!, rl_ring_detail_loading!!)
    }

    //绑定服务
    private fun bindSer() {
        conn = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName) {
                // Null again, so taps made while the service is gone return early in playOrPause.
                musicplay = null
            }

            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                // Same process, so the binder is the service's player itself.
                musicplay = service as MusicService.IMusicplayer
            }
        }
        // BIND_AUTO_CREATE starts the service if needed. musicplay stays null until
        // onServiceConnected runs.
        bindService(Intent(this, MusicService::class.java), conn, Context.BIND_AUTO_CREATE)
    }

    //注册广播
    private fun registBroad() {
        broad = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    "start" -> setPlayState(true)
                    "play_state_update" -> setPlayState(intent.getBooleanExtra("isPlaying", true))
                }
            }
        }
        val filter = IntentFilter()
        filter.addAction("start")
        filter.addAction("play_state_update")
        // Registered during onCreate, so the answer to the first play is caught. It is undone in
        // onDestroy.
        registerReceiver(broad, filter)
    }

    override fun onPause() {
        // Leaving the screen stops the sound, as the ring list does.
        if (isPlaying) {
            musicplay?.playPuse()
            setPlayState(false)
        }
        super.onPause()
    }

    override fun onDestroy() {
        // Undoes registBroad and bindSer. Both ran in initView, so both are set by now.
        if (broad != null) unregisterReceiver(broad)
        if (conn != null) unbindService(conn)
        super.onDestroy()
    }
}
