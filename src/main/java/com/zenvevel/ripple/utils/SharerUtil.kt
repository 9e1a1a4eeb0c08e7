/*
 * Shares the app's store link, a given text, or a bitmap from an activity, through Facebook's
 * share dialog or the system chooser. The constructor creates a CallbackManager and registers
 * toast callbacks on a ShareDialog. The host must pass activity results to the manager from
 * getCallbackManager, or those callbacks never fire. Bitmaps are saved as PNG files on external
 * storage and shared by a content or file Uri, chosen by Android version.
 */
package com.zenvevel.ripple.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.content.FileProvider
import android.widget.Toast

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class SharerUtil {
    val TAG = "FaceBookLoginUtil"
    var call: CallbackManager? = null
    var activity: Activity? = null
    var shareDialog: ShareDialog? = null

    constructor(activity: Activity) {
        this.activity = activity
        call = CallbackManager.Factory.create()
        shareDialog = ShareDialog(activity)
        // Each outcome only shows a toast; nothing else reacts to the share result.
        shareDialog!!.registerCallback(call, object : FacebookCallback<Sharer.Result> {

            override fun onSuccess(result: Sharer.Result?) {
                Toast.makeText(activity, "Sharing success", Toast.LENGTH_SHORT).show()
            }

            override fun onCancel() {
                Toast.makeText(activity, "sharing is Cancel  ", Toast.LENGTH_SHORT).show()
            }

            override fun onError(error: FacebookException?) {
                Toast.makeText(activity, "Sharing failure", Toast.LENGTH_SHORT).show()
            }

        })
    }

    fun getCallbackManager(): CallbackManager? {
        return call
    }

    fun shareFacebook() {
        // When canShow returns false the method returns without any feedback.
        if (ShareDialog.canShow(SharePhotoContent::class.java)) {
            val build = ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.zenvevel.ripple"))
                    .build()
            shareDialog!!.show(build)
        }
    }


    //sharer more
    fun shareMore() {
        val textIntent = Intent(Intent.ACTION_SEND)
        textIntent.setType("text/plain")
        textIntent.putExtra(Intent.EXTRA_TEXT, "I am using HD Wallpapers Free, Try it:  https://play.google.com/store/apps/details?id=com.zenvevel.ripple")
        // activity!! throws if the field has been set to null, while the other overloads use ?.
        // and then do nothing.
        activity!!.startActivity(Intent.createChooser(textIntent, "Share"))
    }

    //sharer more
    fun shareMore(shareUrl: String) {
        val textIntent = Intent(Intent.ACTION_SEND)
        textIntent.setType("text/plain")
        textIntent.putExtra(Intent.EXTRA_TEXT, shareUrl)
        activity?.startActivity(Intent.createChooser(textIntent, "Share"))
    }

    //sharer more
    fun shareMore(bitmap: Bitmap) {
        val textIntent = Intent(Intent.ACTION_SEND)
        textIntent.setType("image/*")
        // saveBitmap returns null on any IO failure; then no chooser opens.
        val uri = saveBitmap(bitmap, System.currentTimeMillis().toString())
        if (uri == null) {
            Toast.makeText(activity, "Sharing failure", Toast.LENGTH_SHORT).show()
            return
        }
        textIntent.putExtra(Intent.EXTRA_STREAM, uri)
        activity?.startActivity(Intent.createChooser(textIntent, "Share Smart Emoji"))
    }

    /**
     * Always sends the fixed store link as plain text, with the single-top flag set on the send
     * intent.
     */
    fun shareMsg(activityTitle: String, msgTitle: String, msgText: String, bitmap: Bitmap) {
        val msg_Intent = Intent(Intent.ACTION_SEND)
        msg_Intent.setType("text/plain")
        msg_Intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        msg_Intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.zenvevel.ripple")
        activity!!.startActivity(Intent.createChooser(msg_Intent, "Share"))
    }


    private fun saveBitmap(bm: Bitmap, picName: String): Uri? {
        try {
            // Files go to the BlossmRippleShare folder under external storage, for example
            // <storage>/BlossmRippleShare/<millis>.png.
            val path = Environment.getExternalStorageDirectory().absolutePath + "/BlossmRippleShare/" + picName + ".png"
            val f = File(path)
            // mkdirs creates the folder on first use; an existing file of the same name is
            // overwritten by the stream below.
            if (!f.exists()) {
                f.parentFile.mkdirs()
                f.createNewFile()
            }

            val out = FileOutputStream(f)
            // PNG is lossless, so the quality value of 100 has no effect.
            bm.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()
            // An IOException thrown by compress, flush or close skips this return and ends in the
            // catch blocks, which return null.
            return getUri(f)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    private fun getUri(file: File): Uri {
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity!!, activity!!.applicationContext.packageName + ".provider", file)

        } else {
            uri = Uri.fromFile(file)
        }
        return uri
    }
}
