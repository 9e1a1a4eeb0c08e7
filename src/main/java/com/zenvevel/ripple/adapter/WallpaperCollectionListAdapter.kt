/*
 * Shows a list of wallpapers, choosing a still-image row or a video row for each entry from the
 * file extension in its preview URL. Adapter positions are turned into indexes into info by
 * getPos, which takes adSizeNum off every position after the first. Rows for entries flagged
 * wadvert show a lock unless a stored preference for that category and id reads "true". A tap
 * records the chosen entry on the owning activity and then opens the detail screen with the same
 * extension-based video flag. When attached to a GridLayoutManager, header rows take the full span
 * and all others take one column.
 */
package com.zenvevel.ripple.adapter

import android.content.Intent
import android.graphics.PixelFormat
import android.media.MediaPlayer
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenvevel.ripple.R
import com.zenvevel.ripple.adapter.viewholder.WallpaperListFbAdHolder
import com.zenvevel.ripple.adapter.viewholder.WallpaperListItemHeaderHolder
import com.zenvevel.ripple.adapter.viewholder.WallpaperListItemImgHolder
import com.zenvevel.ripple.adapter.viewholder.WallpaperListItemVideoHolder
import com.zenvevel.ripple.adapter.viewholder.WallpaperListItemVideoHolder2
import com.zenvevel.ripple.adapter.viewholder.WallpaperListItemVideoHolder3
import com.zenvevel.ripple.bean.WallpaperlistBeanF
import com.zenvevel.ripple.component.activity.WallpaperCollectionListActivity
import com.zenvevel.ripple.component.activity.WallpaperDetailActivity
import com.zenvevel.ripple.utils.LoadFacebookAd
import com.zenvevel.ripple.utils.RoundCorner
import com.zenvevel.ripple.utils.SharedPreferencesUnitls
import com.zenvevel.ripple.utils.StringUtils
import com.zenvevel.ripple.widget.ijkplayerVideo.VideoPlayerListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import tv.danmaku.ijk.media.player.IMediaPlayer
import android.view.View

/**
 * Binds the list of wallpaper entries to rows and reads and writes selection fields on the owning
 * collection activity.
 */
