/*
 * Holds the views of one ring list row. They are looked up by id once, when the holder is built,
 * so binding code can reuse them without searching the layout again. The fields are var, but they
 * are set only here.
 */
package com.zenvevel.ripple.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenvevel.ripple.R
import com.zenvevel.ripple.widget.AvenirNextDemiBoldTextView

class RingListItemViewHolder(// 封装Item布局的View
        var view: View) : RecyclerView.ViewHolder(view) {
    var iv_ring_background: ImageView
    var iv_ring_play_or_stop: ImageView
    var tv_ring_name: AvenirNextDemiBoldTextView
    var ring_play_point:RelativeLayout
    var ring_play_point2:LinearLayout

    var tv_paly_progress: TextView
    var tv_paly_duration: TextView
    var tv_download_size:TextView


    init {
        // Every lookup runs on the view passed to the constructor, so each id must exist in that
        // row layout with the type its field declares.
        iv_ring_background=view.findViewById(R.id.iv_ring_background)
        iv_ring_play_or_stop=view.findViewById(R.id.iv_ring_play_or_stop)
        tv_ring_name=view.findViewById(R.id.tv_ring_name)
        ring_play_point=view.findViewById(R.id.ring_play_point)
        ring_play_point2=view.findViewById(R.id.ring_play_point2)
        tv_paly_progress=view.findViewById(R.id.tv_paly_progress)
        tv_paly_duration=view.findViewById(R.id.tv_paly_duration)
        tv_download_size=view.findViewById(R.id.tv_download_size)
    }
}
