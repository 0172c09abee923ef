/*
 * Shows a promotion detail taken from the "value" intent extra, then captures the content area as
 * a bitmap and shares it as an image. onCreate validates the extra and parses its background
 * color, and populateContent fills and tints the views. A one-shot global layout listener
 * schedules the capture one second later. The bitmap goes through saveBitmap, getFileUri and
 * shareUri to a chooser, and the activity finishes when the chooser's result comes back. All view
 * lookups go through findCachedView, which stores hits in viewCache.
 */
package com.galvilio.norleRix.ui.tab.promotion

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.FileProvider

import com.blankj.utilcode.util.ScreenUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.partner.promotion.ICAPromotionDetailInfo
import com.qmuiteam.qmui.util.QMUIDrawableHelper

import app.di2.Repository

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class ICAPromotionWellandShareActivity : BaseEasyActivity() {
    /**
     * Supplied to the base class through getLayoutId.
     */
    private val layoutId: Int = 2131558517
    var detailInfo: ICAPromotionDetailInfo? = null
    /**
     * White stays in effect whenever bg_color cannot be parsed.
     */
    var bgColor = Color.parseColor("#FFFFFF")
    lateinit var repository: Repository
    /**
     * Only successful lookups are stored, so an id with no view is searched again on every call.
     */
    var viewCache: MutableMap<Int, View?> = mutableMapOf()

    companion object Launcher {
        // The caller must put an ICAPromotionDetailInfo under the "value" key, or onCreate
        // finishes the activity straight away.
        fun startWith(activity: Activity, intent: Intent){
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setLightStatusBar(this, false)
        // A missing extra gives null and ends the activity; an extra of another type would make
        // this cast throw.
        detailInfo = intent?.getSerializableExtra("value") as ICAPromotionDetailInfo?
        if (detailInfo == null) {
            finish()
            return
        }
        try {
            // Color.parseColor throws for an unrecognised format; the exception is swallowed and
            // the white default is kept.
            bgColor = Color.parseColor(detailInfo!!.bg_color)
        } catch (e: Exception) {
        }
        populateContent()
    }
    private fun populateContent(){
        run {
            val ivPromotionPoster = findCachedView(R.id.iv_promotion_poster) as ImageView
            val layoutParams = ivPromotionPoster.layoutParams
            // Keeps a 375:260 aspect ratio against the screen width, for example 1080 px wide
            // gives 1080 * 260 / 375 = 748.8, truncated to 748 px.
            layoutParams.height =
                (ScreenUtils.getAppScreenWidth() * 260f / 375f).toInt()
            val imageUrl = detailInfo!!.img_top
            ImageLoader.loadImageInto(imageUrl,
                findCachedView(R.id.iv_promotion_poster) as ImageView)
            (findCachedView(R.id.tv_promotion_detail_value) as TextView).text = Html.fromHtml(detailInfo!!.content)
            (findCachedView(R.id.iv_promotion_poster) as ImageView).setBackgroundColor(bgColor)
            (findCachedView(R.id.rl_content) as RelativeLayout).setBackgroundColor(bgColor)
            ViewHelper.tintImageViews(bgColor,
                findCachedView(R.id.iv_promotion_detail) as ImageView,
                findCachedView(R.id.iv_promotion_detail_line) as ImageView
            )
            ViewHelper.setTextColors(bgColor, findCachedView(R.id.tv_promotion_detail) as TextView
            )
            // -0x1 is the color int 0xFFFFFFFF, opaque white, drawn with an 8f corner radius.
            ViewHelper.setRoundedBackground(-0x1, 8f,
                findCachedView(R.id.ll_promotion_detail) as LinearLayoutCompat
            )
            (findCachedView(R.id.tv_promotion_detail) as TextView).text =
                StringResUtils.getTranslatedString(2131953045)
            // Once the content is laid out, capture it as an image and share it
            (findCachedView(R.id.rl_content) as RelativeLayout).viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        (findCachedView(R.id.rl_content) as RelativeLayout).viewTreeObserver
                            .removeOnGlobalLayoutListener(this)
                        // The capture runs 1000 ms after the first layout, whether or not the
                        // poster image has finished loading.
                        Handler(Looper.getMainLooper()).postDelayed({
                            // A zero width or height skips the capture, and a null bitmap skips it
                            // too; in both cases nothing is shared and the activity stays open.
                            if ((findCachedView(R.id.rl_content) as RelativeLayout).width > 0
                                && (findCachedView(R.id.rl_content) as RelativeLayout).height > 0
                            ) {
                                val bitmap = QMUIDrawableHelper.createBitmapFromView(
                                    findCachedView(R.id.rl_content) as RelativeLayout
                                )
                                if (bitmap != null) {
                                    LogHelper.logInfo(localClassName, "开始截屏")
                                    onBitmapReady(this@ICAPromotionWellandShareActivity, bitmap)
                                }
                            }
                        }, 1000)
                    }
                })
        }
    }

    private fun onBitmapReady(activity: ICAPromotionWellandShareActivity, bitmap: Bitmap) {
        activity.saveBitmap(bitmap)
    }

    private fun getFileUri(context: Context, file: File?): String? {
        if (file == null || !file.exists()) return null
        var fileUri: Uri? = null
        if (Build.VERSION.SDK_INT < 24) {
            fileUri = Uri.fromFile(file)
        } else {
            val myProvider = "com.galvilio.norleRix.fileprovider"
            fileUri = FileProvider.getUriForFile(context, myProvider, file)
        }
        return fileUri.toString()
    }

    private fun saveBitmap(bmp: Bitmap) {
        // Images go into an images folder under the app cache directory.
        val appDir = File(this.cacheDir, "images/")
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        // The file name is the current millisecond timestamp plus .jpg.
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(appDir, fileName)
        try {
            // The bitmap is written as JPEG at quality 100. use closes the stream even when
            // compress or flush throws.
            FileOutputStream(file).use { fos ->
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // If the write failed before the file existed, getFileUri returns null and shareUri does
        // nothing.
        val imagePath = getFileUri(this, file)
        val uri = imagePath?.let { Uri.parse(it) }
        shareUri(uri)
    }

    private fun shareUri(uri: Uri?) {
        if (uri == null) {
            return
        }
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        // Lets the receiving app read the content URI without holding storage permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // For a FileProvider URI the resolver derives the MIME type from the .jpg extension.
        shareIntent.setDataAndType(uri, this.contentResolver.getType(uri))
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)

        // Request code 9983 is matched in onActivityResult, which finishes the activity.
        startActivityForResult(
            Intent.createChooser(
                shareIntent,
                StringResUtils.getStringWithFallback(
                    "share",
                    this,
                    2131953211
                )
            ), 9983
        )
    }

    /**
     * Returns null, and caches nothing, when the id is not in the current content view.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            } else {
                return null
            }
        }
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result ends the activity; a result other than RESULT_OK is only logged.
        if (requestCode == 9983) {
            if (resultCode != RESULT_OK) {
                LogHelper.logInfo("share", resultCode.toString() + " resultCode")
            }
            finish()
        }
    }
}
