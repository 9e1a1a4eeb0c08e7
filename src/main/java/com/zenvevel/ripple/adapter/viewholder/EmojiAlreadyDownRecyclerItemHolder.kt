/*
 * Caches the preview image and the removal-control layout of a downloaded-emoji row, both found by
 * id once per holder.
 */
package com.zenvevel.ripple.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.zenvevel.ripple.R
import com.zenvevel.ripple.widget.RCWeiget.RCRelativeLayout

/**
 * EmojiAlreadyDownRecyclerItemHolder
 * 已经下载表情列表布局 viewHolder
 */
class EmojiAlreadyDownRecyclerItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    var iv_emoji_down_item: ImageView = view.findViewById(R.id.iv_emoji_down_item)//下载显示pic
    /**
     * The view under this id must be an RCRelativeLayout or a subclass of it.
     */
    var rl_emoji_already_down_unload: RCRelativeLayout = view.findViewById(R.id.rl_emoji_already_down_unload)//控制卸载的layout


}
