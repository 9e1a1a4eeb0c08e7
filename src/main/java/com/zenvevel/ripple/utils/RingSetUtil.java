/*
 * Marks an audio file that is already indexed in MediaStore as a ringtone, notification or alarm
 * sound, and makes it the system default for that role. setVoice finds the row whose DATA column
 * equals the path and updates its role flags. It then builds the row's content URI from its id and
 * passes it to RingtoneManager. Files without a MediaStore row are left untouched; RingSetUtil2
 * inserts those itself.
 */
package com.zenvevel.ripple.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

public class RingSetUtil {
    private static String TAG = "RingSetUtil";
    /**
     * Role codes accepted by setVoice; any other value writes no columns and changes no default.
     */
    public interface AppConstant {
        int RINGTONE = 0;
        int NOTIFICATION = 1;
        int ALARM = 2;
        int ALL = 3;
    }

    public static void setVoice(Context context, String path, int type) {
        Log.d(TAG,"path2=="+path );
        ContentValues values = new ContentValues();
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
        // A null projection returns all columns; binding the path as a selection argument avoids
        // quoting problems in paths.
        Cursor cursor = context.getContentResolver().query(uri, null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        if (cursor.moveToFirst() && cursor.getCount() > 0) {  // 歌曲已经存在，此时更新铃声的设置
            // Column 0 is taken as the row id; it must parse as a long, or Long.valueOf below
            // throws NumberFormatException.
            String id = cursor.getString(0);  //获取歌曲的id
            // values.put 相当于sql语句当中的set的部分，他那个更新键值对
            switch (type) {
                // Each single role clears the other flags and IS_MUSIC, so the file is listed
                // under that role only.
                case AppConstant.RINGTONE:
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    break;
                case AppConstant.NOTIFICATION:
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    break;
                case AppConstant.ALARM:
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.Media.IS_ALARM, true);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    break;
                // ALL flags the file for all three roles and sets it as the default through
                // TYPE_ALL.
                case AppConstant.ALL:
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    values.put(MediaStore.Audio.Media.IS_ALARM, true);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    break;
            }
            // 更新此路径的音频文件到数据库
            context.getContentResolver().update(uri, values, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
            // For example, row id 42 in the chosen audio table gives that table's URI ending in
            // /42.
            Uri newUri = ContentUris.withAppendedId(uri, Long.valueOf(id));
            // setActualDefaultRingtoneUri writes system settings, so it needs WRITE_SETTINGS
            // access; RingSetUtil2 checks that before calling here.
            switch (type) {
                case AppConstant.RINGTONE:
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                    break;
                case AppConstant.NOTIFICATION:
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
                    break;
                case AppConstant.ALARM:
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
                    break;
                case AppConstant.ALL:
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALL, newUri);
                    break;
            }

        }else {
            Log.d(TAG, "cursor.getCount() < 0");
        }
        cursor.close();
    }
}
