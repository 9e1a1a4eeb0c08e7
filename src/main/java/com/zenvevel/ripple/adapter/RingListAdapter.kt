/*
 * Binds a list of ringtones to a RecyclerView, adding one footer row that shows load-more state,
 * and drives each row's play button through the MusicService player interface. A tap on a row's
 * button records that row's views and position in companion-object fields, which every adapter
 * instance and the nested MusicBroad receiver share. The receiver then handles "start", "update"
 * and "play_state_update" broadcasts by changing those recorded views: the spinning point, the
 * play/stop icon, and the progress and duration text. setLoadState only acts once the footer has
 * been bound, because it works on the footer holder saved during binding.
 */
package com.zenvevel.ripple.adapter

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenvevel.ripple.R
import com.zenvevel.ripple.adapter.viewholder.FooterViewHolder
import com.zenvevel.ripple.adapter.viewholder.RingListADItemViewHolder
import com.zenvevel.ripple.adapter.viewholder.RingListItemViewHolder
import com.zenvevel.ripple.bean.RingListBean
import com.zenvevel.ripple.component.service.MusicService
import com.zenvevel.ripple.utils.LoadFacebookAd
import com.zenvevel.ripple.utils.LogUtils
import com.zenvevel.ripple.utils.SharedPreferencesUnitls
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import java.util.TimeZone

/**
 * onBindViewHolder reads the list by position, and getItemCount adds one row for the footer, so an
 * empty list still shows the footer.
 */
