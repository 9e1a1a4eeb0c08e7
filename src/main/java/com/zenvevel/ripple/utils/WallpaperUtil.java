/*
 * Reports whether the current live wallpaper comes from the given package. getWallpaperInfo
 * returns null while a static image wallpaper is set, so that case yields false. Otherwise the
 * package names are compared exactly.
 */
package com.zenvevel.ripple.utils;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.util.Log;

public class WallpaperUtil {
private static String TAG = "WallpaperUtil";
    public static boolean isLiveWallpaperRunning(Context context, String packageName) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        if (wallpaperInfo != null) {
            String currentLiveWallpaperPackageName = wallpaperInfo.getPackageName();
            Log.d(TAG, currentLiveWallpaperPackageName);
            // A null packageName argument simply returns false here.
            if (currentLiveWallpaperPackageName.equals(packageName)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
