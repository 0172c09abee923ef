/*
 * Builds a shareable result card and hands it to the system share sheet. onCreate fills the layout
 * with the user's avatar and nickname from stored JSON, a medal image and name from the "Metal"
 * extra, and time, count and calorie figures from the "value" extra, then posts a capture 2000 ms
 * later. The capture flows through saveBitmap (JPEG in the cache), getFileUriString (Uri) and
 * shareImage (chooser), with imageFile and shareUri carrying state between those steps.
 * onActivityResult closes the screen when the chooser returns anything but RESULT_OK, and
 * onDestroy cancels a pending capture.
 */
package com.galvilio.norleRix.ui.share

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.github.dalnebex.mvi.base.view.activity.AutoDisposeActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.UiUtils
import com.galvilio.norleRix.utils.CalcUtil
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.util.QMUIDrawableHelper
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class ChallengeShareActivity : AutoDisposeActivity() {
    var items: MutableList<Any?> = ArrayList<Any?>()
    /**
     * Set on each saveBitmap call to cache/images/<millis>.jpg; the reference is kept even when a
     * failed write deletes the file.
     */
    var imageFile: File? = null
    /**
     * Null when the JPEG could not be written, in which case shareImage does nothing.
     */
    var shareUri: Uri? = null

    private fun getFileUriString(context: Context, file: File?): String? {
        if (file != null && file.exists()) {
            val fileUri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(context, "com.galvilio.norleRix.fileprovider", file)
            }else {
                Uri.fromFile(file)
            }
            return fileUri.toString()
        }
        return null
    }

    /**
     * Always ends by calling shareImage, so every successful capture opens the chooser at once.
     */
    fun saveBitmap(context: Context, bmp: Bitmap) {
        val dir = File(cacheDir, "images/")
        // mkdir creates only the last level, which is enough because cacheDir already exists.
        if (!dir.exists()) dir.mkdir()

        //定义文件名，以保存时间命名
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        imageFile = File(dir, fileName)

        try {
            // use closes the stream even when compress fails and the IOException is thrown.
            FileOutputStream(imageFile).use { fos ->
                //对数据进行压缩
                if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) throw IOException("compress failed")
                fos.flush()
            }

        } catch (fileNotFound: FileNotFoundException) {
            fileNotFound.printStackTrace()
        } catch (io: IOException) {
            io.printStackTrace()
            // Removing the partial JPEG makes getFileUriString return null, so nothing broken is
            // shared; after FileNotFoundException no file exists either.
            imageFile?.delete()
        }
        shareUri = getFileUriString(this, imageFile)?.let { Uri.parse(it) }
        shareImage()
    }

    /**
     * The read grant lets the receiving app open the content Uri without its own storage access;
     * request code 9983 is matched in onActivityResult.
     */
    fun shareImage() {
        // 分享图片
        if (shareUri != null) {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(shareUri, contentResolver.getType(shareUri!!))
            intent.putExtra(Intent.EXTRA_STREAM, shareUri)
            startActivityForResult(Intent.createChooser(intent, StringResUtils.getStringWithFallback("share", this, 2131953211)), 9983)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a non-OK result closes the activity; RESULT_OK leaves the card on screen.
        if (requestCode == 9983) {
            if (resultCode != RESULT_OK) {
                LogHelper.logInfo("share", "$resultCode resultCode")
                finish()
            }
        }

    }

    override fun onDestroy() {
        // Drops the delayed capture so it cannot run against the views of a destroyed activity.
        shareHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Built with no arguments, so it posts to the looper of the thread constructing the activity,
     * the main thread.
     */
    private val shareHandler = Handler()
    /**
     * Maps view id to view; only lookups that found a view are stored.
     */
    var viewCache: MutableMap<Int, View?> = LinkedHashMap<Int, View?>()
    /**
     * Both intent extras are required: a missing "Metal" or "value" fails at the !! checks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UiUtils.setStatusBarColor(this, 2131100490)
        setContentView(R.layout.activity_challenge_share)
        val skipData: RoomSkip? = intent.getParcelableExtra<RoomSkip?>("value")
        val metalData: RoomMetal? = intent.getParcelableExtra<RoomMetal?>("Metal")
        val userJson = SpHelper.getUserJson()
        // If the stored JSON cannot be parsed, a RoomUser from its no-arg constructor is used so
        // the card still renders.
        val user: RoomUser = try {
            GsonHolder.getGson().fromJson(userJson, RoomUser::class.java)
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            RoomUser::class.java.newInstance()
        }
        val photo = user.photo
        ImageLoader.loadAvatar(this, photo, findCachedView(R.id.challenge_share_avatar) as CircleImageView, user.sex)
        val metal = metalData!!
        ImageLoader.loadImage(metal.highlighturl, findCachedView(R.id.share_challenge_logo) as AppCompatImageView)
        (findCachedView(R.id.share_challenge_name) as AppCompatTextView).text = StringResUtils.getFinishItemText(this, metal.code_key)
        (findCachedView(R.id.share_challenge_success_tips) as AppCompatTextView).text = StringResUtils.getStringWithFallback("challenge_tips_key2", this, R.string.challenge_tips_key2)
        (findCachedView(R.id.shareShotName) as QMUIAlphaTextView).text = user.nickname
        (findCachedView(R.id.shareShotNameTime) as AppCompatTextView).text = TimeConverter.formatDateTime(skipData!!.measured_time, SpHelper.getLanguage())

        // 延迟截屏后分享
        shareHandler.postDelayed({
            // Runs 2 * 1000 = 2000 ms after onCreate and renders the whole root layout; a null
            // bitmap skips saving and sharing.
            val bmp = QMUIDrawableHelper.createBitmapFromView(findCachedView(R.id.challenge_root) as ConstraintLayout?)
            if (bmp != null) {
                LogHelper.logInfo(localClassName, "开始截屏")
                saveBitmap(this, bmp)
            }
        }, (2 * 1000).toLong())

        val rope_string: String? = StringResUtils.getStringWithFallback("rope_skipping", this, R.string.rope_skipping)
        val cost = StringResUtils.getStringWithFallback("calorie_consumption", this, R.string.calories_consume)
        //跳绳个数
        val total_string: String? = StringResUtils.getStringWithFallback("skippingNum_key", this, R.string.skippingNum_key)
        // Each stat view gets "value\nlabel", and the value string's length is later passed to
        // highlightLeadingText; for a count of 120 the text is "120\n" plus the label and its
        // first 3 characters are highlighted.
        val rope_count_string: String = skipData.skip_count.toString()
        // 消耗热量
        val cost_string: String = CalcUtil.disUnitPointFormat(skipData.calories_burned, 1, "kcal")
        val totalCostTime: String = CalcUtil.secondDisplayFormat(skipData.elapsed_time)
        (findCachedView(R.id.shareItemCostTime) as QMUIAlphaTextView).text = totalCostTime + "\n" + rope_string
        (findCachedView(R.id.tv_detail_header_cost_kcal) as QMUIAlphaTextView).text = cost_string + "\n" + cost
        (findCachedView(R.id.tv_detail_header_most_jump) as QMUIAlphaTextView).text = rope_count_string + "\n" + total_string
        (findCachedView(R.id.tv_detail_header_most_jump) as QMUIAlphaTextView).text = highlightLeadingText((findCachedView(R.id.tv_detail_header_most_jump) as QMUIAlphaTextView).text.toString(), rope_count_string.length)
        (findCachedView(R.id.tv_detail_header_cost_kcal) as QMUIAlphaTextView).text = highlightLeadingText((findCachedView(R.id.tv_detail_header_cost_kcal) as QMUIAlphaTextView).text.toString(), cost_string.length)
        (findCachedView(R.id.shareItemCostTime) as QMUIAlphaTextView).text = highlightLeadingText((findCachedView(R.id.shareItemCostTime) as QMUIAlphaTextView).text.toString(), totalCostTime.length)
    }

    /**
     * The parameter R is a view id and shadows the resource class inside this method. Ids that
     * return null are not cached, so they are looked up again on every call.
     */
    fun findCachedView(R: Int): View? {
        return if (viewCache[R] == null) {
            val view = findViewById<View?>(R)
            if (view != null) viewCache.put(R, view)
            view
        } else viewCache[R]!!
    }

    /**
     * Colors and enlarges the leading characters by 1.5 times, e.g. "12:30\n" plus the label with
     * a count of 5 styles only "12:30". A count larger than the text length makes setSpan throw
     * IndexOutOfBoundsException.
     */
    fun highlightLeadingText(text: String, countOfLeadingCharacters: Int): SpannableString {
        val spannableString = SpannableString(text)
        // End is exclusive, so the span covers indexes 0 to count minus 1.
        val endIndex = 0 + countOfLeadingCharacters

        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, 2131099735)), 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(RelativeSizeSpan(1.5f), 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString
    }

    companion object
}
