/*
 * Downloads a file from a URL through a Retrofit service and saves it on external storage, under a
 * BlossomRipple_Download folder in a subfolder named by parentFileName. The two blocking methods
 * return the saved location, one as a path string and one as a file Uri. downLoadFileAndSetRing
 * does the same work in an AsyncTask, then hands the path to RingSetUtil2 on the main thread. All
 * three build the same target file, prepare its folders and pass the response body to
 * writeResponseBodyToDisk, which streams it to the file and reports success as a boolean. The only
 * state shared between calls is the mutable log tag.
 */
package com.zenvevel.ripple.utils

import android.app.Activity
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.util.Log
import android.view.View
import com.zenvevel.ripple.component.MyAPP
import com.zenvevel.ripple.data.IPServer
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import okhttp3.ResponseBody

class DownloadFileUtil {
    /**
     * Holds no instance state: every member lives in the companion object, so callers use
     * DownloadFileUtil.downLoadFileRstr and the like without creating an instance.
     */
    companion object{
        /**
         * Log tag for every message in this class; it is a var, so assigning it changes the tag
         * for all later calls.
         */
        var TAG="DownloadFileUtil"

        /**
         * Blocks until the body of url has been fetched and written to disk, then returns the
         * saved file's path; a file already at that path is overwritten.
         */
        fun downLoadFileRstr(url: String,fileName:String,parentFileName:String):String{
            var filePath: String = ""
            var futureStudioIconFile: File? =null
            // A service proxy is created on each call from the Retrofit instance that
            // MyAPP.initRetrofitInstance returns.
            val service =
                MyAPP.initRetrofitInstance().create(IPServer::class.java)
            // Only builds the call; nothing goes over the network until execute below, and a
            // Retrofit call can be executed only once.
            val call = service.downloadFileWithDynamicUrlSync(url)
            // The download runs here, on the caller's thread, so the path is known when this
            // returns; a device refuses it on the main thread.
            try {
                    // execute throws IOException when the request cannot complete; the outer catch
                    // logs it and filePath stays empty.
                    val response = call.execute()
                    // A non-2xx status only logs, and filePath stays empty.
                    if (response!!.isSuccessful) {
                        Log.d(TAG, "server contacted and has file")

                        try {
                            // With parentFileName "rings" and fileName "a.mp3", the target is
                            // <external storage root>/BlossomRipple_Download/rings/a.mp3.
                            futureStudioIconFile =File(
                                    Environment.getExternalStorageDirectory().toString()+ File.separator+"BlossomRipple_Download"+
                                     File.separator+ parentFileName+File.separator + fileName)

                            // mkdirs creates both BlossomRipple_Download and the parentFileName
                            // folder in one step. The branch below therefore runs only if the
                            // download folder still doesn't exist afterwards; otherwise the file
                            // itself is created by the writer.
                            futureStudioIconFile?.parentFile?.mkdirs()
                            if (!futureStudioIconFile?.parentFile?.parentFile!!.exists()) {
                                Log.d(TAG,"futureStudioIconFile?.parentFile 存在")
                                futureStudioIconFile?.parentFile?.parentFile?.mkdirs()
                               // createNewFile runs only when the parent folder was missing here
                               // and the file doesn't exist yet; every other case just logs.
                               if( !futureStudioIconFile?.parentFile!!.exists()){
                                   futureStudioIconFile?.parentFile?.mkdirs()
                                   if(!futureStudioIconFile!!.exists() ){
                                       futureStudioIconFile?.createNewFile()
                                   }else{
                                       Log.d(TAG,"futureStudioIconFile 存在2222")
                                   }
                               }else{
                                   Log.d(TAG,"futureStudioIconFile?.parentFile?.mkdir() 不成功")
                               }
                            } else {
                                Log.d(TAG,"futureStudioIconFile?.parentFile 存在")
                            }

                            // Any exception thrown here or in the folder steps, including one from
                            // a null body, lands in the catch below and leaves filePath empty.
                            val writtenToDisk = writeResponseBodyToDisk(response.body()!!, futureStudioIconFile!!)


                            Log.d(TAG, "file download was a success?-------> " + writtenToDisk+"文件路径是："+futureStudioIconFile!!.absoluteFile)
                            // Only a complete write sets filePath; a write that fails partway
                            // returns false and leaves the partly written file on disk.
                            if(writtenToDisk){
                                 filePath=futureStudioIconFile!!.path
                            }else{
                                Log.d(TAG, "file download failed")
                            }
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    } else {
                        Log.d(TAG, "server contact failed")
                    }
            } catch (e: IOException) {
                    Log.d(TAG, "error")
            }
            // Empty when the download or the write failed.
            return filePath
        }



        /**
         * Same request, target path and folder steps as downLoadFileRstr, but the result is a
         * file-scheme Uri of the saved file instead of its path string.
         */
        fun downLoadFileRuri(url: String, fileName: String,parentFileName:String): Uri? {

            val service =
                MyAPP.initRetrofitInstance().create(IPServer::class.java)

            var fileUri: Uri?=null
            var futureStudioIconFile: File? =null
            val call = service.downloadFileWithDynamicUrlSync(url)
            // The download runs here, on the caller's thread, so the uri is known when this
            // returns; a device refuses it on the main thread.
            try {
                    // Blocks the calling thread until headers arrive; an IOException skips
                    // straight to the outer catch with fileUri still null.
                    val response = call.execute()
                    if (response!!.isSuccessful) {
                        Log.d(TAG, "server contacted and has file")

                        try {
                            futureStudioIconFile = File(
                                Environment.getExternalStorageDirectory().toString()+ File.separator+"BlossomRipple_Download"+
                                         File.separator+ parentFileName+File.separator + fileName)

                            futureStudioIconFile?.parentFile?.mkdirs()
                            if (!futureStudioIconFile?.parentFile?.parentFile!!.exists()) {
                                Log.d(TAG,"futureStudioIconFile?.parentFile 存在")
                                futureStudioIconFile?.parentFile?.parentFile?.mkdirs()
                                if( !futureStudioIconFile?.parentFile!!.exists()){
                                    futureStudioIconFile?.parentFile?.mkdirs()
                                    if(!futureStudioIconFile!!.exists() ){
                                        futureStudioIconFile?.createNewFile()
                                    }else{
                                        Log.d(TAG,"futureStudioIconFile 存在2222")
                                    }
                                }else{
                                    Log.d(TAG,"futureStudioIconFile?.parentFile?.mkdir() 不成功")
                                }
                            } else {
                                Log.d(TAG,"futureStudioIconFile?.parentFile 存在")
                            }

                            // Any exception from the folder steps or the write is caught below, so
                            // the method itself never throws and fileUri stays null.
                            val writtenToDisk = writeResponseBodyToDisk(response.body()!!, futureStudioIconFile!!)


                            Log.d(TAG, "file download was a success?-------> " + writtenToDisk+"文件路径是："+futureStudioIconFile!!.absoluteFile)
                            if(writtenToDisk){

                                fileUri= Uri.fromFile(futureStudioIconFile!!)
                            }else{
                                Log.d(TAG, "file download failed")
                            }
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    } else {
                        Log.d(TAG, "server contact failed")
                    }
            } catch (e: IOException) {
                    Log.d(TAG, "error")
            }
            // Null when the download or the write failed.
            return fileUri
        }

        /**
         * Copies the body stream into the file in chunks of at most 4096 bytes. It returns true
         * once everything up to end of stream is written and flushed, and false on any IOException
         * while opening, reading or writing. FileOutputStream creates or truncates the file, so
         * its folder must already exist.
         */
        internal fun writeResponseBodyToDisk(body: ResponseBody, futureStudioIconFile: File): Boolean {
            try {

                var inputStream: InputStream? = null
                var outputStream: OutputStream? = null

                try {
                    val fileReader = ByteArray(4096)

                    // contentLength is -1 when the server sends no length, so the progress log can
                    // read "8192 of -1"; the value is only logged and never ends the loop.
                    val fileSize = body.contentLength()
                    var fileSizeDownloaded: Int = 0

                    inputStream = body.byteStream()
                    outputStream = FileOutputStream(futureStudioIconFile)

                    while (true) {
                        // read fills at most 4096 bytes and returns -1 at end of stream; a
                        // 10000-byte body may take reads of 4096, 4096 and 1808 before the -1.
                        val read = inputStream!!.read(fileReader)

                        if (read == -1) {
                            break
                        }

                        // Writes only the bytes read this time, since the buffer past read still
                        // holds data from earlier chunks.
                        outputStream.write(fileReader, 0, read)

                        fileSizeDownloaded += read

                        Log.d(TAG, "file download: $fileSizeDownloaded of $fileSize")
                    }

                    outputStream.flush()

                    // The finally block still runs after this return, so both streams are closed
                    // before the caller sees true.
                    return true
                } catch (e: IOException) {
                    return false
                } finally {
                    // close can throw IOException; if it does, the outer catch turns even a
                    // completed copy into false.
                    inputStream?.close()

                    outputStream?.close()
                }
            } catch (e: IOException) {
                return false
            }

        }

        // typeId: 0 = ringtone, 1 = notification, 2 = alarm
        fun downLoadFileAndSetRing(url: String, fileName: String, parentFileName:String,
                                           typeId:Int,activity: Activity, successView: View, loadView: View): String {
            // Starts the download on an AsyncTask and returns at once. successView and loadView
            // are touched only on the main thread: loadView is hidden on failure, and on success
            // both are handed to RingSetUtil2 with activity and the saved path.
            val service =
                MyAPP.initRetrofitInstance().create(IPServer::class.java)
            // filePath and futureStudioIconFile are captured by the task below and written from
            // its background thread. doInBackground returns filePath, which AsyncTask passes to
            // onPostExecute as result.
            var filePath: String = ""
            var futureStudioIconFile: File? =null
            // execute() at the end starts the task; an AsyncTask instance runs only once, so each
            // call builds a fresh one.
            object : AsyncTask<Void, Long, String>() {
                override fun doInBackground(vararg p0: Void): String {
                    val call = service.downloadFileWithDynamicUrlSync(url)
                    // The download is read here, on the task's thread: a device refuses network
                    // reads on the main thread. The ring is set in onPostExecute, on the main thread.
                    try {
                            val response = call.execute()
                            if (response!!.isSuccessful) {
                                Log.d(TAG, "server contacted and has file")

                                try {
                                    futureStudioIconFile =File(
                                        Environment.getExternalStorageDirectory().toString()+ File.separator+"BlossomRipple_Download"+
                                                File.separator+ parentFileName+File.separator + fileName)

                                    futureStudioIconFile?.parentFile?.mkdirs()
                                    if (!futureStudioIconFile?.parentFile?.parentFile!!.exists()) {
                                        Log.d(TAG,"futureStudioIconFile?.parentFile 存在")
                                        futureStudioIconFile?.parentFile?.parentFile?.mkdirs()
                                        if( !futureStudioIconFile?.parentFile!!.exists()){
                                            futureStudioIconFile?.parentFile?.mkdirs()
                                            if(!futureStudioIconFile!!.exists() ){
                                                futureStudioIconFile?.createNewFile()
                                            }else{
                                                Log.d(TAG,"futureStudioIconFile 存在2222")
                                            }
                                        }else{
                                            Log.d(TAG,"futureStudioIconFile?.parentFile?.mkdir() 不成功")
                                        }
                                    } else {
                                        Log.d(TAG,"futureStudioIconFile?.parentFile 存在")
                                    }

                                    val writtenToDisk = writeResponseBodyToDisk(response.body()!!, futureStudioIconFile!!)


                                    Log.d(TAG, "file download was a success?-------> " + writtenToDisk+"文件路径是："+futureStudioIconFile!!.absoluteFile)
                                    if(writtenToDisk){
                                        filePath=futureStudioIconFile!!.path
                                    }else{
                                        Log.d(TAG, "file download failed")
                                    }
                                }catch (e: Exception){
                                    e.printStackTrace()
                                }
                            } else {
                                Log.d(TAG, "server contact failed")
                            }
                    } catch (e: IOException) {
                            Log.d(TAG, "error")
                    }
                    return filePath
                }

                override fun onPostExecute(result: String) {
                    // typeId 0 sets the ringtone, 1 the notification and 2 the alarm; any other
                    // value downloads the file without setting anything. A failed download or write
                    // sets nothing and lifts the loading view.
                    if(result==""){
                        // GONE also frees the view's layout space; successView is not touched on
                        // this path.
                        loadView.visibility = View.GONE
                        return
                    }
                    // Only the first matching constant runs, so at most one RingSetUtil2 setter
                    // receives the path and views.
                    if(typeId==RingSetUtil.AppConstant.RINGTONE){
                        RingSetUtil2.setMyRingtone(activity,result,successView,loadView)
                    }else if(typeId==RingSetUtil.AppConstant.ALARM){
                        RingSetUtil2.setMyAlarm(activity,result,successView,loadView)
                    }else if(typeId==RingSetUtil.AppConstant.NOTIFICATION){
                        RingSetUtil2.setMyNotification(activity,result,successView,loadView)
                    }
                }
            }.execute()

            // Returns before the AsyncTask has run, so the caller gets the empty string; the ring
            // is set later, only when the write succeeds.
            return filePath
        }
    }
}
