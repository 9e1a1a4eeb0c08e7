/*
 * Binds a recycler list of image paths, loading each one with Glide into its holder, and on a tap
 * asks the fragment to show its download dialog for that path. The view type picks between the
 * emoji holder and the ad holder, and getItemViewType currently reports TYPE_EMOJI for every
 * position. onBindViewHolder maps each index through getReleayPostion before reading pathList, and
 * that call also updates adSizeNum as shared state. Ad holders are filled by LoadFacebookAd rather
 * than by this adapter.
 */
package com.zenvevel.ripple.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenvevel.ripple.R
import com.zenvevel.ripple.adapter.viewholder.EmojiAlreadyDownAdRecyclerItemHolder
import com.zenvevel.ripple.adapter.viewholder.EmojiAlreadyDownRecyclerItemHolder
import com.zenvevel.ripple.component.fragment.Fragment_emoji_alredy_download_list
import com.zenvevel.ripple.utils.LoadFacebookAd
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition

class EmojiAlreadyDownloadRecyclerAdpater(
    var activity: Activity,
    var fragment: Fragment_emoji_alredy_download_list,
    var pathList: List<String>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    //用来获取广告数量
    var adSize = pathList.size.div(4)
    var TYPE_EMOJI = 0//emoji的item view
    var TYPE_AD = 1//ad
    var adSizeNum = 0 //只是用来确定加了多少广告

    override fun getItemViewType(position: Int): Int {
        return TYPE_EMOJI
    }

    /**
     * TYPE_EMOJI inflates the emoji item layout, and any other view type inflates the ad layout
     * with its own holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder

        if (viewType == TYPE_EMOJI) {
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.recycle_item_emoji_already_download, parent, false)
            viewHolder = EmojiAlreadyDownRecyclerItemHolder(view)
        } else {
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.recycle_item_emoji_already_download_ad, parent, false)
            viewHolder = EmojiAlreadyDownAdRecyclerItemHolder(view)
        }

        return viewHolder
    }


    /**
     * The lint suppression covers activity.isDestroyed, which exists only from API level 17.
     */
    @SuppressLint("NewApi")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
       if (holder is EmojiAlreadyDownRecyclerItemHolder) {
           // The result equals index for every input, so index 9 reads pathList[9] and sets
           // adSizeNum to 2.
           var position = getReleayPostion(index)
               // The target writes straight into this holder and is tied to its image view, so a
               // rebind cancels the earlier load. The loading overlay is hidden only when an image
               // arrives, so a failed load leaves it showing.
               var simpleTarget1 = object : DrawableImageViewTarget(holder.iv_emoji_down_item) {

                   override fun onResourceReady(
                       resource: Drawable,
                       transition: Transition<in Drawable>?
                   ) {

                       holder.iv_emoji_down_item.setImageDrawable(resource)
                       holder.rl_emoji_already_down_unload.visibility = View.GONE
                   }
               }
               Glide.with(activity)
                   .load(pathList[position])
                   .apply(
                       RequestOptions.placeholderOf(R.drawable.pic_loading_horizontal)
                           .error(R.drawable.pic_loading_horizontal)
                           .diskCacheStrategy(DiskCacheStrategy.ALL)
                   )
                   .into(simpleTarget1)

               // The listener captures the position from this bind. It checks that the activity is
               // neither finishing nor destroyed, so no dialog is opened on a dying activity.
               holder.iv_emoji_down_item.setOnClickListener {
                   if (!activity.isFinishing && !activity.isDestroyed) {
                       fragment.showDownLoadDialog(pathList[position])
                   }
               }
       } else if (holder is EmojiAlreadyDownAdRecyclerItemHolder) {

           // Ad holders get no path data; the native ad is loaded against the activity and written
           // into the holder.
           LoadFacebookAd.showNativeAd_AlreadyDownEmojiList(activity, holder)
       }

    }


    override fun getItemCount(): Int {
        return pathList.size
    }

    /**
     * Every branch returns index unchanged. Index 0 leaves adSizeNum as it was, indexes 1 and 2
     * reset it to 0, and index 3 and up set it to index / 4. For example, 3 gives 0, 8 gives 2 and
     * 13 gives 3.
     */
    fun getReleayPostion(index: Int): Int {
        var position = index
        if (index == 0) {

        } else if (index >= 3) {
            adSizeNum = index.div(4)
            position = index
        } else {
            position = index
            adSizeNum = 0
        }

        return position
    }
}
