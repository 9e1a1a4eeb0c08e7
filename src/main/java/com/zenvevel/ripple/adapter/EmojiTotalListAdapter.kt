/*
 * Feeds a RecyclerView with emoji rows built from a list of EmojiTotalListBean.Unchosen_lists,
 * followed by one loading footer as the last row. onCreateViewHolder inflates a layout for each
 * view type. onBindViewHolder fills emoji rows with a shadowed background, a Glide image and a
 * title, and passes clicks to the fragment's getDownLoadDialogData with the row's emoji_id.
 * Binding the footer stores its holder in mFooterViewHolder, which setLoadState later resizes and
 * relabels as loading, completed or no more content. When the list is attached to a grid, the
 * footer spans the full row.
 */
package com.zenvevel.ripple.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.support.v4.view.ViewCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenvevel.ripple.R
import com.zenvevel.ripple.adapter.viewholder.EmojiTotalListAdItemHolder
import com.zenvevel.ripple.adapter.viewholder.EmojiTotalListEmojiItemHolder
import com.zenvevel.ripple.adapter.viewholder.FooterViewHolder
import com.zenvevel.ripple.bean.EmojiTotalListBean
import com.zenvevel.ripple.component.fragment.Fragment_emoji_total_list
import com.zenvevel.ripple.utils.DipDpUtil
import com.zenvevel.ripple.utils.LoadFacebookAd
import com.zenvevel.ripple.utils.StringUtils
import com.zenvevel.ripple.utils.shadowviewhelper.ShadowProperty
import com.zenvevel.ripple.utils.shadowviewhelper.ShadowViewDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Holds the activity for inflation and image loading, and the fragment that receives row clicks;
 * the init block at the end of the class stores the constructor arguments.
 */
