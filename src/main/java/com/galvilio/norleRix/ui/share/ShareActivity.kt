/*
 * Shows one skipping record, passed in the launching intent as the "value" extra with an int
 * "type" extra, as a shareable card alongside the avatar and nickname taken from cached user JSON.
 * onCreate fills every view first. A capture is posted for 2000 ms later; it renders the root
 * layout to a bitmap, and saveBitmap writes that bitmap as a JPEG under the cache "images" folder.
 * saveBitmap then turns the file into a URI with getFileUri and calls shareImage, which opens a
 * send chooser. photoFile and shareUri carry the result between these steps. onActivityResult
 * closes the screen unless sharing returns OK, and onPause drops a capture that is still pending
 * once the activity is finishing.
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
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.github.dalnebex.mvi.base.view.activity.AutoDisposeActivity
import com.galvilio.norleRix.R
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
import com.qmuiteam.qmui.layout.QMUIConstraintLayout
import com.qmuiteam.qmui.util.QMUIDrawableHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * Record and user data are read only in onCreate, so every view is set before the delayed capture
 * can run.
 */
class ShareActivity : AutoDisposeActivity() {

    companion object {

    }

    /**
     * The JPEG most recently written by saveBitmap; getFileUri checks that it exists before
     * building a URI.
     */
    private var photoFile: File? = null
    /**
     * Stays null when the written file does not exist, and shareImage then does nothing.
     */
    private var shareUri: Uri? = null
    /**
     * Built with no Looper, so it posts to the looper of the thread that constructs the activity,
     * which is the main thread, where views may be read.
     */
    private val captureHandler = Handler()
    /**
     * Writes the bitmap and then goes straight on to build the URI and share, so each capture
     * opens one chooser.
     */
    private fun saveBitmap(context: Context, bmp: Bitmap) {
        val dir = File(cacheDir, "images/")
        if (!dir.exists()) {
            // mkdir creates only this one level, which is enough because cacheDir already exists.
            dir.mkdir()
        }
        // The millisecond timestamp names the file; a value of 1234 gives "1234.jpg".
        val filePath = System.currentTimeMillis()

        val file = File(dir, "$filePath.jpg")
        photoFile = file

        try {
            val fos = FileOutputStream(file)
            // use closes the stream even if compress throws; quality 100 keeps JPEG compression as
            // light as it goes.
            fos.use {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val uri = getFileUri(this, photoFile)
        shareUri = uri?.let { Uri.parse(it) }
        shareImage()
    }

    private fun shareImage() {
        // Nothing is sent when no URI could be built.
        shareUri?.let {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            // Lets the receiving app read the content URI, which it could not open without this
            // grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The MIME type comes from the content resolver for this URI.
            intent.setDataAndType(it, contentResolver.getType(it))
            intent.putExtra(Intent.EXTRA_STREAM, shareUri)
            // Request code 9983 is the one onActivityResult matches.
            startActivityForResult(
                Intent.createChooser(
                    intent,
                    StringResUtils.getStringWithFallback("share", this, R.string.share)
                ), 9983
            )

            // The back button is shown only after the chooser has been launched.
            findViewById<AppCompatImageView>(R.id.shareBack).visibility = View.VISIBLE
        }
    }

    /**
     * Returns null when the file is null or missing. From API N on, FileProvider builds a content
     * URI, and this authority must match the provider declared for the app. Older versions get a
     * plain file URI.
     */
    private fun getFileUri(context: Context, file: File?): String? {
        return if (file?.exists() == true) {
            val contentUri: Uri
            contentUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(
                    context,
                    "com.galvilio.norleRix.fileprovider",
                    file
                )
            } else {
                Uri.fromFile(file)
            }
            contentUri.toString()
        } else {
            null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            9983 -> {
                // Any result other than OK, including a cancelled chooser, closes the card. An OK
                // result leaves it open with the back button showing.
                if (resultCode != RESULT_OK) {
                    LogHelper.logInfo("share", "$resultCode resultCode")
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UiUtils.setStatusBarColor(this, R.color.qmui_config_color_transparent)
        setContentView(R.layout.activity_sharezz)

        // The "!!" throws if the launching intent has no "value" record.
        val data: RoomSkip = intent.getParcelableExtra("value")!!
        // Defaults to -1 when absent; only 10 selects the summary layout below.
        val type = intent.getIntExtra("type",-1)

        val userJson = SpHelper.getUserJson() // 从本地缓存读取 ,添加默认值
        // When parsing throws, a blank RoomUser is made reflectively, which needs a no-argument
        // constructor.
        val user: RoomUser = try {
            GsonHolder.getGson().fromJson(userJson, RoomUser::class.java)
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            RoomUser::class.java.newInstance()
        }
        ImageLoader.loadAvatar(this, user.photo, findViewById<QMUIRadiusImageView>(R.id.shareShotIv), user.sex)
        findViewById<QMUIAlphaTextView>(R.id.shareShotName).text = user.nickname
        findViewById<AppCompatImageView>(R.id.shareBack).setOnClickListener { finish() }

        // 初始化数据显示
        val skipCountText1 = StringResUtils.getStringWithFallback("most_jumps", this, R.string.most_jumps)
        // Summary records pick a date format by mode: 1 gives a week range, 2 a month, 3 a year,
        // and any other mode keeps the localized date.
        if (type==10){
            var startTime = TimeConverter.formatLocalizedDate(data.measured_time)


            when (data.mode) {
                1 -> {
                    startTime = TimeConverter.formatWeekRange(data.measured_time, SpHelper.getLanguage())
                }
                2 -> {
                    startTime = TimeConverter.formatMonthYear(data.measured_time, SpHelper.getLanguage())
                }
                3 -> {
                    startTime = TimeConverter.formatYear(data.measured_time, SpHelper.getLanguage())
                }
            }

            findViewById<AppCompatTextView>(R.id.shareShotNameTime).text =startTime

            val skipCountText2 = StringResUtils.getStringWithFallback("rope_skipping_times", this, R.string.rope_skipping_times)
            // For summaries, these two fields show the number of freqs entries and the setting
            // value, and the mode label is hidden.
            findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_most_jump).text =  "${data.freqs.size}\n$skipCountText2"
            findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_break_jump).text =  "${data.setting}\n$skipCountText1"
            findViewById<QMUIAlphaTextView>(R.id.shareShotMode).visibility= View.GONE


        }else{

            findViewById<AppCompatTextView>(R.id.shareShotNameTime).text =

                TimeConverter.formatDateTime(data.measured_time, SpHelper.getLanguage())

            val skipCountText2 = StringResUtils.getStringWithFallback("tripRope", this, R.string.tripRope)
            findViewById<QMUIAlphaTextView>(R.id.shareShotMode).visibility= View.VISIBLE

            var most_jump: String
            var freq_count: Int
            // Parsed extra data wins. Otherwise counts come from freqs: segments with skip counts
            // 40, 25 and 60 give freq_count 2 and most_jump "60". An empty freqs list gives
            // freq_count -1, and most_jump falls back to the total skip_count.
            val ext = GsonUtil.jsonToSkipExtData(data.ext_data)
            if (ext != null) {
                most_jump = ext.most_jump.toString()
                freq_count= ext.freq_count
            } else {
                freq_count = data.freqs.size - 1
                if (data.freqs.isNotEmpty()) {
                    most_jump =
                        data.freqs.fold(arrayListOf<Int>()) { acc, skipPartial -> acc.apply { add(skipPartial.skip_count) } }
                            .maxOrNull().toString()
                } else {
                    most_jump = data.skip_count.toString()
                }
            }

            findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_break_jump).text =  "$most_jump\n$skipCountText1"
            findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_most_jump).text =  "$freq_count\n$skipCountText2"

        }



        // 未知模式不修改文字，仅使用默认图标
        val (modeText, iconRes) = when (data?.mode) {

            // Each known mode maps to both a label and a top icon: 0 free, 1 timer, 2 count, 3
            // training. The icon is applied after the capture is posted but before it runs.
            0 -> StringResUtils.getStringWithFallback("free_jump_key", this, R.string.free_jump_key) to R.drawable.share_free
            2 -> StringResUtils.getStringWithFallback("countdownNum_key", this, R.string.countdownNum_key) to R.drawable.share_num
            1 -> StringResUtils.getStringWithFallback(
                "countdownTime_key",
                this,
                R.string.countdownTime_key

            ) to R.drawable.share_timer

            3 -> StringResUtils.getStringWithFallback("training", this, R.string.training) to
                    R.drawable.training_record
            else -> null to R.drawable.share_free
        }
        // For an unknown mode the label text from the layout stays as it is.
        if (modeText != null) {
            findViewById<QMUIAlphaTextView>(R.id.shareShotMode).text = modeText
        }

        // 设置延迟截图
        captureHandler.postDelayed({
            // Runs 2000 ms after posting, once onCreate has returned, so every text and icon set
            // below is already in place. A null bitmap skips saving.
            QMUIDrawableHelper.createBitmapFromView(findViewById<QMUIConstraintLayout>(R.id.shareRoot)).also {
                it?.let { bit ->
                    LogHelper.logInfo(localClassName, "\u5f00\u59cb\u622a\u5c4f")
                    saveBitmap(this, bit)
                }
            }
        }, 2000)

        // 添加图标显示
        findViewById<QMUIAlphaTextView>(R.id.shareShotMode).setCompoundDrawablesWithIntrinsicBounds(
            0,
            iconRes,
            0,
            0
        )

        // 统一文本标签
        val skipCountText = StringResUtils.getStringWithFallback("rope_skipping", this, R.string.rope_skipping)
        val costCaloriesText = StringResUtils.getStringWithFallback("calorie_consumption", this, R.string.calorie_consumption)
        val avgRpmText = StringResUtils.getStringWithFallback("average_frequency_key", this, R.string.average_frequency_key)
        val maxRpmText = StringResUtils.getStringWithFallback("fastest_frequency", this, R.string.fastest_frequency)


        // 批量设置文本
        findViewById<QMUIAlphaTextView>(R.id.shareShotSkipCount).text =
            data?.skip_count.toString()
        // The span length is the number of digits, so 1234 gives 4. Because the view holds only
        // that number, the span covers the whole text.
        val num = data?.skip_count.toString().length
        val builder =
            SpannableString(findViewById<QMUIAlphaTextView>(R.id.shareShotSkipCount).text)


        // Colors the count with the kcal text color.
        builder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.txt_kcal)),
            0,
            num,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Enlarges the count to 2.8 times the view's text size.
        builder.setSpan(
            RelativeSizeSpan(2.8f),
            0,
            num,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        findViewById<QMUIAlphaTextView>(R.id.shareShotSkipCount).setText(builder)
        // The elapsed time is shown together with the "rope_skipping" label.
        findViewById<TextView>(R.id.shareItemCostTime).text =
            CalcUtil.secondDisplayFormat(data.elapsed_time) + "\n" + skipCountText

        findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_cost_kcal).text =
            CalcUtil.disUnitPointFormat(data.calories_burned, 1, "kcal") + "\n" + costCaloriesText
        findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_most_rpm).text =
            "${data?.avg_freq}\n$avgRpmText"
        findViewById<QMUIAlphaTextView>(R.id.tv_detail_header_avg_rpm).text =
            "${data?.fastest_freq}\n$maxRpmText"
    }

    override fun onPause() {
        super.onPause()
        // Removing with a null token clears every pending post, so a screen that is closing never
        // captures or shares. A pause without finishing keeps the capture pending.
        if (isFinishing) {
            captureHandler.removeCallbacksAndMessages(null)
        }
    }
}
