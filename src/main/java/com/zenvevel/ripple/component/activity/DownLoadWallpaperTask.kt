package com.zenvevel.ripple.component.activity

import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import com.zenvevel.ripple.R
import com.zenvevel.ripple.component.service.VideoWallpaper
import com.zenvevel.ripple.data.IPServer
import com.zenvevel.ripple.utils.LogUtils

import java.io.File
import java.io.IOException

import kotlin.jvm.internal.Ref

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 下载文件任务
 */
class DownLoadWallpaperTask(val activity: WallpaperDetailActivity, val service: Ref.ObjectRef<IPServer>, val url:String, val fileName:String, val isSetAsWallpaper:Boolean) : AsyncTask<Void, Long, String>() {
    override fun doInBackground(vararg params: Void?): String {
        // A Ref holder lets the anonymous callback below assign the target file, which a local val
        // could not.
        var futureStudioIconFile = Ref.ObjectRef<File>()
        futureStudioIconFile.element = null

        // Reads the current IPServer from the shared reference at run time, so the holder must be
        // filled before the task executes.
        val call: Call<ResponseBody> = service.element.downloadFileWithDynamicUrlSync(this.url)
        val callback = object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                if(response == null){
                    throw NullPointerException()
                }
                // A non-2xx status skips all file work and goes straight to onFailure.
                if (response.isSuccessful) {
                    LogUtils.d(activity.TAG,"server contacted and has file")
                    LogUtils.d(activity.TAG,"server file url==" + url)

                    try{
                        // The target path is external storage plus DCIM/Camera plus fileName; for
                        // example, "a.mp4" becomes ".../DCIM/Camera/a.mp4".
                        futureStudioIconFile.element = File(Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + fileName)

                        // Creates the Camera folder and any missing ancestors before the body is
                        // written.
                        futureStudioIconFile.element?.parentFile?.mkdirs()
                        // Throws if the target has no grandparent directory; the catch below turns
                        // that into a failure report.
                        if(futureStudioIconFile.element?.parentFile?.parentFile?.exists() == null){
                            throw NullPointerException()
                        }
                        // When the DCIM folder is missing, it is created, and the Camera folder is
                        // checked and created again.
                        if(!futureStudioIconFile.element?.parentFile?.parentFile?.exists()!!){
                            LogUtils.d(activity.TAG, "futureStudioIconFile?.parentFile 存在")
                            futureStudioIconFile.element?.parentFile?.parentFile?.mkdirs()
                            if(futureStudioIconFile.element?.parentFile?.exists() == null){
                                throw NullPointerException()
                            }
                            if(!futureStudioIconFile.element?.parentFile?.exists()!!){
                                futureStudioIconFile.element?.parentFile?.mkdirs()
                                if(futureStudioIconFile.element?.exists() == null){
                                    throw NullPointerException()
                                }
                                if(futureStudioIconFile.element?.exists()!!){
                                    LogUtils.d(activity.TAG, "futureStudioIconFile 存在2222")
                                }
                            }else{
                                LogUtils.d(activity.TAG, "futureStudioIconFile?.parentFile?.mkdir() 不成功")
                            }
                        }else{
                            LogUtils.d(activity.TAG, "futureStudioIconFile?.parentFile 存在")
                        }

                        // A null body or target throws here, so writeResponseBodyToDisk only
                        // receives non-null arguments.
                        if(response.body() == null){
                            throw NullPointerException()
                        }
                        if(futureStudioIconFile.element == null){
                            throw NullPointerException()
                        }
                        // Blocks this background thread while the body is written; the returned
                        // flag decides success below.
                        val writtenToDisk = activity.writeResponseBodyToDisk(response.body()!!,futureStudioIconFile.element!!)
                        LogUtils.d(activity.TAG,"file download was a success?-------> " + writtenToDisk + "文件路径是："+futureStudioIconFile.element?.absoluteFile)
                        // Broadcasts the file's URI so the system media scanner indexes the new
                        // file.
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        val uri = Uri.fromFile(futureStudioIconFile.element)
                        intent.data = uri
                        activity.sendBroadcast(intent)

                        // UI outcomes run on the main thread because this callback runs on the
                        // AsyncTask worker thread.
                        activity.runOnUiThread {
                        if(isSetAsWallpaper){//设置壁纸时
                            // Only names containing ".mp4" or ".MP4" are handled when setting a
                            // wallpaper; any other name does nothing here.
                            if(fileName.contains(".mp4") || fileName.contains(".MP4")){
                                // Both the write flag and a non-zero length are required; a 0-byte
                                // file goes to the failure branch.
                                if(writtenToDisk && futureStudioIconFile.element?.length()!= 0L){
                                    val mVideoWallpaper = VideoWallpaper()
                                    mVideoWallpaper.setToWallPaper(activity, futureStudioIconFile.element?.absolutePath)
                                }else{
                                    // On failure, the progress layout is hidden and a toast is
                                    // shown here instead of calling onFailure.
                                    val rl_down_or_save_runing = activity.findViewById<android.widget.RelativeLayout>(R.id.rl_down_or_save_runing)
                                    rl_down_or_save_runing.visibility = View.GONE
                                    Toast.makeText(activity, "Wallpaper set up fail", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }else if(writtenToDisk){//下载文件时
                            // A plain download with a successful write reports success to the
                            // activity.
                            activity.toDoDownOrSaveSuccess()
                        }else{
                            onFailure(call, null)
                        }
                        }
                    }catch (e: Exception){
                        e.printStackTrace()
                        // Any exception in the file steps, including the deliberate
                        // NullPointerExceptions, becomes a failure report.
                        onFailure(call, e)
                    }
                }else {
                    LogUtils.d(activity.TAG,"server contact failed")
                    onFailure(call, null)
                }
            }

            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                // Posts to the UI thread because it may be called from the worker thread, and
                // passes isSetAsWallpaper so the activity can tell which action failed.
                LogUtils.d(activity.TAG,"error")
                activity.runOnUiThread {
                    activity.toDoDownOrSaveFail(isSetAsWallpaper)
                }
            }
        }
        try {
            // execute runs the request synchronously on this worker thread, and its response is
            // passed straight to onResponse.
            callback.onResponse(call, call.execute())
        } catch (e: IOException) {
            // Only IOException from execute is routed here; onResponse catches its own exceptions.
            callback.onFailure(call, e)
        }
        return "sss"
    }
}
