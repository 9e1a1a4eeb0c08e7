/*
 * Caches the preview image and the removal-control image of one row in the dialog's list of emojis
 * to download, each looked up once when the holder is created.
 */
package com.zenvevel.ripple.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.zenvevel.ripple.R

/**
 * EmojiDownRecyclerItemHolder
 * 在dialog显示的需要下载表情的列表布局 ViewHolder
 */
class EmojiDownRecyclerItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    var iv_emoji_down_item: ImageView = view.findViewById(R.id.iv_emoji_down_item)//下载显示pic
    var iv_emoji_dialog_down_unload: ImageView = view.findViewById(R.id.iv_emoji_dialog_down_unload)//控制卸载的view

}
