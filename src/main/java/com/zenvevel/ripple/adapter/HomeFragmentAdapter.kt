/*
 * Feeds a RecyclerView home list from a HomeDataBeanF response and its wallpaper list: a header
 * banner row, a run of wallpaper category rows and a loading footer. getItemCount stores items
 * into list and sizes the list as items plus two. getItemViewType picks the row kind from the
 * position, onCreateViewHolder inflates the matching holder, and onBindViewHolder maps the
 * position back to a list index through getReleayPostion. Category rows either hand their
 * wallpapers to a nested horizontal HomeFraChildRecyclerAdapter or show one cover image, and
 * clicks start list, detail or collection activities. The bound footer holder is kept so the host
 * can later drive it with setLoadState.
 */
package com.zenvevel.ripple.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenvevel.ripple.R
import com.zenvevel.ripple.adapter.viewholder.FooterViewHolder
import com.zenvevel.ripple.adapter.viewholder.HomeFraWallpaperItemPicFourHolder_v2
import com.zenvevel.ripple.adapter.viewholder.HomeFraWallpaperItemPicOneHolder
import com.zenvevel.ripple.adapter.viewholder.HomeFragHeaderViewHolder
import com.zenvevel.ripple.adapter.viewholder.HomeListHoriztialFbAdHolder
import com.zenvevel.ripple.bean.HomeDataBeanF
import com.zenvevel.ripple.bean.WallpaperlistBeanF
import com.zenvevel.ripple.component.activity.MainActivity
import com.zenvevel.ripple.component.activity.WallpaperCollectionListActivity
import com.zenvevel.ripple.component.activity.WallpaperDetailActivity
import com.zenvevel.ripple.component.activity.WallpaperListActivity
import com.zenvevel.ripple.utils.DateUtil
import com.zenvevel.ripple.utils.LoadFacebookAd
import com.zenvevel.ripple.utils.StackSave
import com.zenvevel.ripple.utils.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * Wallpaper page adapter
 */

