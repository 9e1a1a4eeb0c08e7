/*
 * Fills a wallpaper grid from a list of WallpaperlistBeanF.Data, showing each item as either a
 * still-image cell or an animated cell, and opens WallpaperDetailActivity when a cell is tapped.
 * getItemViewType picks the cell type from isVideo and the preview URL, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder loads the picture with Glide and sets the
 * lock badge. Items flagged wadvert stay locked unless SharedPreferences holds "true" under the
 * item's category-plus-id key. Every position first passes through getPos, which returns it
 * unchanged and records pos / 10 in adSizeNum. On a tap, intentToDo copies the chosen item and its
 * index onto the owning WallpaperListActivity before starting the detail screen.
 */
package com.zenvevel.ripple.adapter

import android.content.Intent
import android.graphics.PixelFormat
import android.media.MediaPlayer
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenvevel.ripple.R
import com.zenvevel.ripple.adapter.viewholder.WallpaperListFbAdHolder
import com.zenvevel.ripple.adapter.viewholder.WallpaperListItemHeaderHolder
import com.zenvevel.ripple.adapter.viewholder.WallpaperListItemImgHolder
import com.zenvevel.ripple.adapter.viewholder.WallpaperListItemVideoHolder
import com.zenvevel.ripple.adapter.viewholder.WallpaperListItemVideoHolder2
import com.zenvevel.ripple.adapter.viewholder.WallpaperListItemVideoHolder3
import com.zenvevel.ripple.bean.WallpaperlistBeanF
import com.zenvevel.ripple.component.activity.WallpaperDetailActivity
import com.zenvevel.ripple.component.activity.WallpaperListActivity
import com.zenvevel.ripple.utils.LoadFacebookAd
import com.zenvevel.ripple.utils.RoundCorner
import com.zenvevel.ripple.utils.SharedPreferencesUnitls
import com.zenvevel.ripple.utils.StringUtils
import com.zenvevel.ripple.widget.RoundVideo.VideoSurfaceView
import com.zenvevel.ripple.widget.ijkplayerVideo.VideoPlayerListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Takes the owning activity, the data list, whether the list is a video category, and a title that
 * is shown only in a header cell. info is read by index on every bind and type lookup, so it must
 * keep every index the adapter last reported.
 */
