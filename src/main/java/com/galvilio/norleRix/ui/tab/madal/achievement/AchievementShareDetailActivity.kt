/*
 * Shows one medal card, earned or not, with the current user's avatar and name, then captures the
 * card as an image and opens a system share chooser. onCreate reads the medal from the intent,
 * loadMedalDetail sets the earned flag and detail info, and setupViews fills the views. setupViews
 * also registers a one-shot layout listener that screenshots rl_share one second later. saveBitmap
 * writes a JPEG to the cache and hands its URI to shareImage, and the chooser result finishes the
 * activity. loadMedalDetail must run before setupViews, which reads medalGot and medalDetailInfo.
 */
package com.galvilio.norleRix.ui.tab.madal.achievement

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver
import androidx.core.content.FileProvider
import app.di2.Repository
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.madel.MedalDetailInfo
import com.galvilio.norleRix.utils.madel.MedalManager
import com.qmuiteam.qmui.util.QMUIDrawableHelper
import kotlinx.android.synthetic.main.activity_achievement_share_detail.*
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class AchievementShareDetailActivity : BaseEasyActivity() {
    private val medalManager = MedalManager.getInstance()
    private var medal: RoomMetal? = null
    /**
     * True when the medal's id is a key in MedalManager's hashMapMedalGot; it picks the highlight
     * or normal image, the background and the status text.
     */
    private var medalGot: Boolean = false
    /**
     * Never null after loadMedalDetail, so setupViews can use it with !! without a null check.
     */
    private var medalDetailInfo: MedalDetailInfo? = null

    lateinit var repository: Repository

    override fun getLayoutId(): Int = R.layout.activity_achievement_share_detail

    @SuppressLint("SetTextI18n")
    private fun setupViews() {
        //分享背景按照比例进行扩大，固定宽度的原因，以防机型的差异图片一样大
        iv_share_bg_top.layoutParams.height = ScreenUtils.getAppScreenWidth() * 176 / 390

        // Heights scale from a 390-unit design width with integer division, e.g. a 1080 px screen
        // gives 1080*176/390 = 487 px on top and 1080*222/390 = 614 px here.
        iv_share_bg_bottom.layoutParams.height = ScreenUtils.getAppScreenWidth() * 222 / 390

        //充满大奖章的背景
        rl_medal_detail.layoutParams.height = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(46f)

        // Stays null only if medal is null, which onCreate rules out by finishing first.
        var url: String? = null
        if (medalGot) medal?.let {
            url = it.highlighturl
        }
        else medal?.let {
            url = it.normalurl
        }
        ImageLoader.loadImage(url, iv_medal)

        // An earned medal gets a background resource from MedalManager. An unearned one gets a
        // translucent rounded rectangle with 12 dp corners, and the bottom area's background is
        // removed.
        if (medalGot) rl_medal_detail.setBackgroundResource(medalManager.getResMedalDetailBg(medal))
        else {
            rl_medal_detail.background = ViewHelper.createRoundedDrawable(
                    ColorUtils.getColor(R.color.white_color_with_alpha_12_explain),
                    SizeUtils.dp2px(12f))
            rl_bottom.background = null
        }

        tv_medal_title.text = StringResUtils.getStringByKey(medal!!.code_key)
        tv_medal_title.setTextSize(if (SpHelper.isChinese()) 20f else 16f)

        tv_medal_description.text = StringBuilder().apply {
            // The date prefix, followed by a space, is added only for an earned medal with a
            // positive time_got_medal, so a zero time shows just the status text.
            if (medalGot) medalDetailInfo!!.time_got_medal.takeIf { it > 0 }?.let { append("${TimeConverter.formatLocalizedDate(it)} ") }
            append(StringResUtils.getTranslatedString(if (medalGot) R.string.medal_got else R.string.medal_not_got))
        }.toString()

        onViewsReady()

        // If the stored user JSON is null or fails to parse, an empty RoomUser is created by
        // reflection, so the avatar and name load from default fields.
        val o = try {
            GsonHolder.getGson().fromJson(SpHelper.getUserJson(), RoomUser::class.java) ?: RoomUser::class.java.newInstance()
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            RoomUser::class.java.newInstance()
        }
        (o as RoomUser)?.apply {
            ImageLoader.loadAvatar(this@AchievementShareDetailActivity, photo, iv_user_avatar, sex)
            tv_user_name.text = nickname
        }


        //改成监听整个布局的宽高变化
        rl_share.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                //监听思维是为了只执行一次截屏
                rl_share.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // The capture runs 1000 ms after the first layout. If rl_share has zero size or no
                // bitmap is made, nothing is shared and the activity stays open.
                Handler(Looper.getMainLooper()).postDelayed({
                    // 截屏并分享
                    if (rl_share.width > 0 && rl_share.height > 0) {
                        val bitmap = QMUIDrawableHelper.createBitmapFromView(rl_share)
                        if (bitmap != null) {
                            LogHelper.logInfo(localClassName, "开始截屏")
                            saveBitmap(bitmap)
                        }
                    }
                }, 1000)
            }
        })
    }

    /**
     * Returns null when the file is missing, which makes shareImage return without sharing. On
     * Android N and above it builds a content URI through the FileProvider authority, otherwise a
     * file URI.
     */
    private fun getFileUri5(context: Context, file: File?): String? {
        if (file != null && file.exists()) {
            val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(context, "com.galvilio.norleRix.fileprovider", file)
            } else {
                Uri.fromFile(file)
            }
            return uri.toString()
        }
        return null
    }


    // 加载勋章详情
    private fun loadMedalDetail() {
        // A null medal id is looked up as a null key.
        medalGot = medalManager.hashMapMedalGot.containsKey(medal?.id)
        if (medalGot) {
            medalDetailInfo = GsonUtil.jsonToMedalDetailInfo(medalManager.hashMapMedalGot[medal?.id])
        }
        // Covers unearned medals and JSON that GsonUtil could not turn into detail info.
        if (medalDetailInfo == null) {
            medalDetailInfo = MedalDetailInfo()
        }
    }


    // ---------------------------------------------- 截屏并分享 ---------------------------------------------- //

    private fun saveBitmap(bmp: Bitmap) {
        // mkdir creates only the images folder inside the existing cache directory.
        val root = File("${cacheDir}/","images/")
        if (!root.exists()) {
            root.mkdir()
        }
        // A timestamp name gives each capture its own file, so repeated shares do not overwrite
        // each other.
        val filename = "${System.currentTimeMillis()}.jpg"
        val sd = File(root, filename)

        // A write failure is only printed. If the file was never created, getFileUri5 returns null
        // and no chooser opens.
        try {
            FileOutputStream(sd).use { out ->
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        shareImage(getFileUri5(this, sd)?.let { Uri.parse(it) })
    }


    private fun onViewsReady() {}


    private fun shareImage(uri: Uri?) {
        if (null == uri) {
            return
        }
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        // Lets the receiving app read the content URI without holding storage permission itself.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.setDataAndType(uri, contentResolver.getType(uri))
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        // Request code 9983 is the one onActivityResult waits for.
        startActivityForResult(Intent.createChooser(shareIntent, StringResUtils.getStringWithFallback("share", this, R.string.share)), 9983)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 9983) {
            //分享回调   -1 则分享成功

            if (resultCode != Activity.RESULT_OK) {
                LogHelper.logInfo("share", "$resultCode resultCode")
            }
            // The activity closes after the chooser returns, whatever the result code.
            finish()
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing medal ends the activity before loadMedalDetail runs, so later code can
        // dereference medal with !!.
        medal = intent?.getParcelableExtra("INTENT_Medal")
        if (medal == null) {
            finish()
            return
        }
        loadMedalDetail()
        setupViews()
    }


    companion object {
        /**
         * Only launches the given intent. The caller must put the medal under the "INTENT_Medal"
         * extra, or onCreate finishes at once.
         */
        fun start(activity: Activity, intent: Intent) {
            activity.startActivity(intent)
        }
    }
}