class HomeFragmentAdapter(var actiity: Activity,var bean: HomeDataBeanF?, var items: List<HomeDataBeanF.Data.Wallpaper_list>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var TAG: String = "HomeFragmentAdapter"
    /**
     * Row kinds returned by getItemViewType and switched on in onCreateViewHolder; any value not
     * matched there, TYPE_HEAD included, falls through to the header layout.
     */
    var TYPE_HEAD: Int = 0
    var TYPE_ONE: Int = 1
    var TYPE_TWO: Int = 2
    var TYPE_HORIZONTAL_AD: Int = 3
    var TYPE_FOOTER: Int = 4

    /**
     * Computed once from the initial list size with integer division, e.g. 9 items give 2; it is
     * not recomputed if items is reassigned.
     */
    var adSize: Int = items.size/4
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        if(viewType == TYPE_ONE){
            val itemView = LayoutInflater.from(actiity).inflate(R.layout.homefra_reylerview_wallpaper_itemview_picfour_recyclerview, parent, false)
            holder = HomeFraWallpaperItemPicFourHolder_v2(itemView)
        }else if(viewType == TYPE_TWO){
            val itemView = LayoutInflater.from(actiity).inflate(R.layout.homefra_reylerview_wallpaper_itemview_picone, parent, false)
            holder = HomeFraWallpaperItemPicOneHolder(itemView)
        } else if(viewType == TYPE_HORIZONTAL_AD) {
            val itmeView = LayoutInflater.from(actiity).inflate(R.layout.homefra_horiztial_fbad,parent,false)
            holder = HomeListHoriztialFbAdHolder(itmeView)
        } else if (viewType == TYPE_FOOTER) {
            val itemView = LayoutInflater.from(actiity).inflate(R.layout.listview_footer, parent, false)
            holder = FooterViewHolder(itemView)
        }else{
            val itemView = LayoutInflater.from(actiity).inflate(R.layout.homefra_reylerview_header, parent, false)
            holder = HomeFragHeaderViewHolder(itemView)
        }
        return holder
    }

    /**
     * All binding runs inside one try block, so any exception, such as a null bean on the header,
     * stops binding of that row at that step and is only printed; the row keeps whatever the
     * recycled view last showed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            if(holder is HomeFragHeaderViewHolder){
                holder.tv_time.text = DateUtil.getCurrentMonthNumStr() +" "+DateUtil.getCurrentDateNumOrderStr()
                Log.d(TAG, "view_imgurl==" + bean!!.data.new_wallpaper.new_wallpaper_list[0].wurl_preview)
                Log.d(TAG, "imgurl==" + bean!!.data.new_wallpaper.new_wallpaper_list[0].wurl_master)
                // The banner pages every 3000 ms over the new-wallpaper list; the two logs above
                // read element 0, so an empty list throws before the banner is built.
                holder.banner!!.delayTime(3000)
                        .build(bean!!.data.new_wallpaper.new_wallpaper_list)

                holder.ll_home_collection.setOnClickListener {
                    var intent = Intent(actiity,WallpaperCollectionListActivity().javaClass)
                    actiity.startActivity(intent)
                }
            }else if(holder is HomeFraWallpaperItemPicFourHolder_v2){
                Log.d(TAG,"返回HomeFraWallpaperItemPicFourHolder_v2")
                // list is filled only by getItemCount, which RecyclerView calls before binding;
                // position 1 maps to list index 0 because the header takes position 0.
                var itemWallpaperBean = list!![getReleayPostion(position)]
                var wallpaperBeanList: MutableList<WallpaperlistBeanF.Data> = ArrayList()
                for(i in 0 until itemWallpaperBean.wallpaper_data.size){
                    // Copies each wallpaper_data entry into the WallpaperlistBeanF.Data shape,
                    // with an empty string as the ninth argument.
                    var wallpaperBean: WallpaperlistBeanF.Data = WallpaperlistBeanF.Data(itemWallpaperBean.wallpaper_data[i].id,
                            itemWallpaperBean.wallpaper_data[i].wname,
                            itemWallpaperBean.wallpaper_data[i].wcategory,
                            itemWallpaperBean.wallpaper_data[i].wurl_preview,
                            itemWallpaperBean.wallpaper_data[i].wurl_middle,
                            itemWallpaperBean.wallpaper_data[i].wurl_master,
                            itemWallpaperBean.wallpaper_data[i].whot,
                            itemWallpaperBean.wallpaper_data[i].wjurisdiction,
                            "",
                            itemWallpaperBean.wallpaper_data[i].wadvert,
                            itemWallpaperBean.wallpaper_data[i].wis_dynamic,
                            itemWallpaperBean.wallpaper_data[i].wcreate_date,
                            itemWallpaperBean.wallpaper_data[i].wshow
                            )
                    wallpaperBeanList.add(wallpaperBean)
                }

                // The category text is set only when StringIsNotEmpty returns true for it. Otherwise
                // the recycled view keeps its previous text.
                if(StringUtils.StringIsNotEmpty(itemWallpaperBean.category)){
                    holder.tv_wallpaper_type.text = itemWallpaperBean.category
                }
                // Shows the item count with a plus prefix, e.g. count 12 gives +12.
                holder.tv_wallpaper_count.text = "+${itemWallpaperBean.count.toString()}"
                // The listener captures this bind's position and item. Position 1, the first
                // content row, is treated as the live wallpaper row, so it passes isVideo true and
                // logs a fixed event name. The MainActivity cast and logger!! run at click time,
                // outside the try above, so another host activity or a null logger fails the
                // click.
                holder.ll_more_wallpaper.setOnClickListener{

                    var intent = Intent(actiity,WallpaperListActivity().javaClass)
                    if(position == 1){
                        intent.putExtra("isVideo",true)
                        (actiity as MainActivity).logger!!.logEvent("Wallpaper中LiveWallpaper中More入口的点击事件")
                    }else{
                        intent.putExtra("isVideo",false)
                        (actiity as MainActivity).logger!!.logEvent("Wallpaper中"+itemWallpaperBean.category+"中More入口的点击事件")
                    }
                    intent.putExtra("category",itemWallpaperBean.category)
                    actiity.startActivity(intent)
                }

                // A new horizontal LinearLayoutManager is attached on every bind, recycled holders
                // included.
                val linearManager = LinearLayoutManager(actiity)
                holder.recycle_picfour.layoutManager = linearManager
                linearManager.orientation = LinearLayoutManager.HORIZONTAL
                // Same rule as the click listener: only position 1 is the video row.
                var isVideo = if (position != 1) false else true
                // A recycled holder already owns a child adapter, so that adapter is given this
                // row's list, item and video flag and then refreshed instead of being replaced.
                // The cast assumes the adapter is a HomeFraChildRecyclerAdapter. A fresh holder
                // gets an adapter built from the item alone, without wallpaperBeanList.
                if (holder.recycle_picfour.adapter != null) {
                    (holder.recycle_picfour.adapter as HomeFraChildRecyclerAdapter).wallpaperBeanList = wallpaperBeanList
                    (holder.recycle_picfour.adapter as HomeFraChildRecyclerAdapter).itemWallpaperBean = itemWallpaperBean
                    (holder.recycle_picfour.adapter as HomeFraChildRecyclerAdapter).isVideo = isVideo
                    (holder.recycle_picfour.adapter as HomeFraChildRecyclerAdapter).notifyDataSetChanged()
                } else {
                    var adapter = HomeFraChildRecyclerAdapter(actiity, isVideo,  itemWallpaperBean)

                    holder.recycle_picfour.adapter = adapter

                }


            }else if(holder is HomeFraWallpaperItemPicOneHolder){
                Log.d(TAG,"返回ItemPicOneHolder")
                // Uses the same index mapping and Data conversion as the four-picture row; here
                // the converted list is used only by the cover click.
                var itemWallpaperBean = list!![getReleayPostion(position)]
                var wallpaperBeanList: MutableList<WallpaperlistBeanF.Data> = ArrayList()
                for(i in 0 until itemWallpaperBean.wallpaper_data.size){
                    var wallpaperBean: WallpaperlistBeanF.Data = WallpaperlistBeanF.Data(itemWallpaperBean.wallpaper_data[i].id,
                            itemWallpaperBean.wallpaper_data[i].wname,
                            itemWallpaperBean.wallpaper_data[i].wcategory,
                            itemWallpaperBean.wallpaper_data[i].wurl_preview,
                            itemWallpaperBean.wallpaper_data[i].wurl_middle,
                            itemWallpaperBean.wallpaper_data[i].wurl_master,
                            itemWallpaperBean.wallpaper_data[i].whot,
                            itemWallpaperBean.wallpaper_data[i].wjurisdiction,
                            "",
                            itemWallpaperBean.wallpaper_data[i].wadvert,
                            itemWallpaperBean.wallpaper_data[i].wis_dynamic,
                            itemWallpaperBean.wallpaper_data[i].wcreate_date,
                            itemWallpaperBean.wallpaper_data[i].wshow)
                    wallpaperBeanList.add(wallpaperBean)
                }

                if(StringUtils.StringIsNotEmpty(itemWallpaperBean.category)){
                    holder.tv_wallpaper_type.text = itemWallpaperBean.category
                }
                holder.tv_wallpaper_count.text = "+${itemWallpaperBean.count.toString()}"
                holder.ll_more_wallpaper.setOnClickListener{
                    var intent = Intent(actiity,WallpaperListActivity().javaClass)
                    if(position == 1){
                        intent.putExtra("isVideo",true)
                    }else{
                        intent.putExtra("isVideo",false)
                    }
                    (actiity as MainActivity).logger!!.logEvent("Wallpaper中"+itemWallpaperBean.category+"中More入口的点击事件")
                    intent.putExtra("category",itemWallpaperBean.category)
                    actiity.startActivity(intent)
                }
                // Loads the item's Caption as the cover image, with the same drawable as
                // placeholder and error image. It caches both source and transformed results on
                // disk.
                Glide.with(actiity).load(itemWallpaperBean.Caption)
                        .apply(RequestOptions
                        .placeholderOf(R.drawable.pic_loading_horizontal)
                        .error(R.drawable.pic_loading_horizontal)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(holder.wallpaper_1)

                holder.wallpaper_1.setOnClickListener{
                    // Stores the row's converted list in the shared StackSave.wallpaperBeanList
                    // field before the detail screen starts; each cover click in this adapter
                    // overwrites it.
                    StackSave.wallpaperBeanList = wallpaperBeanList
                    (actiity as MainActivity).logger!!.logEvent("Wallpaper中"+itemWallpaperBean.category+"中壁纸封面的点击事件")
                    var intent = Intent(actiity,WallpaperDetailActivity().javaClass)

                    if(position == 1){
                        intent.putExtra("isVideo",true)
                    }else{
                        intent.putExtra("isVideo",false)
                    }

                    intent.putExtra("isAdvert",false)
                    intent.putExtra("category",itemWallpaperBean.category)

                    // Builds the detail entry from the cover alone: id 0, an empty name, and
                    // Caption as the preview, middle and master URL. It is sent with index 0 and a
                    // from tag naming this holder.
                    var wallpaperBean = WallpaperlistBeanF.Data(0,
                            "",
                            itemWallpaperBean.category,
                            itemWallpaperBean.Caption,
                            itemWallpaperBean.Caption,
                            itemWallpaperBean.Caption,0,0,"",false,false,"",true)

                    intent.putExtra("currentWallpaperPostion",0)
                    intent.putExtra("from","HomeFraWallpaperItemPicOneHolder")
                    intent.putExtra("wallpaperBean",wallpaperBean)
                    actiity.startActivity(intent)
                }
            }else if(holder is HomeListHoriztialFbAdHolder){
                // Fills the ad row through LoadFacebookAd, passing the activity and the holder.
                LoadFacebookAd.showNativeAd_horiztial_homeList(actiity,holder)
            }else if(holder is FooterViewHolder){
                // Keeps the footer holder so setLoadState can change it later. Each bind resets it
                // to the loading look and restarts the anim_load_more frame animation.
                mFooterViewHolder = holder
                mFooterViewHolder!!.footer_ll_root.visibility = View.VISIBLE
                mFooterViewHolder!!.animation_iv.visibility = View.VISIBLE
                mFooterViewHolder!!.animation_iv.setImageResource(R.drawable.anim_load_more)
                // The cast requires anim_load_more to resolve to an AnimationDrawable; otherwise
                // the exception is caught above and the text is not set.
                var drawable = mFooterViewHolder!!.animation_iv!!.getDrawable() as AnimationDrawable
                drawable.start()
                mFooterViewHolder!!.loaderMore_tv.text = "loading......"
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Maps an adapter position to a list index by removing the header: 0 stays 0 and any other
     * position n gives n - 1, e.g. 5 gives 4. As a side effect it sets adSizeNum to n / 4 when n
     * is 3 or more, e.g. 5 gives 1 and 3 gives 0, and to 0 otherwise. That value does not change
     * the returned index.
     */
    fun getReleayPostion(index: Int): Int{
        var position = 0
        if(index!= 0 ){
            position = index - 1
            //取整
            if(index >= 3){
                adSizeNum = (index)/4
            }else{
                adSizeNum = 0
            }
        } else {
            position = 0
        }
        return position
    }

    /**
     * Last value written by getReleayPostion, so it reflects only the most recently bound
     * position.
     */
    var adSizeNum: Int = 0

    /**
     * Null until getItemCount first runs with a non-null bean; after that it is the same reference
     * as items.
     */
    var list: List<HomeDataBeanF.Data.Wallpaper_list>? = null
    /**
     * With no bean the list has one row, which getItemViewType reports as the footer. Otherwise it
     * counts header plus items plus footer, e.g. 5 items give 7 rows.
     */
    override fun getItemCount(): Int {
        if(bean == null){
            return 1
        }else{
            list = items
            return list!!.size + 2
        }
    }

    /**
     * The footer is checked first, so it wins at the last position even when that position is 0.
     * Content positions split on position % 3: remainder 2 gives the single-cover row and the rest
     * give the nested list. For example, with 5 items, positions 1, 3 and 4 are TYPE_ONE, 2 and 5
     * are TYPE_TWO, and 6 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        if (position + 1 == itemCount) {
            return TYPE_FOOTER
        }else	if(position == 0){
            return TYPE_HEAD
        }else {
            if (position % 3 == 2) {
                return TYPE_TWO
            } else {
                return TYPE_ONE
            }

        }
    }

    companion object {
        /**
         * Load states accepted by setLoadState; any other value leaves the footer unchanged.
         */
        val LOAD_STATE_LOADING = 1
        val LOAD_STATE_COMPLETED = 2
        val LOAD_STATE_NO_MORE_DATE = 3
        var videoIsShowRander = true

    }
    var isStopScrolling = false
    var lastTeim: Long = 0

    /** 底部view Holder */
    private var mFooterViewHolder: FooterViewHolder? = null
    /**
     * Does nothing until a footer has been bound. Heights set here are raw pixel values. Loading
     * restores wrap-content, the animation and the loading text. Completed shrinks the footer to
     * 10 px without touching visibility or text. No-more sets 150 px, hides the animation and
     * shows the end message.
     */
    fun setLoadState(state: Int) {
        if (mFooterViewHolder == null) {
            return
        }
        if (state == LOAD_STATE_LOADING) {//加载中
            val lp = mFooterViewHolder!!.footer_ll_root.layoutParams
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mFooterViewHolder!!.footer_ll_root.layoutParams = lp
            mFooterViewHolder!!.footer_ll_root.invalidate()
            mFooterViewHolder!!.footer_ll_root.requestLayout()
            // The parent is also asked to lay out again so the RecyclerView picks up the restored
            // height.
            mFooterViewHolder!!.footer_ll_root.parent.requestLayout()
            mFooterViewHolder!!.footer_ll_root.visibility = View.VISIBLE
            mFooterViewHolder!!.animation_iv.visibility = View.VISIBLE
            mFooterViewHolder!!.loaderMore_tv.text = "loading......"
        } else if (state == LOAD_STATE_COMPLETED) {
            val lp = mFooterViewHolder!!.footer_ll_root.layoutParams
            lp.height = 10
            mFooterViewHolder!!.footer_ll_root.layoutParams = lp
            mFooterViewHolder!!.footer_ll_root.invalidate()
        } else if (state == LOAD_STATE_NO_MORE_DATE) {
            val lp = mFooterViewHolder!!.footer_ll_root.layoutParams
            lp.height = 150
            mFooterViewHolder!!.footer_ll_root.layoutParams = lp
            mFooterViewHolder!!.footer_ll_root.invalidate()

            mFooterViewHolder!!.footer_ll_root.visibility = View.VISIBLE
            mFooterViewHolder!!.animation_iv.visibility = View.GONE
            mFooterViewHolder!!.loaderMore_tv.text = "No more content"
        }
    }
}
