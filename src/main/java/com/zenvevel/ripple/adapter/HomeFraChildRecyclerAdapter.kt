/*
 * Supplies a RecyclerView with one cell per entry of a single wallpaper category, choosing a
 * still-image or animated cell from the preview URL's extension and whether the list is video. On
 * its first item count it copies every entry into a WallpaperlistBeanF.Data list, in the same
 * order as the adapter positions. Binding loads each preview with Glide, rounded, and wires a
 * click that logs through MainActivity and opens WallpaperDetailActivity. That screen receives the
 * copied list through StackSave and as an intent extra, plus the tapped position as its index into
 * it.
 */
package com.zenvevel.ripple.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenvevel.ripple.R
import com.zenvevel.ripple.adapter.viewholder.HomeFraChildRecyclerPicFourFbAdItemHolder
import com.zenvevel.ripple.adapter.viewholder.HomeFraChildRecyclerPicFourItemHolder
import com.zenvevel.ripple.adapter.viewholder.HomeFraChildRecyclerVideo2FourItemHolder
import com.zenvevel.ripple.bean.HomeDataBeanF
import com.zenvevel.ripple.bean.WallpaperlistBeanF
import com.zenvevel.ripple.component.activity.MainActivity
import com.zenvevel.ripple.component.activity.WallpaperDetailActivity
import com.zenvevel.ripple.utils.LoadFacebookAd
import com.zenvevel.ripple.utils.RoundCorner
import com.zenvevel.ripple.utils.StackSave
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.io.Serializable
import java.util.ArrayList
import java.util.Random