class WallpaperCollectionListAdapter(var activity: WallpaperCollectionListActivity, var info: List<WallpaperlistBeanF.Data>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var TAG = "WallpaperListAdapter"
    /**
     * Rows counted ahead of data entries; getPos subtracts it from every position except 0.
     */
    var adSizeNum = 0

    /**
     * Row type codes shared by onCreateViewHolder, getItemViewType and the span lookup.
     */
    companion object {
        var TYPE_HEAD = 0
        var TYPE_ONE = 1
        var TYPE_TWO = 2
        var TYPE_AD = 3
    }

    /**
     * Any viewType other than TYPE_AD or TYPE_ONE, including TYPE_TWO, gets the video row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        if (viewType == TYPE_AD) {
            val view = LayoutInflater.from(activity).inflate(R.layout.wallpaperlist_ad, parent, false)
            holder = WallpaperListFbAdHolder(view)
        } else if (viewType == TYPE_ONE) {
            var view =
                LayoutInflater.from(activity).inflate(R.layout.wallpaper_list_item, parent, false)
            holder = WallpaperListItemImgHolder(view)
        } else {
            var view =
                LayoutInflater.from(activity).inflate(R.layout.wallpaper_list_item_video3, parent, false)
            holder = WallpaperListItemVideoHolder3(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return info.size
    }

    /**
     * Matching is case-sensitive and looks anywhere in the URL, so "x.mp4?s=1" gives TYPE_TWO
     * while "x.Mp4" gives TYPE_ONE; .gif previews are treated as video rows.
     */
    override fun getItemViewType(position: Int): Int {
        if (info[getPos(position)].wurl_preview.contains(".mp4") || info[getPos(position)].wurl_preview.contains(
                ".MP4"
            ) || info[getPos(
                position
            )].wurl_preview.contains(".mov") || info[getPos(
                position
            )].wurl_preview.contains(".MOV") || info[getPos(
                position
            )].wurl_preview.contains(".gif") || info[getPos(position)].wurl_preview.contains(".GIF")
        ) {
            return TYPE_TWO
        } else {
            return TYPE_ONE
        }

    }

    /**
     * index is the adapter position and postion is the data index from getPos; click handlers use
     * both, one for the activity's lastClickPositon and one for the data lookup.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        val postion = getPos(index)
        if (holder is WallpaperListItemHeaderHolder) {
            holder.tv_wallpaper_title.setText("Collection")
            holder.rl_back_btn.setOnClickListener {
                activity.finish()
            }
        } else if (holder is WallpaperListItemImgHolder) {
            holder.wallpaper_img.setOnClickListener {
                intentToDo(postion)
                activity.lastClickPositon = index
            }
            // The Glide load is skipped while the activity is finishing, so no request is started
            // for an activity that is going away.
            if (!activity.isFinishing) {
                // Rounded with radius 3, one drawable serves as both placeholder and error image,
                // and the disk cache keeps both the source and the transformed result.
                val requestOptions =
                    RequestOptions.bitmapTransform(RoundCorner(activity, 3f)).placeholder(
                        R.drawable.pic_loading_round
                    ).error(
                        R.drawable.pic_loading_round
                    ).diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    )
                Glide.with(activity).load(info[postion].wurl_preview).apply(requestOptions).into(
                    holder.wallpaper_img
                )
            }
            // Entries not flagged wadvert always hide the lock; recycled holders need this
            // explicit GONE because they may carry a visible lock from a previous entry.
            if (info[postion].wadvert) {
                val bean = info[postion]
                activity?.let {
                    if (bean != null) {
                        // The lock is hidden only when the preference stored under wcategory + id
                        // reads exactly "true". Any other stored value shows the lock, and so does
                        // the result when StringIsNotEmpty returns false.
                        if (StringUtils.StringIsNotEmpty(
                                SharedPreferencesUnitls.getParam2(
                                    activity,
                                    bean?.wcategory + "" + bean?.id
                                )
                            )
                        ) {
                            if (SharedPreferencesUnitls.getParam2(
                                    activity,
                                    bean?.wcategory + "" + bean?.id
                                ) != "true"
                            ) {
                                holder.iv_wallpaper_viewimg_lock.setVisibility(View.VISIBLE)
                            } else {
                                holder.iv_wallpaper_viewimg_lock.setVisibility(View.GONE)
                            }
                        } else {
                            holder.iv_wallpaper_viewimg_lock.setVisibility(View.VISIBLE)
                        }
                    }
                }
            } else {
                holder.iv_wallpaper_viewimg_lock.setVisibility(View.GONE)
            }
        } else if (holder is WallpaperListItemVideoHolder3) {
            // Same load options as image rows, but with a corner radius of 4.
            if (!activity.isFinishing) {
                val requestOptions =
                    RequestOptions.bitmapTransform(RoundCorner(activity, 4f)).placeholder(
                        R.drawable.pic_loading_round
                    ).error(
                        R.drawable.pic_loading_round
                    ).diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    )
                // asBitmap makes Glide decode only a still frame, so a .gif preview shows as a
                // static thumbnail here; a video's .mp4 preview cannot be decoded, so its still
                // wurl_middle is shown instead.
                Glide
                    .with(activity)
                    .asBitmap()
                    .load(if (info[postion].wurl_preview.contains(".mp4") || info[postion].wurl_preview.contains(".MP4")) info[postion].wurl_middle else info[postion].wurl_preview)
                    .apply(requestOptions)
                    .into(holder.iv_wallpaper_viewvideo)
            }
            if (info[postion].wadvert) {
                // The lock starts visible and is hidden only on the unlocked path below, so a
                // locked entry never reaches initVideoItem3.
                holder.iv_wallpaper_viewvideo_lock.setVisibility(View.VISIBLE)
                val bean = info[postion]
                activity?.let {
                    if (bean != null) {
                        if (StringUtils.StringIsNotEmpty(
                                SharedPreferencesUnitls.getParam2(
                                    activity,
                                    bean?.wcategory + "" + bean?.id
                                )
                            )
                        ) {
                            if (SharedPreferencesUnitls.getParam2(
                                    activity,
                                    bean?.wcategory + "" + bean?.id
                                ) != "true"
                            ) {
                                holder.iv_wallpaper_viewvideo_lock.setVisibility(View.VISIBLE)
                            } else {
                                initVideoItem3(holder, postion, info)
                                holder.iv_wallpaper_viewvideo_lock.setVisibility(View.GONE)
                            }
                        } else {
                            holder.iv_wallpaper_viewvideo_lock.setVisibility(View.VISIBLE)
                        }
                    }
                }
            } else {
                holder.iv_wallpaper_viewvideo_lock.setVisibility(View.GONE)
                initVideoItem3(holder, postion, info)
            }
            // The whole row is clickable here, whereas image rows react only to taps on the image.
            holder.itemView.setOnClickListener {
                intentToDo(postion)
                activity.lastClickPositon = index;
            }
        } else if (holder is WallpaperListFbAdHolder) {
            // The ad holder's content is filled entirely by LoadFacebookAd.
            LoadFacebookAd.showNativeAd_wallpaperList(activity, holder);
        }
    }

    fun initVideoItem3(
        holder: WallpaperListItemVideoHolder3,
        postion: Int,
        info: List<WallpaperlistBeanF.Data>
    ) {
    }

    /**
     * Drives an ijkplayer-based view: the listener is registered first, then the preview URL is
     * set as the video path.
     */
    fun initVideoItem2(
        holder: WallpaperListItemVideoHolder2,
        postion: Int,
        info: List<WallpaperlistBeanF.Data>
    ) {
        holder.iv_wallpaper_viewvideo.setListener(object : VideoPlayerListener() {
            override fun onBufferingUpdate(mp: IMediaPlayer?, percent: Int) {
            }

            override fun onCompletion(mp: IMediaPlayer?) {
            }

            override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
                return false
            }

            override fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
                return false
            }

            // Playback starts once the player is prepared, and only then is the still preview
            // image hidden, so the still stays up until video is ready.
            override fun onPrepared(mp: IMediaPlayer?) {
                mp?.start()
                holder.iv_wallpaper_video_previewimg.setVisibility(View.GONE)
            }

            override fun onSeekComplete(mp: IMediaPlayer?) {
            }

            override fun onVideoSizeChanged(
                mp: IMediaPlayer?,
                width: Int,
                height: Int,
                sarNum: Int,
                sarDen: Int
            ) {

            }

        });
        holder.iv_wallpaper_viewvideo.setVideoPath(info[postion].wurl_preview)
    }

    /**
     * Builds a muted, looping MediaPlayer on the row's surface view, with transparent pixels so
     * the rounded corners show what lies beneath.
     */
    fun initVideoItem(
        holder: WallpaperListItemVideoHolder,
        postion: Int,
        info: List<WallpaperlistBeanF.Data>
    ) {
        //获取视频资源,初始化好
        val mediaPlayer = MediaPlayer()
        val video_item = holder.iv_wallpaper_viewvideo
        video_item.setCornerRadius(12f)
        video_item.getHolder().setFormat(PixelFormat.TRANSPARENT)
        val source = info[postion].wurl_preview
        try {
            //设置mediaplayer的视频源
            mediaPlayer.setDataSource(source)
            mediaPlayer.setVolume(0f, 0f)
            mediaPlayer.setOnPreparedListener(MediaPlayer.OnPreparedListener {
                holder.iv_wallpaper_viewvideo.setVisibility(View.VISIBLE)
                mediaPlayer.start()
                //获取mediaplayer的视频大小
                val videoWidth = mediaPlayer.getVideoWidth()
                val videoHeight = mediaPlayer.getVideoHeight()
                //设置videoview存放区域的大小
                video_item.setVideoAspectRatio(videoWidth.toFloat() / videoHeight)
                // The preview image is made INVISIBLE, not GONE, so it keeps its space in the
                // layout while the video plays.
                holder.iv_wallpaper_video_previewimg.setVisibility(View.INVISIBLE)
            })
            mediaPlayer.setLooping(true)
            video_item.setMediaPlayer(mediaPlayer)
        } catch (e: Exception) {
            e.printStackTrace()
            mediaPlayer.release()
            holder.iv_wallpaper_video_previewimg.setVisibility(View.VISIBLE)
        }
    }

    /**
     * postion is a data index; the activity's isAdvert, infoBean and lastDataPositon are set
     * before the launch so they are already in place when the detail screen starts.
     */
    private fun intentToDo(postion: Int) {
        activity.isAdvert = info[postion].wadvert
        activity.infoBean = info[postion]
        activity.lastDataPositon = postion
        val intent = Intent(activity, WallpaperDetailActivity().javaClass)
        // Uses the same six-extension test as getItemViewType, so the detail screen treats .gif
        // entries as video too.
        intent.putExtra(
            "isVideo",
            info[postion].wurl_preview.contains(".mp4") || info[postion].wurl_preview.contains(
                ".MP4"
            ) || info[postion].wurl_preview.contains(
                ".mov"
            ) || info[postion].wurl_preview.contains(".MOV") || info[postion].wurl_preview.contains(
                ".gif"
            ) || info[postion].wurl_preview.contains(".GIF")
        )
        intent.putExtra("isAdvert", info[postion].wadvert)
        intent.putExtra("category", info[postion].wcategory)
        // page is always 0 from this adapter, and "from" names this adapter as the source of the
        // launch.
        intent.putExtra("page", 0);
        intent.putExtra("currentWallpaperPostion", postion);
        intent.putExtra("from", "WallpaperCollectionListAdapter");
        Log.d(
            "WallpaperDetialFragment",
            "adapter--bean?.wcategory==" + info[postion].wcategory + ";bean?.id==" + info[postion].id
        )

        activity.startActivity(intent)
    }

    /**
     * Setting the span lookup on attach means it applies to any GridLayoutManager the RecyclerView
     * already holds.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The !! operator throws a NullPointerException if no layout manager is set, so one must
        // be assigned before this adapter is attached.
        val layoutManager = recyclerView.layoutManager!!
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val itemViewType = getItemViewType(position)
                    // Header rows span the full grid width, e.g. 3 columns when spanCount is 3,
                    // and every other type takes one cell.
                    return if (itemViewType == TYPE_HEAD) layoutManager.spanCount else 1
                }
            }
        }
    }

    /**
     * Position 0 maps to itself, and later positions shift down by adSizeNum; with adSizeNum = 2,
     * position 5 reads info[3].
     */
    fun getPos(pos: Int): Int {
        return if (pos == 0) pos else pos - adSizeNum
    }
}
