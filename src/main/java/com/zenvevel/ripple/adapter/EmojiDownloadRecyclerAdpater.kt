/*
 * Shows a single-type recycler list in which each path is loaded by Glide into the item's image
 * view, and the item's loading overlay is hidden once the image arrives. Only
 * EmojiDownRecyclerItemHolder instances are bound, and pathList alone sets the item count.
 */
package com.zenvevel.ripple.adapter

import android.app.Activity
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenvevel.ripple.R
import com.zenvevel.ripple.adapter.viewholder.EmojiDownRecyclerItemHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class EmojiDownloadRecyclerAdpater(var activity: Activity, var pathList: List<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewtype: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.recycle_item_emoji_download, parent, false)
        return EmojiDownRecyclerItemHolder(view)
    }


    override fun getItemCount(): Int {
        return pathList.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, positon: Int) {
        if (holder is EmojiDownRecyclerItemHolder) {
            // A SimpleTarget is not attached to the image view. Glide therefore does not size the
            // load to that view, and rebinding the holder does not cancel a request started by an
            // earlier bind.
            var simpleTarget1 = object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    holder.iv_emoji_down_item.setImageDrawable(resource)
                    // The overlay is hidden only in onResourceReady, so a failed load leaves it
                    // visible.
                    holder.iv_emoji_dialog_down_unload.setVisibility(View.GONE)
                }
            }
            // DiskCacheStrategy.ALL caches both the source data and the decoded result on disk, so
            // rebinding the same path can skip the network.
            Glide.with(activity)
                .load(pathList.get(positon))
                .apply(
                    RequestOptions.placeholderOf(R.drawable.pic_loading_horizontal)
                        .error(R.drawable.pic_loading_horizontal)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(simpleTarget1)
        }

    }
}