class HomeFraChildRecyclerAdapter(
    actiity: Activity,
    isVideo: Boolean,
    itemWallpaperBean: HomeDataBeanF.Data.Wallpaper_list
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var TAG = "HomeFraChildRecyclerAdapter"
    /**
     * Must be a MainActivity whenever a cell is clicked, since both click listeners cast it to
     * reach its logger; any other Activity throws ClassCastException on tap.
     */
    var actiity: Activity = actiity
    var isVideo: Boolean = isVideo
    /**
     * Every step indexes wallpaper_data with the adapter position: item count, view type, binding
     * and the detail launch.
     */
    var itemWallpaperBean: HomeDataBeanF.Data.Wallpaper_list = itemWallpaperBean
    var TYPE_AD = 0
    var ad_homelist_indexArray = arrayOf(0, 3)
    var radomnum = ad_homelist_indexArray[Random().nextInt(2)]
    /**
     * Filled by getItemCount; index i here matches wallpaper_data index i, so a tapped position
     * also indexes this list.
     */
    var wallpaperBeanList: MutableList<WallpaperlistBeanF.Data> =
        ArrayList<WallpaperlistBeanF.Data>()
    var TYPE_PIC = 1
    var TYPE_MP4 = 2

    /**
     * TYPE_PIC gives the still-image cell, TYPE_MP4 the animated cell, and any other value the
     * native-ad cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        if (viewType == TYPE_PIC) {
            var itemview: View = LayoutInflater.from(actiity)
                .inflate(R.layout.homefra_childrecyler_picfour_itemview, parent, false)
            holder = HomeFraChildRecyclerPicFourItemHolder(itemview)
        } else if (viewType == TYPE_MP4) {
            var itemview: View = LayoutInflater.from(actiity)
                .inflate(R.layout.homefra_childrecyler_picfour_itemvideo2, parent, false)
            holder = HomeFraChildRecyclerVideo2FourItemHolder(itemview)
        } else {
            var itemview: View = LayoutInflater.from(actiity)
                .inflate(R.layout.home_recycle_picfour_fbad_itemview, parent, false)
            holder = HomeFraChildRecyclerPicFourFbAdItemHolder(itemview)
        }
        return holder
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        @SuppressLint("RecyclerView") postion: Int
    ) {
        if (holder is HomeFraChildRecyclerPicFourItemHolder) {
            Log.d(
                TAG,
                "调用到了静态壁纸的item，holder.iv_wallpaper_video_previewimg==${itemWallpaperBean.wallpaper_data[postion].wurl_preview}"
            )
            // When isVideo is true but the preview has no .mp4 or .gif extension, the item still
            // lands in the picture holder, and is loaded as the still it is.
            if (isVideo) {
                Glide.with(actiity)
                    .load(itemWallpaperBean.wallpaper_data[postion].wurl_preview)
                    .apply(
                        RequestOptions.bitmapTransform(RoundCorner(actiity, 4f))
                            .placeholder(R.drawable.pic_loading_round)
                            .error(R.drawable.pic_loading_round)
                    )
                    .into(holder.wallpaper_1)
            } else {
                Glide.with(actiity)
                    .load(itemWallpaperBean.wallpaper_data[postion].wurl_preview)
                    .apply(
                        RequestOptions.bitmapTransform(RoundCorner(actiity, 4f))
                            .placeholder(R.drawable.pic_loading_round)
                            .error(R.drawable.pic_loading_round)
                    )
                    .into(holder.wallpaper_1)
            }

            // The non-null assertion throws if MainActivity's logger is still null when the cell
            // is tapped.
            holder.itemView.setOnClickListener {
                (actiity as MainActivity).logger!!.logEvent("Wallpaper中${itemWallpaperBean.category}中壁纸封面的点击事件")
                intentToDo(postion)
            }

        } else if (holder is HomeFraChildRecyclerVideo2FourItemHolder) {
            // A GIF preview plays; a video's .mp4 preview cannot be decoded, so its still
            // wurl_middle is shown instead.
            val bean = itemWallpaperBean.wallpaper_data[postion]
            // Corners are rounded with 2 here against 4 in still cells. Example: a preview of
            // "clip.MP4" loads wurl_middle, while "clip.gif" loads the preview itself.
            Glide.with(actiity)
                .load(if (bean.wurl_preview.endsWith(".mp4") || bean.wurl_preview.endsWith(".MP4")) bean.wurl_middle else bean.wurl_preview)
                .apply(
                    RequestOptions.bitmapTransform(RoundCorner(actiity, 2f))
                        .placeholder(R.drawable.pic_loading_round)
                        .error(R.drawable.pic_loading_round)
                )
                .into(holder.wallpaper_1)
            Log.d(
                TAG,
                "调用到了动态壁纸的item，holder.iv_wallpaper_video_previewimg==${itemWallpaperBean.wallpaper_data[postion].wurl_preview}"
            )
            // The detail screen is opened before the click is logged, the reverse of the
            // still-image cell; both reach the same intentToDo.
            holder.itemView.setOnClickListener {
                intentToDo(postion)
                (actiity as MainActivity).logger!!.logEvent("Wallpaper中${itemWallpaperBean.category}中壁纸封面的点击事件")
            }
        } else if (holder is HomeFraChildRecyclerPicFourFbAdItemHolder) {
            // LoadFacebookAd fills the holder; no wallpaper data is read for this position.
            LoadFacebookAd.showNativeAd_HomeList(actiity, holder)
        }

    }

    var isFirst = true
    /**
     * The shared StackSave list is set before the activity starts. currentWallpaperPostion indexes
     * wallpaperBeanList directly, which getItemCount has filled by then because RecyclerView asks
     * for the count before binding any cell. isAdvert is always false from here.
     */
    private fun intentToDo(postion: Int) {
        StackSave.wallpaperBeanList = wallpaperBeanList
        val intent = Intent(actiity, WallpaperDetailActivity().javaClass)
        intent.putExtra("isVideo", isVideo)
        intent.putExtra("isAdvert", false)
        intent.putExtra(
            "category",
            itemWallpaperBean.wallpaper_data.get(postion).wcategory
        )
        intent.putExtra("wallpaperBeanList", wallpaperBeanList as Serializable)
        intent.putExtra("from", "HomeFraChildRecyclerAdapter")
        intent.putExtra("currentWallpaperPostion", postion)
        actiity.startActivity(intent)
    }

    private fun getRelalPo(index: Int, radomnum: Int): Int {
        var index = index;
        Log.d(TAG, "index==$index;radomnum==$radomnum")
        if (radomnum == 3) {
            if (index > 3) {
                index -= 1
            }
        } else {
            if (index > 0) {
                index -= 1
            }
        }
        return index
    }

    override fun getItemCount(): Int {
        // Builds the list handed to the detail screen from the bound data, once
        if (isFirst) {
            // isFirst turns false only at the last index, so an empty wallpaper_data leaves it
            // true and later calls loop zero times; entries added after the first non-empty pass
            // are not copied.
            for (i in 0 until itemWallpaperBean.wallpaper_data.size) {
                // The ninth argument is always an empty string; every other argument is copied
                // field by field from the same entry.
                val wallpaperBean = WallpaperlistBeanF.Data(
                    itemWallpaperBean.wallpaper_data.get(i).id,
                    itemWallpaperBean.wallpaper_data.get(i).wname,
                    itemWallpaperBean.wallpaper_data.get(i).wcategory,
                    itemWallpaperBean.wallpaper_data.get(i).wurl_preview,
                    itemWallpaperBean.wallpaper_data.get(i).wurl_middle,
                    itemWallpaperBean.wallpaper_data.get(i).wurl_master,
                    itemWallpaperBean.wallpaper_data.get(i).whot,
                    itemWallpaperBean.wallpaper_data.get(i).wjurisdiction,
                    "",
                    itemWallpaperBean.wallpaper_data.get(i).wadvert,
                    itemWallpaperBean.wallpaper_data.get(i).wis_dynamic,
                    itemWallpaperBean.wallpaper_data.get(i).wcreate_date
                    ,
                    itemWallpaperBean.wallpaper_data.get(i).wshow
                )
                wallpaperBeanList.add(wallpaperBean)
                if (i == itemWallpaperBean.wallpaper_data.size - 1) {
                    isFirst = false
                }
            }
        }

        // The raw entry count; no extra positions are added for ad cells.
        return itemWallpaperBean.wallpaper_data.size
    }

    override fun getItemViewType(position: Int): Int {


        // Example: isVideo true with "a.gif" gives TYPE_MP4; isVideo false with the same URL, or
        // isVideo true with "a.jpg", gives TYPE_PIC. Only all-lowercase or all-uppercase
        // extensions match, so "a.Gif" is TYPE_PIC.
        if ((itemWallpaperBean.wallpaper_data.get(position).wurl_preview.endsWith(".MP4") ||
                    itemWallpaperBean.wallpaper_data.get(position).wurl_preview.endsWith(".mp4") ||
                    itemWallpaperBean.wallpaper_data.get(position).wurl_preview.endsWith(".gif") ||
                    itemWallpaperBean.wallpaper_data.get(position).wurl_preview.endsWith(".GIF")) && isVideo
        ) {
            Log.d(
                TAG,
                "返回TYPE_MP4,wurl_preview==${itemWallpaperBean.wallpaper_data.get(position).wurl_preview};position==$position"
            )
            return TYPE_MP4

        } else {
            Log.d(TAG, "返回TYPE_PIC")
            return TYPE_PIC;
        }
    }
}
