/*
 * Shows a three-column grid of emoji that have already been downloaded, built from an
 * EmojiDetailBean passed in the fragment arguments, and opens a detail dialog for a single emoji
 * url. The dialog loads the same url twice with Glide: once into a Bitmap kept in a local variable
 * for saving and sharing, and once into the large preview ImageView. Saving writes that Bitmap as
 * a PNG under external storage, then broadcasts a media-scan intent. The share entries go through
 * sharerUtil, which stays null until initData runs. initData also asks for storage permission and
 * initializes Mobile Ads before any dialog ad can load.
 */
package com.zenvevel.ripple.component.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import com.zenvevel.ripple.R
import com.zenvevel.ripple.adapter.EmojiAlreadyDownloadRecyclerAdpater
import com.zenvevel.ripple.base.BaseFragment
import com.zenvevel.ripple.bean.EmojiDetailBean
import com.zenvevel.ripple.utils.LogUtils
import com.zenvevel.ripple.utils.ScreenBgLightUtil
import com.zenvevel.ripple.utils.SharerUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import okhttp3.ResponseBody

/*
* 表情已下载列表片段*/

@SuppressLint("ValidFragment")
class Fragment_emoji_alredy_download_list : BaseFragment() {
    /**
     * Filled from the "emojiDetailBean" argument in initFindViewById; only its upload_path is
     * passed on, to the grid adapter.
     */
    var emojiDetailBean: EmojiDetailBean? = null
    /**
     * Created in initData; every share listener uses a safe call, so taps while this is still null
     * are skipped.
     */
    var sharerUtil: SharerUtil? = null