class EmojiTotalListAdapter(activity: Activity, frgemnt: Fragment_emoji_total_list, list: List<EmojiTotalListBean.Unchosen_lists>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var activity: Activity
    var frgemnt: Fragment_emoji_total_list
    var list: List<EmojiTotalListBean.Unchosen_lists>
    var TYPE_EMOJI = 0
    private val TAG = "EmojiTotalListAdapter"
    var TYPE_AD = 1
    /**
     * Computed once in init as list.size / 4; for example, a 10 item list gives 2.
     */
    var adSize = 0
    var TYPE_FOOTER = 2
    /**
     * Set only when the footer is bound; it stays null until then, so setLoadState does nothing.
     */
    private var mFooterViewHolder: FooterViewHolder? = null
    /**
     * Written as a side effect of getReleayPostion on every bind.
     */
    var adSizeNum = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        // viewType comes from getItemViewType; any value other than TYPE_EMOJI or TYPE_AD falls
        // through to the footer layout.
        if (viewType == TYPE_EMOJI) {
            val itemView: View = LayoutInflater.from(activity).inflate(R.layout.recycle_emoji_total_list_item, parent, false)
            holder = EmojiTotalListEmojiItemHolder(itemView);
        } else if (viewType == TYPE_AD) {
            val itemView: View = LayoutInflater.from(activity).inflate(R.layout.recycle_emoji_total_list_ad_item, parent, false)
            holder = EmojiTotalListAdItemHolder(itemView);
        }else{
            var itemView=  LayoutInflater.from(activity).inflate(R.layout.listview_footer,parent,false)
            holder = FooterViewHolder(itemView)

        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        // getReleayPostion returns index unchanged, so position is the adapter position and
        // indexes list directly.
        var position=getReleayPostion(index)
        if (holder is EmojiTotalListEmojiItemHolder) {
            // A new shadow property and drawable are built on every bind, so a recycled row gets a
            // fresh background each time.
            var sp = ShadowProperty().setShadowColor(0x40000000).setShadowDy(
                    DipDpUtil.dip2px(activity, 0.5f)).setShadowRadius(
                    DipDpUtil.dip2px(activity, 3f)).setShadowSide(
                    ShadowProperty.ALL)
            var sd = ShadowViewDrawable(sp, 0x77000000, DipDpUtil.dip2px(activity, 6f),
                    DipDpUtil.dip2px(activity, 6f));
            ViewCompat.setBackground(holder.rl_showder, sd)
            ViewCompat.setLayerType(holder.rl_showder, View.LAYER_TYPE_SOFTWARE, null);
            // The loading placeholder image is hidden only when a load succeeds. On error the
            // error drawable shows and iv_emoji_total_list_unload stays visible. The target is tied
            // to iv_emoji_pic, so a rebind cancels the row's earlier load.
            Glide.with(activity)//上下文
                    .load(list.get(position).first_img)
                    .apply(RequestOptions.placeholderOf(R.drawable.pic_loading_horizontal)
                            .error(R.drawable.pic_loading_horizontal)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(object : DrawableImageViewTarget(holder.iv_emoji_pic) {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            holder.iv_emoji_pic.setImageDrawable(resource)
                            holder.iv_emoji_total_list_unload.setVisibility(View.GONE)
                        }
                    });
            // The title is set only when StringUtils.StringIsNotEmpty returns true. Otherwise the
            // recycled view keeps whatever text it already had.
            if (StringUtils.StringIsNotEmpty(list.get(position).emoji_name)) {
                holder.tv_emoji_title.setText(list.get(position).emoji_name)
            }
            // The lambda captures position from this bind; when the holder is rebound, the
            // listener is replaced with one for the new row.
            holder.itemView.setOnClickListener {
                frgemnt.getDownLoadDialogData(list.get(position).emoji_id.toString())
            }
        } else if (holder is EmojiTotalListAdItemHolder) {
            LoadFacebookAd.showNativeAd_ToatalEmojiList(activity,holder)
        }else if (holder is FooterViewHolder){
            // Keeping the footer holder lets setLoadState change it later without a rebind; each
            // rebind resets the footer to the loading state with the animation running.
            mFooterViewHolder = holder;
            mFooterViewHolder!!.footer_ll_root.setVisibility(View.VISIBLE)
            mFooterViewHolder!!.animation_iv.setVisibility(View.VISIBLE)
            mFooterViewHolder!!.animation_iv.setImageResource(R.drawable.anim_load_more)
            var drawable = mFooterViewHolder!!.animation_iv.getDrawable()
            (drawable as AnimationDrawable).start()
            mFooterViewHolder!!.loaderMore_tv.setText("loading......");
        }
    }


    /**
     * The extra slot is the footer; an empty list yields a count of 1, the footer alone.
     */
    override fun getItemCount(): Int {
        return list.size+1
    }

    /**
     * Only the last position is the footer; with 5 items, position 5 gives TYPE_FOOTER and
     * positions 0 to 4 give TYPE_EMOJI.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position + 1 == getItemCount()) TYPE_FOOTER else TYPE_EMOJI
    }
    /**
     * Returns index as is; its only effect is on adSizeNum. Index 0 leaves adSizeNum unchanged, 1
     * and 2 set it to 0, and 3 or more set it to index / 4, so index 9 gives 2.
     */
    public fun getReleayPostion(index: Int): Int {
        if(index==0){

        }else if(index>=3){
            adSizeNum=index/4;
        }else{
            adSizeNum=0;
        }
        return index;
    }

    companion object{
        val LOAD_STATE_LOADING=1;
        val LOAD_STATE_COMPLETED=2
        val LOAD_STATE_NO_MORE_DATE=3
    }

    @SuppressLint("WrongConstant")
    public fun setLoadState(state : Int) {
        if(mFooterViewHolder!=null){
            if (state == LOAD_STATE_LOADING) {//正在加载中……
                val lp = mFooterViewHolder!!.footer_ll_root.getLayoutParams()
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                mFooterViewHolder!!.footer_ll_root.setLayoutParams(lp)
                mFooterViewHolder!!.footer_ll_root.invalidate()
                mFooterViewHolder!!.footer_ll_root.requestLayout()
                mFooterViewHolder!!.footer_ll_root.getParent().requestLayout()
                mFooterViewHolder!!.footer_ll_root.setVisibility(View.VISIBLE);
                mFooterViewHolder!!.animation_iv.setVisibility(View.VISIBLE);
                mFooterViewHolder!!.loaderMore_tv.setText("loading......");
            } else if (state == LOAD_STATE_COMPLETED) {//完成
                val lp = mFooterViewHolder!!.footer_ll_root.getLayoutParams()
                lp.height = 10
                mFooterViewHolder!!.footer_ll_root.setLayoutParams(lp)
                mFooterViewHolder!!.footer_ll_root.invalidate()
            } else if (state == LOAD_STATE_NO_MORE_DATE) {//显示NO to more
                val lp = mFooterViewHolder!!.footer_ll_root.getLayoutParams()
                lp.height = 150;
                mFooterViewHolder!!.footer_ll_root.setLayoutParams(lp)
                mFooterViewHolder!!.footer_ll_root.invalidate()
                mFooterViewHolder!!.footer_ll_root.setVisibility(View.VISIBLE)
                mFooterViewHolder!!.animation_iv.setVisibility(View.GONE);
                mFooterViewHolder!!.loaderMore_tv.setText("No more content");
            }
        }
    }
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A layout manager must be set on the RecyclerView before the adapter is attached,
        // otherwise the !! throws.
        val layoutManager = recyclerView.getLayoutManager()!!
        if (layoutManager is GridLayoutManager) {
            layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The footer takes every span so it fills a whole row; with a span count of 3,
                    // the footer gets 3 and each emoji row gets 1.
                    return if (getItemViewType(position) == TYPE_FOOTER) layoutManager.getSpanCount() else 1
                }
            })
        }
    }
    init{
        this.activity = activity
        this.frgemnt = frgemnt;
        this.list = list
        // Not recomputed if the list's contents change after construction.
        adSize = list.size / 4
    }
}