class WallpaperListAdapter(
    var activity: WallpaperListActivity
    , var info: MutableList<WallpaperlistBeanF.Data>
    , var isVideo: Boolean, var category: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Side output of getPos, overwritten on each call: 0 for positions up to 10, otherwise pos /
     * 10. For example, position 25 leaves 2.
     */
    var adSizeNum: Int = 0
    var TAG = "WallpaperListAdapter"

    /**
     * Cell type codes shared by getItemViewType, onCreateViewHolder and the span lookup.
     */
    companion object {
        var TYPE_HEAD = 0//标题
        var TYPE_ONE = 1//图片
        var TYPE_TWO = 2//视频
        var TYPE_AD = 3//广告
    }

    //添加广告条目数
    var adSize: Int = info.size / 10

    //根据类型创建对应的 ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Only TYPE_AD and TYPE_ONE get their own layouts. Any other value, including TYPE_TWO and
        // TYPE_HEAD, inflates the wallpaper_list_item_video3 cell.
        if (viewType == TYPE_AD) {
            val itemView = LayoutInflater.from(activity).inflate(R.layout.wallpaperlist_ad, parent, false)
            holder = WallpaperListFbAdHolder(itemView)
        } else if (viewType == TYPE_ONE) {
            val itemView = LayoutInflater.from(activity).inflate(R.layout.wallpaper_list_item, parent, false)
            holder = WallpaperListItemImgHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(activity).inflate(R.layout.wallpaper_list_item_video3, parent, false)
            holder = WallpaperListItemVideoHolder3(itemView)
        }
        return holder
    }

    override fun getItemCount(): Int {
        // One cell per data item, with no extra rows counted for ads or a header, so positions run
        // over the same range as info's indices.
        return info.size + 0
    }

    override fun getItemViewType(position: Int): Int {
        // Outside video categories every cell is a still image, whatever the URL holds.
        if (!isVideo) {
            return TYPE_ONE
        }

        // This is a substring test in all-lower or all-upper case only. "a.mp4?x=1" counts,
        // "a.Mp4" does not, and GIF previews get the animated cell too.
        if (info[getPos(position)].wurl_preview.contains(".mp4")
            || info[getPos(position)].wurl_preview.contains(".MP4")
            || info[getPos(position)].wurl_preview.contains(".gif")
            || info[getPos(position)].wurl_preview.contains(".GIF")
        ) {
            return TYPE_TWO
        } else {
            return TYPE_ONE
        }
    }

    //设置 SpanSizeLookup，标题条目占满一行
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The !! throws if no layout manager is set when the adapter is attached, so the layout
        // manager must be set first.
        val layoutManager = recyclerView.layoutManager!!
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // A cell fills the row only for TYPE_HEAD. getItemViewType here returns only
                    // TYPE_ONE or TYPE_TWO, so each cell takes one span.
                    return if (getItemViewType(position) == TYPE_HEAD) layoutManager.spanCount else 1
                }
            }
        }
    }

    //根据广告条目位置，计算实际数据条目位置
    fun getPos(pos: Int): Int {
        // Pos 25 sets adSizeNum to 2 and returns 25, and pos 7 sets 0 and returns 7. Callers use
        // the result as the index into info.
        if (pos > 10) {
            adSizeNum = pos / 10
        } else {
            adSizeNum = 0
        }
        if (pos == 0) return 0
        return pos
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {

        // The data index is used for loading and for intentToDo, while index itself is kept as the
        // adapter position saved in lastClickPositon.
        val postion = getPos(index)

        if (holder is WallpaperListItemHeaderHolder) {
            holder.tv_wallpaper_title.text = category

            // The back button closes the whole list screen.
            holder.rl_back_btn.setOnClickListener {
                activity.finish()
            }
        } else if (holder is WallpaperListItemImgHolder) {
            holder.wallpaper_img.setOnClickListener {
                intentToDo(postion)
                // This runs after intentToDo has already called startActivity. The launch is
                // asynchronous, so the field is set before the detail screen appears.
                activity.lastClickPositon = index //设置最后一个点击位置
            }
            // No image request is started for an activity that is finishing, because Glide ties
            // each load to the activity passed to with().
            if (!activity.isFinishing) {
                // Corner radius 3 goes to RoundCorner. Results are cached on disk but the memory
                // cache is bypassed, so a re-bound cell reloads from disk.
                Glide.with(activity)
                    .load(info[postion].wurl_preview)
                    .apply(
                        RequestOptions.bitmapTransform(RoundCorner(activity, 3f))
                            .placeholder(R.drawable.pic_loading_round)
                            .error(R.drawable.pic_loading_round)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                    )
                    .into(holder.wallpaper_img)
            }

            // Every branch sets the lock's visibility, because a recycled holder would otherwise
            // keep the previous item's badge.
            if (info[postion].wadvert == true) {
                val bean: WallpaperlistBeanF.Data? = info[postion]
                // The preference key is the category text followed by the id. For example,
                // category "sea" with id 12 gives "sea12".
                if (activity != null && bean != null) {

                    // 判断 每一个壁纸 本地Sp 是否有记录，如果有记录，判断是true/false
                    if (StringUtils.StringIsNotEmpty(
                            SharedPreferencesUnitls.getParam2(
                                activity,
                                bean.wcategory + bean.id.toString()
                            )
                        )
                    ) {
                        // Any stored value other than exactly "true" keeps the lock, and "true"
                        // removes it.
                        if (SharedPreferencesUnitls.getParam2(
                                activity,
                                bean.wcategory + bean.id.toString()
                            ) != "true"
                        ) {
                            holder.iv_wallpaper_viewimg_lock.visibility = View.VISIBLE
                        } else {
                            holder.iv_wallpaper_viewimg_lock.visibility = View.GONE
                        }
                    } else {//无记录
                        // An item with no stored value at all counts as locked.
                        holder.iv_wallpaper_viewimg_lock.visibility = View.VISIBLE
                    }
                }

            } else {
                // A non-advert wallpaper never shows the lock.
                holder.iv_wallpaper_viewimg_lock.visibility = View.GONE
            }

        } else if (holder is WallpaperListItemVideoHolder3) {

            if (!activity.isFinishing) {

                // Animated previews play inside the grid cell; a video's .mp4 preview cannot be
                // decoded, so its still wurl_middle is shown instead.
                Glide.with(activity)
                    .load(if (info[postion].wurl_preview.contains(".mp4") || info[postion].wurl_preview.contains(".MP4")) info[postion].wurl_middle else info[postion].wurl_preview)
                    .apply(
                        RequestOptions.bitmapTransform(RoundCorner(activity, 2f))
                            .placeholder(R.drawable.pic_loading_round)
                            .error(R.drawable.pic_loading_round)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                    )
                    .into(holder.iv_wallpaper_viewvideo)
            }

            if (info[postion].wadvert == true) {
                // The lock is shown first and cleared only when the stored flag reads "true".
                holder.iv_wallpaper_viewvideo_lock.visibility = View.VISIBLE

                val bean: WallpaperlistBeanF.Data? = info[postion]
                if (activity != null && bean != null) {

                    // 判断 每一个壁纸 本地Sp 是否有记录，如果有记录，判断是true/false
                    if (StringUtils.StringIsNotEmpty(
                            SharedPreferencesUnitls.getParam2(
                                activity,
                                bean.wcategory + bean.id.toString()
                            )
                        )
                    ) {
                        if (SharedPreferencesUnitls.getParam2(
                                activity,
                                bean.wcategory + bean.id.toString()
                            ) != "true"
                        ) {
                            holder.iv_wallpaper_viewvideo_lock.visibility = View.VISIBLE

                        } else {
                            // initVideoItem3 runs only for unlocked items: advert items stored as
                            // "true" here, and all non-advert items below.
                            initVideoItem3(holder, postion, info)
                            holder.iv_wallpaper_viewvideo_lock.visibility = View.GONE

                        }
                    } else {//无记录
                        holder.iv_wallpaper_viewvideo_lock.visibility = View.VISIBLE
                    }
                }

            } else {
                holder.iv_wallpaper_viewvideo_lock.visibility = View.GONE
                initVideoItem3(holder, postion, info)

            }

            // Here the whole cell takes the tap, unlike the image cell, where only wallpaper_img
            // has the listener.
            holder.itemView.setOnClickListener {
                intentToDo(postion)
                activity.lastClickPositon = index //设置最后一个点击位置
            }
        } else if (holder is WallpaperListFbAdHolder) {//广告
            // Filling the ad cell is handed wholly to LoadFacebookAd, along with the activity and
            // holder.
            LoadFacebookAd.showNativeAd_wallpaperList(activity, holder)
        }

    }

    fun initVideoItem3(
        holder: WallpaperListItemVideoHolder3,
        postion: Int,
        info: MutableList<WallpaperlistBeanF.Data>
    ) {
    }

    //ijk视频布局
    fun initVideoItem2(
        holder: WallpaperListItemVideoHolder2,
        postion: Int,
        info: MutableList<WallpaperlistBeanF.Data>
    ) {


        //视频布局
        holder.iv_wallpaper_viewvideo.apply {

            // The listener is installed before setVideoPath at the end of this block, so the
            // callbacks are in place when loading starts.
            setListener(object : VideoPlayerListener() {
                override fun onError(
                    iMediaPlayer: IMediaPlayer?,
                    paramInt1: Int,
                    paramInt2: Int
                ): Boolean {
                    // Returning false reports the error as not handled by this listener.
                    return false
                }

                override fun onPrepared(iMediaPlayer: IMediaPlayer?) {
                    // Playback starts as soon as the player is prepared. Only then is the still
                    // preview hidden, so it covers the cell until video is ready.
                    iMediaPlayer?.apply {
                        start()
                    }
                    holder.iv_wallpaper_video_previewimg.visibility = View.GONE

                }

                override fun onBufferingUpdate(iMediaPlayer: IMediaPlayer?, paramInt: Int) {
                }

                override fun onCompletion(iMediaPlayer: IMediaPlayer?) {
                }

                override fun onInfo(
                    paramIMediaPlayer: IMediaPlayer?,
                    paramInt1: Int,
                    paramInt2: Int
                ): Boolean {
                    return false
                }

                override fun onSeekComplete(paramIMediaPlayer: IMediaPlayer?) {
                }

                override fun onVideoSizeChanged(
                    iMediaPlayer: IMediaPlayer?,
                    paramInt1: Int,
                    paramInt2: Int,
                    paramInt3: Int,
                    paramInt4: Int
                ) {
                }


            })

            // The cell streams the item's preview URL, the same one getItemViewType checked for a
            // video or GIF extension.
            setVideoPath(info[postion].wurl_preview)

        }

    }

    //mediaplayer暂时入口不加
    fun initVideoItem(
        holder: WallpaperListItemVideoHolder,
        postion: Int,
        info: MutableList<WallpaperlistBeanF.Data>
    ) {

        //视频布局
        val mediaPlayer = MediaPlayer()
        val surfaceView: VideoSurfaceView = holder.iv_wallpaper_viewvideo
        // The radius passed here is 12, larger than the 2 or 3 used for Glide-loaded cells.
        surfaceView.setCornerRadius(12f)
        // TRANSLUCENT gives the surface an alpha channel.
        surfaceView.holder.setFormat(PixelFormat.TRANSLUCENT)

        val dataSource = info[postion].wurl_preview
        try {
            mediaPlayer.apply {
                // setDataSource can throw for a bad path or player state, which lands in the catch
                // below.
                setDataSource(dataSource)
                // Both channels are set to zero, so the grid previews play silently.
                setVolume(0f, 0f)
                setOnPreparedListener {
                    holder.iv_wallpaper_viewvideo.visibility = View.VISIBLE
                    mediaPlayer.start()
                    // The ratio is width over height, so a 1080×1920 video gives 0.5625.
                    surfaceView.setVideoAspectRatio(
                        mediaPlayer.videoWidth.toFloat() / mediaPlayer.videoHeight
                    )
                    // INVISIBLE rather than GONE keeps the preview's layout space, so the cell
                    // does not resize when video appears.
                    holder.iv_wallpaper_video_previewimg.visibility = View.INVISIBLE

                }
                // Looping makes the preview replay without any completion handling.
                isLooping = true
            }
            // The prepared-listener and looping settings are applied before the player is handed
            // to the surface view.
            surfaceView.setMediaPlayer(mediaPlayer)

        } catch (e: Exception) {
            e.printStackTrace()
            // A failed player is released, and the still preview is shown in its place.
            mediaPlayer.release()
            holder.iv_wallpaper_video_previewimg.visibility = View.VISIBLE
        }
    }


    private fun intentToDo(postion: Int) {
        // These are written before launch, so the list screen keeps the opened item, its advert
        // flag and its data index.
        activity.isAdvert = info[postion].wadvert //当前壁纸是否为广告壁纸
        activity.isVideo = isVideo
        activity.infoBean = info[postion]
        activity.lastDataPositon = postion //设置最后一个数据位置

        val intent = Intent(activity, WallpaperDetailActivity().javaClass)


        // The detail screen gets the flags, the category, the current page and the data index,
        // plus a "from" marker naming this adapter as the caller.
        intent.putExtra("isVideo", isVideo)
        intent.putExtra("isAdvert", info[postion].wadvert)

        intent.putExtra("category", info[postion].wcategory)  // 清单页面 传递必要字段

        intent.putExtra("page", WallpaperListActivity.page_on)
        // The data index and the adapter position are the same here, since getPos returns its
        // input.
        intent.putExtra("currentWallpaperPostion", postion)
        intent.putExtra("from", "WallpaperListAdapter")

        // This uses its own log tag rather than TAG.
        Log.d(
            "WallpaperDetialFragment",
            "adapter--bean?.wcategory==" + info[postion].wcategory + ";bean?.id==" + info[postion].id
        )
        activity.startActivity(intent)

    }

}
