/*
 * Keeps data in mutable static fields for the whole process, so any screen can read or replace it
 * without passing it along. The three lists start empty and the home data starts as null.
 */
package com.zenvevel.ripple.utils

import com.zenvevel.ripple.bean.HomeDataBeanF
import com.zenvevel.ripple.bean.RingListBean
import com.zenvevel.ripple.bean.WallpaperlistBeanF

import java.util.ArrayList

/**
 *Description：保存一些栈数据
 */
class StackSave {
    companion object {
        var homeDataBeanF: HomeDataBeanF? = null
        var wallpaperBeanList: MutableList<WallpaperlistBeanF.Data> = ArrayList()
        var list_ringTones: MutableList<RingListBean.Data> = ArrayList()
        var list_ringNotifaction: MutableList<RingListBean.Data> = ArrayList()
    }
}
