/*
 * Caches the picture, removal-control image, title and overlay of a normal emoji row in the full
 * list, each resolved once when the holder is built.
 */
package com.zenvevel.ripple.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenvevel.ripple.R

/**
 * EmojiTotalListEmojiItemHolder
 * 表情列表正常布局 ViewHolder
 */
class EmojiTotalListEmojiItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    var iv_emoji_pic: ImageView = view.findViewById(R.id.iv_emoji_pic)
    var iv_emoji_total_list_unload: ImageView = view.findViewById(R.id.iv_emoji_total_list_unload)
    var tv_emoji_title: TextView = view.findViewById(R.id.tv_emoji_title)
    /**
     * Uses the same rl_showder id as the list's ad holder, so both row layouts place their overlay
     * under that one id.
     */
    var rl_showder: RelativeLayout = view.findViewById(R.id.rl_showder)//表情列表覆盖层
}