    var TAG = Fragment_emoji_alredy_download_list::class.java.simpleName

    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.fragment_emoji_alread_download_list, null)
    }

    override fun initFindViewById(view: View) {
        // The arguments must hold a serializable EmojiDetailBean under this key, because both the
        // cast and the !! on the next lines need a non-null value.
        emojiDetailBean = arguments?.getSerializable("emojiDetailBean") as EmojiDetailBean

        view.findViewById<RecyclerView>(R.id.rv_fra_emoji_alread_download_list).layoutManager = GridLayoutManager(activity, 3)
        // The adapter is given this fragment as well as the activity and the bean's upload_path.
        var emojiDownAdapter = EmojiAlreadyDownloadRecyclerAdpater(activity!!, this, emojiDetailBean!!.upload_path)
        view.findViewById<RecyclerView>(R.id.rv_fra_emoji_alread_download_list).adapter = emojiDownAdapter
        // Keeps up to 30 off-screen item views bound, so scrolling back over them does not rebind
        // them.
        view.findViewById<RecyclerView>(R.id.rv_fra_emoji_alread_download_list).setItemViewCacheSize(30)
    }

    override fun initData() {
        // The permission request is asynchronous, and this call does not wait for the user's
        // answer.
        verifyStoragePermissions(activity as Activity)
        sharerUtil = SharerUtil(activity as Activity)

        // Initializes the Mobile Ads SDK with the app id string resource, ahead of the AdView load
        // in showDownLoadDialog.
        MobileAds.initialize(activity as Activity, getString(R.string.google_app_id))

    }


    //显示表情详情下载或分享对话框
    @SuppressLint("InflateParams", "CutPasteId")
    fun showDownLoadDialog(url: String) {

        // Captured by the click listeners below, and assigned only from the Glide callback.
        var bitmap: Bitmap? = null
        var vieww = LayoutInflater.from(activity as Activity).inflate(R.layout.emoji_detail_share_dialog, null, false)
        val dialog: AlertDialog = AlertDialog.Builder(activity).setView(vieww).create()

        val iv_emoji_detail_big = vieww.findViewById(R.id.iv_emoji_detail_big) as ImageView
        val rl_close_emoji_detail_dialog = vieww.findViewById(R.id.rl_close_emoji_detail_dialog) as RelativeLayout
        val ll_shareto_download = vieww.findViewById(R.id.ll_shareto_download) as LinearLayout
        val ll_shareto_copy = vieww.findViewById(R.id.ll_shareto_copy) as LinearLayout
        val ll_shareto_sms = vieww.findViewById(R.id.ll_shareto_sms) as LinearLayout
        val ll_shareto_facebook = vieww.findViewById(R.id.ll_shareto_facebook) as LinearLayout
        val ll_shareto_twitter = vieww.findViewById(R.id.ll_shareto_twitter) as LinearLayout
        val ll_shareto_line = vieww.findViewById(R.id.ll_shareto_line) as LinearLayout
        val ll_shareto_slack = vieww.findViewById(R.id.ll_shareto_slack) as LinearLayout
        val ll_shareto_other = vieww.findViewById(R.id.ll_shareto_other) as LinearLayout
        /*加载位图，供下载和分享使用*/
        val simpleTarget = object : SimpleTarget<Bitmap>() {
            // Glide calls this when the decode succeeds; on failure it is never called, so bitmap
            // stays null.
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                bitmap = resource
            }
        }
        // Asks for the image as a Bitmap for save and share. It is separate from the ImageView
        // load further down.
        Glide.with(activity!!)
                .asBitmap()
                .load(url)
                .into(simpleTarget)

        //广告入口
        val adRequest = AdRequest.Builder().build()
        // The ad loads inside the dialog's own view. The listener is attached after loadAd, and it
        // only logs.
        vieww.findViewById<AdView>(R.id.adView_emoji_already_down_dialog_ad).loadAd(adRequest)
        vieww.findViewById<AdView>(R.id.adView_emoji_already_down_dialog_ad).adListener = object : AdListener() {

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                LogUtils.d(TAG, "AdFailedToLoad---->errorCode==" + errorCode)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                LogUtils.d(TAG, "onAdLoaded---->")
            }
        }

        // Uses the same drawable for placeholder and error, so a failed load keeps showing the
        // loading picture. DiskCacheStrategy.ALL caches both source and transformed data for this
        // url.
        Glide.with(activity!!).load(url)
                .apply(RequestOptions
                        .placeholderOf(R.drawable.pic_loading_horizontal)
                        .error(R.drawable.pic_loading_horizontal)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(iv_emoji_detail_big)
        // bitmap is only set once the Glide load in simpleTarget completes; a tap on any share or
        // download entry before then, or after a failed load, does nothing.
        ll_shareto_download.setOnClickListener { bitmap?.let { downLoadWallpaperFile2(it) } }
        // Every entry except download calls the same shareMore with only the bitmap; which entry
        // was tapped is never passed on.
        ll_shareto_copy.setOnClickListener { bitmap?.let { sharerUtil?.shareMore(it) } }
        ll_shareto_sms.setOnClickListener { bitmap?.let { sharerUtil?.shareMore(it) } }
        ll_shareto_facebook.setOnClickListener { bitmap?.let { sharerUtil?.shareMore(it) } }
        ll_shareto_twitter.setOnClickListener { bitmap?.let { sharerUtil?.shareMore(it) } }
        ll_shareto_line.setOnClickListener { bitmap?.let { sharerUtil?.shareMore(it) } }
        ll_shareto_slack.setOnClickListener { bitmap?.let { sharerUtil?.shareMore(it) } }
        ll_shareto_other.setOnClickListener { bitmap?.let { sharerUtil?.shareMore(it) } }
        /*关闭对话框*/
        rl_close_emoji_detail_dialog.setOnClickListener { dialog.dismiss() }
        // Back press and outside taps also dismiss the dialog, and that runs the dismiss listener
        // that restores screen brightness.
        dialog.setCancelable(true)
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        dialog.window.setBackgroundDrawableResource(android.R.color.transparent)

        dialog.show()
        // Sized after show(), because the dialog's window layout is applied when it is shown.
        dialog.window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Paired with setScreenBgLight in the dismiss listener set just below.
        ScreenBgLightUtil.setScreenBgDarken(activity as Activity)
        //关闭照亮屏幕
        dialog.setOnDismissListener { ScreenBgLightUtil.setScreenBgLight(activity as Activity) }
    }

    private fun downLoadWallpaperFile2(bitmap: Bitmap) {
        // Names the file after the current time in milliseconds, so each tap normally creates a
        // new file. Two saves in the same millisecond would share a name, and the second would
        // overwrite the first.
        saveBitmap(bitmap, System.currentTimeMillis().toString())
    }

    private fun todoCopy(bitmap: Bitmap) {
        // Throws if the fragment is detached, because the cast of a null result to
        // ClipboardManager fails.
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val image = ImageSpan(bitmap)
        val str = SpannableString("")
        // The ImageSpan covers the empty range 0..0 of an empty string.
        str.setSpan(image, 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The same SpannableString is used as both the clip label and the clip text.
        val clip = ClipData.newPlainText(str, str)
        clipboard.primaryClip = clip
    }


    private val REQUEST_EXTERNAL_STORAGE = 1
    /**
     * Both read and write are requested together, although only write is checked below.
     */
    private val PERMISSIONS_STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Checks if the app has permission to write to device storage
     *
     * If the app does not has permission then the user will be prompted to grant permissions
     * @param activity
     */
    fun verifyStoragePermissions(activity: Activity) {
        // Check if we have write permission
        try {
            // Checks only WRITE_EXTERNAL_STORAGE; if it is granted, no request is made.
            val permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns the saved file's Uri, or null if any file or stream call throws an IOException. The
     * success toast is shown only on the success path.
     */
    private fun saveBitmap(bm: Bitmap, picName: String): Uri? {
        try {
            // For example, picName "1700000000000" gives <external storage
            // root>/BlossmRippleShare/1700000000000.png.
            val f = File(Environment.getExternalStorageDirectory().absolutePath + "/BlossmRippleShare/" + picName + ".png")
            // Directories and the file are created only when the file is absent; an existing file
            // is truncated by FileOutputStream.
            if (!f.exists()) {
                f.parentFile.mkdirs()
                f.createNewFile()
            }
            // The use block closes the stream even if compress throws. PNG is lossless, so the
            // quality value 100 has no effect.
            FileOutputStream(f).use { out ->
                bm.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            }
            // The media-scanner broadcast lets gallery apps index the new file.
            val intent2 = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val uri2 = Uri.fromFile(f)
            intent2.data = uri2
            activity?.sendBroadcast(intent2)
            Toast.makeText(activity, "download success", Toast.LENGTH_SHORT).show()
            return uri2

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return null
    }


    @Throws(IOException::class)
    fun convertBitmap2Jpg(bitmap: Bitmap, picName: String) {

        // 创建一个和原图一样大小的图片
        val outB = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        // 创建一个帆布
        val canvas = Canvas(outB)
        // 为这个帆布设置白色背景
        canvas.drawColor(Color.WHITE)
        // 将原始图片画到帆布上
        canvas.drawBitmap(bitmap, 0f, 0f, Paint())

        // Writes to the same folder and naming scheme as saveBitmap, and the output is also PNG.
        val f = File(Environment.getExternalStorageDirectory().absolutePath + "/BlossmRippleShare/" + picName + ".png")
        if (!f.exists()) {
            f.parentFile.mkdirs()
            f.createNewFile()
        }
        val out: FileOutputStream?
        try {
            out = FileOutputStream(f)
            if (outB.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                out.flush()
                out.close()
            }
            val intent2 = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val uri2 = Uri.fromFile(f)
            intent2.data = uri2
            activity?.sendBroadcast(intent2)
            Toast.makeText(activity, "download success", Toast.LENGTH_SHORT).show()

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }


    /**
     * Streams the body into the given file in 4096-byte chunks. Returns true after a full copy and
     * flush, and false on any IOException, including one thrown by close in the finally block,
     * which the outer catch handles.
     */
    private fun writeResponseBodyToDisk(body: ResponseBody, futureStudioIconFile: File): Boolean {
        try {
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null

            try {
                val fileReader = ByteArray(4096)

                // OkHttp returns -1 here when the length is unknown, and that value is only
                // logged.
                val fileSize = body.contentLength()
                var fileSizeDownloaded = 0

                inputStream = body.byteStream()
                outputStream = FileOutputStream(futureStudioIconFile)

                while (true) {
                    val read = inputStream!!.read(fileReader)

                    // read returns -1 at end of stream. Any other count is written as is, so
                    // partial buffers are handled.
                    if (read == -1) {
                        break
                    }

                    outputStream.write(fileReader, 0, read)

                    fileSizeDownloaded += read

                    LogUtils.d(TAG, "file download: $fileSizeDownloaded of $fileSize")
                }

                outputStream.flush()

                return true
            } catch (e: IOException) {
                return false
            } finally {
                // The streams are closed whether the copy succeeded or failed; a null check covers
                // a failure before they were opened.
                if (inputStream != null) {
                    inputStream.close()

                }

                if (outputStream != null) {
                    outputStream.close()
                }
            }
        } catch (e: IOException) {
            return false
        }

    }
}
