/*
 * Sets an audio file as the default ringtone, notification sound or alarm, and drives a loading
 * view and a success view on the calling activity. Each public setter first checks permission to
 * write system settings. If it is missing, a dialog offers the settings screen or a permission
 * request, and the setter returns without changing anything, so the caller must invoke it again
 * after the grant. With permission, an existing MediaStore row for the path is reused through
 * RingSetUtil.setVoice; otherwise a new row is inserted with the matching role flags and made the
 * default. Success hides the loading view and flashes the success view, while any exception hides
 * the loading view and shows a toast.
 */
package com.zenvevel.ripple.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;

public class RingSetUtil2 {
    //设置手机默认铃声
    private static String TAG = "RingSetUtil2";
    /**
     * Must run on a thread with a Looper, normally the UI thread, because it touches views and
     * makeSuccessToast creates a Handler.
     */
    public static void setMyRingtone(final Activity activity, String path, final View successView, final View loadView) {
        try {
            boolean permission;
            // When this returns false, a dialog is already showing and loadView stays visible
            // until the user taps a button.
            permission = checkSystemWritePermission(activity, successView, loadView);

            //如果有权限就设置手机铃声
            if (permission) {
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
                //设置歌曲已经存在，这里就不再往数据库添加歌曲
                Cursor cursor = activity.getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
                // For an existing row, setVoice repeats the same query and updates that row
                // instead of inserting a duplicate.
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    RingSetUtil.setVoice(activity, path, RingSetUtil.AppConstant.RINGTONE);
                    makeSuccessToast(successView, loadView);
                } else {
                    //歌曲不存在，将歌曲直接插入到数据
                    File sdfile = new File(path);
                    // A new row gets DATA, a TITLE taken from the file name and a generic audio
                    // MIME type, and is flagged as a ringtone only.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
                    values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    Uri uri1 = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
                    // insert returns the new row's content URI, which becomes the default directly
                    // without an id lookup.
                    Uri newUri = activity.getContentResolver().insert(uri1, values);
                    RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, newUri);
                    makeSuccessToast(successView, loadView);
                    System.out.println("setMyRingtone()-----铃声");
                }
                cursor.close();
            }

        } catch (Exception e) {
            // Catches failures from the query, the insert or the settings write, including
            // SecurityException.
            makeFaileToast(loadView,activity, "ringtoon");
            Log.e(TAG, e.toString());
        }
    }
    /**
     * Hides the loader, shows successView, and hides it again 500 ms later through a Handler bound
     * to the current thread's Looper.
     */
    private static void makeSuccessToast(final View successView, final View loadView) {
        loadView.setVisibility(View.GONE);
        successView.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                successView.setVisibility(View.GONE);
            }
        }, 500);
    }
    /**
     * The label is appended verbatim, e.g. "alarm" gives "unable to set as alarm".
     */
    private static void makeFaileToast(View loadView, Activity activity, String toastTest) {
        loadView.setVisibility(View.GONE);
        Toast.makeText(activity, "unable to set as "+toastTest, Toast.LENGTH_SHORT).show();
    }




    /**
     * 设置手机默认通知声音
     *
     */
    public static void setMyNotification(final Activity activity, String path, final View successView, final View loadView) {
        // Same flow as setMyRingtone, but with the NOTIFICATION role and the TYPE_NOTIFICATION
        // default.
        try {
            //先判断有没有权限，有权限才能修改系统设置
            boolean permission  = checkSystemWritePermission(activity, successView, loadView);
            if (permission) {
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
                //设置歌曲已经存在，这里就不再往数据库添加歌曲
                Cursor cursor = activity.getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    RingSetUtil.setVoice(activity, path, RingSetUtil.AppConstant.NOTIFICATION);
                    makeSuccessToast(successView, loadView);
                } else {
                    //歌曲不存在，将歌曲直接插入到数据
                    File sdfile = new File(path);
                    //将插入到多媒体数据库
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
                    values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                    // Only IS_NOTIFICATION is true for a newly inserted notification row.
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    values.put(MediaStore.Audio.Media.IS_ALARM, false);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    Uri uri1 = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
                    Uri newUri = activity.getContentResolver().insert(uri1, values);
                    RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION, newUri);
                    makeSuccessToast(successView, loadView);
                    System.out.println("setMyNOTIFICATION-----提示音");
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            makeFaileToast(loadView, activity, "notification");
        }

    }









/**
 * 设置手机默认闹钟声音
 *
 */
public static void setMyAlarm(final Activity activity, String path, final View successView, final View loadView) {
    // Same flow as setMyRingtone, for the ALARM role and the TYPE_ALARM default.
    try {
        boolean per;
        per = checkSystemWritePermission(activity, successView, loadView);
        if (per) {
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
            //设置歌曲已经存在，这里就不再往数据库添加歌曲
            Cursor cursor = activity.getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                RingSetUtil.setVoice(activity, path, RingSetUtil.AppConstant.ALARM);
                makeSuccessToast(successView, loadView);
            } else {
                //歌曲不存在，将歌曲直接插入到数据
                File sdfile = new File(path);
                //将插入到多媒体数据库
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                // Only IS_ALARM is true for a newly inserted alarm row.
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                Uri uri1 = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
                Uri newUri = activity.getContentResolver().insert(uri1, values);
                RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM, newUri);
                makeSuccessToast(successView, loadView);
                System.out.println("setMyNOTIFICATION------闹钟音");
            }
            cursor.close();
        }

    } catch (Exception e) {
        Log.e(TAG, e.toString());
        makeFaileToast(loadView, activity, "alarm");
    }

}

    /**
     * 检查系统权限
     */
    private static boolean checkSystemWritePermission(Activity activity, View successView, View loadView) {
        // Starts true so that a granted check passes; each denied branch opens the dialog and
        // returns false.
        boolean retVal = true;
        //android 6.0添加权限不只是manifest里需要注册，代码中请求方式也不同
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23, WRITE_SETTINGS is granted through a per-app system screen, and canWrite
            // reports that grant.
            retVal = Settings.System.canWrite(activity);
            if (!retVal) {
                openAndroidPermissionsMenu(activity, successView, loadView);
            }
        }
        else {
            // Before API 23, permissions are granted at install time, which checkSelfPermission
            // reports here.
            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
                retVal = true;
            } else {
                openAndroidPermissionsMenu(activity, successView, loadView);
                retVal = false;
            }
        }
        return retVal;
    }

    /**
     * 打开修改系统权限的界面
     *
     * @param successView 成功后在此控件显示很短的时间
     * @param loadView 加载控件，选择"Yes"或"No"后会隐藏
     */
    private static void openAndroidPermissionsMenu(final Activity activity, final View successView, final View loadView) {
        // The dialog is built on the activity, so it must be shown while that activity is alive
        // and on its UI thread.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(activity);
        normalDialog.setTitle("Request permission");
        normalDialog.setMessage("Allow modify system settings?");
        normalDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                loadView.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Opens the system page where the user can allow this package to modify
                    // settings; the outcome is not reported back here.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                } else {
                    // The result for request code 1 is delivered to the activity's
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_SETTINGS}, 1);
                }
            }
        });
        // Declining only hides the loader; the setter that opened the dialog has already returned
        // false.
        normalDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loadView.setVisibility(View.GONE);
            }

        });
        normalDialog.show();
    }
}
