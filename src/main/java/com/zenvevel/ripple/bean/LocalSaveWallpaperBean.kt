package com.zenvevel.ripple.bean

import java.io.Serializable

/**
 * The collected wallpapers, kept as JSON in the preferences under "alreadCollectionWallpaper".
 */
class LocalSaveWallpaperBean(var collectionWallpaperList: MutableList<WallpaperlistBeanF.Data>) : Serializable