class RingListAdapter(var activity: Activity, var list: List<RingListBean.Data>, var musicplay: MusicService.IMusicplayer,var recycle: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val TAG: String = "RingListAdapter"

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; any code
     * other than TYPE_RING or TYPE_AD inflates the footer layout.
     */
    var TYPE_RING=0
    var TYPE_AD=1
    var TYPE_FOOTER=2

    /**
     * Set when the footer is bound. While it is null, setLoadState does nothing.
     */
    private var mFooterViewHolder: FooterViewHolder? = null

    /**
     * Set through setOnItemClickListener. While it is null, taps on a row outside its play button
     * are ignored.
     */
    private var itemClickListener: OnItemViewClick? = null

    /**
     * Sixteen row backgrounds. onBindViewHolder picks one with Random().nextInt(16), whose range
     * 0..15 matches this list's size, so the list and that bound must change together.
     */
    var backgroundList = listOf(R.drawable.ring_list_item_bg_00,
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

    private var ringHolderList: MutableList<RingListItemViewHolder> = ArrayList<RingListItemViewHolder>()
    private var iv_play_pause_List: MutableList<ImageView> = ArrayList<ImageView>()
    private var rl_point_List: MutableList<RelativeLayout> = ArrayList<RelativeLayout>()
    private var rl_point_List2: MutableList<LinearLayout> = ArrayList<LinearLayout>()
    private var tv_start_time_List: MutableList<TextView> = ArrayList<TextView>()

    /**
     * adSize is computed once at construction as one per ten items, so 25 items give 2. adSizeNum
     * and adSizeNum2 are overwritten as side effects of getRealPos and getInRecyclePosition.
     */
    var adSize: Int = 0
    var adSizeNum: Int = 0
    var adSizeNum2: Int = 0

    init {
        adSize = list.size / 10
    }

    /**
     * getRealPos returns the index unchanged, so list[position] is read directly. The footer sits
     * one position past the list's end and takes the FooterViewHolder branch, which never reads
     * the list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        val position = getRealPos(index)
        if (holder is RingListItemViewHolder) {
            todoListThing(holder)
            // Local to this binding. The first tap after a bind starts the song from offset 0.
            // Later taps on the same bound row either switch songs or call playOrPuse. A rebind
            // resets this flag to true.
            var isFirstClickPlay = true

            holder.iv_ring_play_or_stop.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {

                    // Stores the tap time in milliseconds, as a string, under the
                    // MusicServicePlayTime preference.
                    SharedPreferencesUnitls.setParam(activity, "MusicServicePlayTime", System.currentTimeMillis().toString())

                    // Records the tapped row's views in companion fields so MusicBroad, which
                    // holds no adapter reference, can update them when the service broadcasts.
                    currentRingHolder = holder
                    currentIvPlayPause = holder.iv_ring_play_or_stop

                    currentRingPoint = holder.ring_play_point
                    currentRingPoint2 = holder.ring_play_point2

                    tv_paly_name = holder.tv_ring_name
                    tv_paly_progress = holder.tv_paly_progress
                    tv_paly_duration = holder.tv_paly_duration

                    // Drops the last four characters, so "Rain.mp3" becomes "Rain". MusicBroad's
                    // update branch compares this with the shown name. A name shorter than four
                    // characters makes substring throw.
                    currentSongName = list[position].name.substring(0, (list[position].name.length-4))
                    // Returns the previously tapped row to its idle look: play icon, spinning
                    // point hidden and stopped, the second point shown, and progress back to
                    // 00:00.
                    if (lastRingHolder != null) {
                        lastRingHolder?.iv_ring_play_or_stop?.setImageResource(R.drawable.icon_ring_play)
                        lastRingHolder?.ring_play_point!!.setVisibility(View.GONE)
                        lastRingHolder?.ring_play_point2!!.setVisibility(View.VISIBLE)
                        lastRingHolder?.ring_play_point?.clearAnimation()
                        lastRingHolder?.tv_paly_progress?.setText("00:00")
                    }

                    if (isFirstClickPlay) {
                        holder.ring_play_point.setVisibility(View.GONE)
                        holder.ring_play_point.setVisibility(View.VISIBLE)
                        val animation = getRotateAnimation()
                        holder.ring_play_point.setAnimation(animation)
                        holder.ring_play_point.getAnimation().start()
                    }

                    // Sets every tracked row's button to the play icon. The branches below then
                    // give the tapped row the stop icon whenever they start a new song on it.
                    for (i in 0..iv_play_pause_List.size-1){
                        if(iv_play_pause_List.size == 0) break
                        iv_play_pause_List[i].setImageResource(R.drawable.icon_ring_play)
                    }
                    // First tap on this binding plays the row's url from offset 0 and makes the
                    // row current. Otherwise, a tap on a different row starts that row's song, and
                    // a tap on the current row goes to playOrPuse with the position and url.
                    if (isFirstClickPlay) {
                        holder.iv_ring_play_or_stop.setImageResource(R.drawable.icon_ring_stop)
                        if (holder.ring_play_point.getAnimation() == null) {
                            val animation = getRotateAnimation()
                            holder.ring_play_point.setAnimation(animation)
                        }
                        holder.ring_play_point.getAnimation().start()
                        isFirstClickPlay = false
                        musicplay.playCurrent(list!![position].url,0)
                        // lastRingPosition only moves when the position changes. Tapping row 5
                        // while row 2 is current gives last 2 and current 5.
                        if (currentRingPosition != position) {
                            lastRingPosition = currentRingPosition
                            currentRingPosition = position
                        }
                        currentRingHolder = holder
                        currentRingPosition = position
                    } else {
                        if (currentRingPosition != position) {
                            musicplay.playCurrent(list!![position].url,0)
                            holder.iv_ring_play_or_stop.setImageResource(R.drawable.icon_ring_stop)
                            val animation = getRotateAnimation()
                            holder.ring_play_point.setAnimation(animation)
                            holder.ring_play_point.getAnimation().start()
                            lastRingPosition = currentRingPosition
                            currentRingPosition = position
                        } else {
                            musicplay.playOrPuse(position,list[position].url)
                        }
                    }
                    // Saved so the next tap, on any row, first resets this row's views.
                    lastRingHolder = currentRingHolder
                }
            })

            // Picked again on every bind, so a row's background can change after it scrolls away
            // and back.
            val radomnum = Random().nextInt(16)
            holder.iv_ring_background.setImageResource(backgroundList[radomnum])

            // Sizes under 100 after one division by 1024 are shown with k; larger ones are divided
            // again and shown with M. For an integer size, 51200 gives "50k" and 3145728 gives
            // "3M".
            if (list[position].file_size.div(1024) < 100) {
                holder.tv_download_size.setText(list[position].file_size.div(1024).toString() + "k")
            } else {
                holder.tv_download_size.setText(list[position].file_size.div(1024).div(1024).toString() + "M")
            }

            // play_time values "35" and "13" are padded to mm:ss; any other value is shown after
            // the slash as given.
            if (list[position].play_time == "35") {
                holder.tv_paly_duration.setText("/00:35")
            } else {
                if (list[position].play_time == "13") {
                    holder.tv_paly_duration.setText("/00:13")
                } else {
                    holder.tv_paly_duration.setText("/" + list[position].play_time)
                }
            }


            holder.tv_ring_name.setText(list[position].name.substring(0, (list[position].name.length-4)))

            // Taps on the row outside the play button go to the listener, with the list position
            // and the holder.
            holder.itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    if (itemClickListener != null) itemClickListener!!.onItemViewClick(position,holder)
                }
            })
        } else if (holder is RingListADItemViewHolder) {
            // Ad rows are filled by LoadFacebookAd from the activity and the holder.
            LoadFacebookAd.showNativeAd_RingList(activity,holder)
        } else if (holder is FooterViewHolder) {
            // Saved for setLoadState. Binding also resets the footer to its loading look and
            // starts anim_load_more, whose drawable must be an AnimationDrawable for the cast to
            // succeed.
            mFooterViewHolder = holder!!
            mFooterViewHolder!!.footer_ll_root.setVisibility(View.VISIBLE)
            mFooterViewHolder!!.animation_iv.setVisibility(View.VISIBLE)
            mFooterViewHolder!!.animation_iv.setImageResource(R.drawable.anim_load_more)
            val drawable = mFooterViewHolder!!.animation_iv.getDrawable() as AnimationDrawable
            drawable.start()
            mFooterViewHolder!!.loaderMore_tv.setText("loading......")
        }
    }

    // Remembers each bound item's views so their play state can be reset together
    private fun todoListThing(holder: RingListItemViewHolder) {
        // Each list is checked before adding, so that a recycled holder's views are stored once
        // rather than on every bind.
        var isHavePlayPause = false
        for (i in iv_play_pause_List) {
            if (i.equals(holder.iv_ring_play_or_stop)) {
                isHavePlayPause = true
                break
            }
        }
        if (!isHavePlayPause) {
            iv_play_pause_List.add(holder.iv_ring_play_or_stop)
        }
        var isHavePoint = false
        for (i in rl_point_List) {
            if (i.equals(holder.ring_play_point)) {
                isHavePoint = true
                break
            }
        }
        if (!isHavePoint) {
            rl_point_List.add(holder.ring_play_point)
        }
        var isHavePoint2 = false
        for (i in rl_point_List) {
            if (i.equals(holder.ring_play_point)) {
                isHavePoint2 = true
                break
            }
        }
        if (!isHavePoint2) {
            rl_point_List2.add(holder.ring_play_point2)
        }
        for (i in tv_start_time_List) {
            if (i.equals(holder.ring_play_point)) {
                isHavePoint2 = true
                break
            }
        }
        if (!isHavePoint2) {
            tv_start_time_List.add(holder.tv_paly_progress)
        }
    }

    /**
     * Returns the index unchanged. Its only effect is on adSizeNum: index / 4 for indexes of 3 or
     * more, 0 for 1 and 2, and no change for 0. For example, index 9 sets it to 2.
     */
    fun getRealPos(index: Int):Int {
        var realPosition = index
        if (realPosition == 0) {
            realPosition = 0
        } else {
            if (realPosition >= 3) {
                adSizeNum = realPosition.div(4)
            } else {
                adSizeNum = 0
            }
        }
        return realPosition
    }

    /**
     * Maps a list position to a larger row index by adding one, plus one more per four positions
     * from 3 up. So 0 stays 0, 2 gives 3, 3 gives 4, and 8 gives 11 (8 + 2 + 1). adSizeNum2 keeps
     * the per-four count.
     */
    fun getInRecyclePosition(position: Int): Int {
        return if (position==0) {
            0
        } else {
            if (position >= 3) {
                adSizeNum2 = position.div(4)
                position+adSizeNum2+1
            } else {
                adSizeNum2 = 0
                position+1
            }
        }
    }

    /**
     * Inflates against the parent without attaching, so RecyclerView can add the view itself and
     * its layout params still come from the parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewTpye: Int): RecyclerView.ViewHolder {
        if (viewTpye == TYPE_RING) {
            val itemView = LayoutInflater.from(activity).inflate(R.layout.recycle_ring_list_item, parent, false)
            return RingListItemViewHolder(itemView)
        } else if (viewTpye == TYPE_AD) {
            val itemView = LayoutInflater.from(activity).inflate(R.layout.recycle_ring_list_ad_item, parent, false)
            return RingListADItemViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(activity).inflate(R.layout.listview_footer, parent, false)
            return FooterViewHolder(itemView)
        }
    }

    /**
     * Shared by every adapter instance and by MusicBroad. These values outlive any one adapter and
     * are replaced only by the next play-button tap.
     */
    companion object {
        private var currentIvPlayPause: ImageView? = null
        private var currentRingHolder: RingListItemViewHolder? = null
        private var currentRingPoint: RelativeLayout? = null
        private var currentRingPoint2: LinearLayout? = null

        private var currentRingPosition: Int = 0
        private var lastRingHolder: RingListItemViewHolder? = null
        private var lastRingPosition: Int = 0

        /**
         * Public, unlike the other fields. MusicBroad writes progress and duration text through
         * them, and the tap handler points them at the tapped row's views.
         */
        var tv_paly_duration: TextView? = null
        var tv_paly_name: TextView? = null
        var tv_paly_progress: TextView? = null

        /**
         * The values setLoadState accepts; any other value leaves the footer unchanged.
         */
        val LOAD_STATE_LOADING = 0x01
        val LOAD_STATE_COMPLETED = 0x02
        val LOAD_STATE_NO_MORE_DATE = 0x03
        private var currentSongName: String = ""
    }

    /**
     * One row more than the list, for the footer.
     */
    override fun getItemCount(): Int {
        return list.size+1
    }

    /**
     * Only the last position is the footer; every other position is a ring row.
     */
    override fun getItemViewType(position: Int): Int {
        if (position + 1 == getItemCount()) {
            return this.TYPE_FOOTER
        } else {
            return this.TYPE_RING
        }
    }

    /**
     * Applies the pause look to the recorded row. Because of the ?. calls, it does nothing before
     * the first tap.
     */
    fun setMusicUiPauseState() {
        currentIvPlayPause?.setImageResource(R.drawable.icon_ring_play)
        currentRingPoint?.clearAnimation()
        currentRingPoint?.setVisibility(View.GONE)
        currentRingPoint?.invalidate()
        currentRingPoint?.requestLayout()
        currentRingPoint2?.setVisibility(View.VISIBLE)
    }

    /**
     * Loads the rotation from the ring_play_point animation resource and sets a linear
     * interpolator, so the spin runs at an even speed instead of easing.
     */
    fun getRotateAnimation(): Animation {
        return xml()
    }

    private fun xml(): Animation {
        val animation = AnimationUtils.loadAnimation(activity, R.anim.ring_play_point)
        val lin = LinearInterpolator()
        animation.setInterpolator(lin)
        return animation
    }

    /**
     * Builds a spin in code: 0 to 359 degrees about the view's centre, 2000 ms per turn, repeating
     * forever and keeping its end state.
     */
    private fun code(): RotateAnimation {
        var rotateAnimation: RotateAnimation? = null
        rotateAnimation = RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        val lin = LinearInterpolator()
        rotateAnimation!!.setInterpolator(lin)
        rotateAnimation!!.setDuration((2 * 1000).toLong())
        rotateAnimation!!.setRepeatCount(Animation.INFINITE)
        rotateAnimation!!.setFillAfter(true)
        return rotateAnimation
    }

    /**
     * Nested class that reads and writes the companion state directly. It does nothing until a
     * row's play button has been tapped: the service also plays for the detail screen, and the
     * branches below need that row's views.
     */
    class MusicBroad  : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // currentIvPlayPause is set in the same tap handler as currentRingPoint,
            // currentRingPoint2 and tv_paly_name, so passing this check is what the !! uses below
            // rely on.
            if (currentIvPlayPause == null) return
            when(intent.action) {
                "start" -> {
                    val currentSongUrl: String = intent.getSerializableExtra("songUrl") as String
                    setMusicUiPlayState()
                }
                "update" -> {
                    LogUtils.d("RingListFragment", "currentSongName==" + currentSongName + ";tv_paly_name?.text==" + tv_paly_name?.text)
                    // The recorded row view may now show another name, for example after
                    // recycling. If currentSongName does not contain it, the row gets the paused
                    // look instead.
                    if (currentSongName.contains(tv_paly_name!!.text)) {
                        // Starts a fresh rotation when the point has no animation or one not yet
                        // initialized, so update broadcasts keep it turning.
                        if (currentRingPoint!!.animation != null) {
                            if (!currentRingPoint!!.animation.isInitialized) {
                                currentRingPoint!!.clearAnimation()
                                currentRingPoint!!.setAnimation(getRotateAnimation())
                                currentRingPoint!!.animation.start()
                            }
                            LogUtils.d("RingListFragment", "currentRingPoint!!.animation.isInitialized==" + currentRingPoint!!.animation.isInitialized)
                        } else {
                            currentRingPoint!!.setAnimation(getRotateAnimation())
                            currentRingPoint!!.animation.start()
                        }
                        val time = intent.getIntExtra("dura", 0)
                        val currentTime = intent.getIntExtra("position", 0)
                        // The extras are millisecond counts formatted as minutes and seconds, so
                        // 35000 shows "00:35". Anything past 59:59 wraps around. They are lengths,
                        // not times of day, so they are formatted in UTC: no zone offset is added.
                        val sdf = SimpleDateFormat("mm:ss")
                        sdf.timeZone = TimeZone.getTimeZone("UTC")
                        val currenttime = sdf.format(Date(currentTime.toLong()))
                        tv_paly_progress?.setText(currenttime)
                        val duration = sdf.format(Date(time.toLong()))
                        tv_paly_duration?.setText("/" + duration)
                        // When progress equals duration, the progress text goes back to 00:00 and
                        // the icon is set to the stop drawable.
                        if (currentTime == time) {
                            tv_paly_progress?.setText("00:00")
                            currentIvPlayPause!!.setImageResource(R.drawable.icon_ring_stop)
                        }
                    } else {
                        setMusicUiPauseState()
                    }
                }
                "play_state_update" -> {
                    // A missing isPlaying extra counts as playing.
                    val isPlaying = intent.getBooleanExtra("isPlaying",true)
                    if (isPlaying) {
                        setMusicUiPlayState()
                    } else {
                        setMusicUiPauseState()
                        // Makes the paused row the last one, so the next tap resets its views
                        // first.
                        lastRingHolder = currentRingHolder
                    }
                }
            }
        }

        /**
         * MusicBroad is a nested, not inner, class, so it can reach only companion members. That
         * is why it has its own pause, play and animation helpers instead of using the adapter's.
         */
        private fun setMusicUiPauseState() {
            currentIvPlayPause!!.setImageResource(R.drawable.icon_ring_play)
            currentRingPoint!!.clearAnimation()
            currentRingPoint!!.setVisibility(View.GONE)
            currentRingPoint!!.invalidate()
            currentRingPoint!!.requestLayout()
            currentRingPoint2!!.setVisibility(View.VISIBLE)
        }

        /**
         * Shows the spinning point, hides the second point, sets the stop icon and starts a new
         * rotation on each call.
         */
        private fun setMusicUiPlayState() {
            currentRingPoint!!.setVisibility(View.VISIBLE)
            currentRingPoint2!!.setVisibility(View.GONE)
            currentRingPoint!!.invalidate()
            currentRingPoint!!.requestLayout()
            currentIvPlayPause!!.setImageResource(R.drawable.icon_ring_stop)
            currentRingPoint!!.setAnimation(getRotateAnimation())
            currentRingPoint!!.animation.start()
        }

        /**
         * Same parameters as the adapter's code(): 0 to 359 degrees about the centre, 2000 ms per
         * turn, repeating forever, keeping its end state.
         */
        private fun getRotateAnimation(): RotateAnimation {
            val rotateAnimation = RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f)
            val lin = LinearInterpolator()
            rotateAnimation.setInterpolator(lin)
            rotateAnimation.setDuration((2 * 1000).toLong())
            rotateAnimation.setRepeatCount(Animation.INFINITE)
            rotateAnimation.setFillAfter(true)
            return rotateAnimation
        }
    }

    /**
     * Does nothing until the footer has been bound. LOADING restores wrap-content height and the
     * loading text. COMPLETED shrinks the footer to 10 pixels. NO_MORE_DATE uses 150 pixels, hides
     * the animation image and shows the end text.
     */
    fun setLoadState(state:Int) {
        if (mFooterViewHolder != null) {
            if (state == LOAD_STATE_LOADING) {
                val lp = mFooterViewHolder!!.footer_ll_root.layoutParams
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                mFooterViewHolder!!.footer_ll_root.setLayoutParams(lp)
                mFooterViewHolder!!.footer_ll_root.invalidate()
                mFooterViewHolder!!.footer_ll_root.requestLayout()
                // The parent also gets requestLayout, so the RecyclerView remeasures the footer
                // when it grows back from a fixed height to wrap-content.
                mFooterViewHolder!!.footer_ll_root.getParent().requestLayout()
                mFooterViewHolder!!.footer_ll_root.setVisibility(View.VISIBLE)
                mFooterViewHolder!!.animation_iv.setVisibility(View.VISIBLE)
                mFooterViewHolder!!.loaderMore_tv.setText("loading......")
            } else if (state == LOAD_STATE_COMPLETED) {
                val lp = mFooterViewHolder!!.footer_ll_root.layoutParams
                lp.height = 10
                mFooterViewHolder!!.footer_ll_root.setLayoutParams(lp)
                mFooterViewHolder!!.footer_ll_root.invalidate()
            } else if (state == LOAD_STATE_NO_MORE_DATE) {
                val lp = mFooterViewHolder!!.footer_ll_root.layoutParams
                lp.height = 150
                mFooterViewHolder!!.footer_ll_root.setLayoutParams(lp)
                mFooterViewHolder!!.footer_ll_root.invalidate()
                mFooterViewHolder!!.footer_ll_root.setVisibility(View.VISIBLE)
                mFooterViewHolder!!.animation_iv.setVisibility(View.GONE)
                mFooterViewHolder!!.loaderMore_tv.setText("No more content")
            }
        }
    }

    /**
     * Builds an ExoPlayer data source factory whose user agent comes from Util.getUserAgent with
     * the app name string, and which reports to the given bandwidth meter.
     */
    private fun buildDataSourceFactory(context: Context, bandwidthMeter: DefaultBandwidthMeter): DataSource.Factory {
        return DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getString(R.string.app_name)), bandwidthMeter)
    }

    /**
     * Callback for taps on a ring row outside its play button, given the list position and the
     * bound holder.
     */
    interface OnItemViewClick {
        fun onItemViewClick(position:Int,holder:RingListItemViewHolder)
    }

    fun setOnItemClickListener(listener: OnItemViewClick) {
        this.itemClickListener = listener
    }
}
