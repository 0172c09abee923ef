/*
 * Shows a city challenge medal as a share card, then turns that card into an image and opens the
 * system share sheet with it. onCreate reads the medal, works out the city theme key and the
 * highlight state, then binds views in that order. Once the share layout first gets its size, the
 * card is captured one second later, saved as a JPEG in the cache and offered through a chooser.
 * When the chooser returns, the activity closes.
 */
package com.galvilio.norleRix.ui.tab.madal.challenge

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.FileProvider

import com.blankj.utilcode.util.ScreenUtils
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
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.madel.MedalDetailInfo
import com.galvilio.norleRix.utils.madel.MedalManager
import com.qmuiteam.qmui.util.QMUIDrawableHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

import app.di2.Repository
import app.theme.CityThemeManager

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * 城市分享activity
 */
class ChallengeCityShareActivity : BaseEasyActivity() {

    override fun getLayoutId(): Int = R.layout.activity_challenge_medal_city_share_detail

    var roomMetal: RoomMetal? = null
    var medalDetailInfo: MedalDetailInfo? = null
    private val medalManager = MedalManager.getInstance()
    private var cityKey = "APP_CITY_DEFAULT"
    lateinit var repository: Repository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no medal extra the activity finishes, and the return stops bindViews from running
        // with a null medal.
        roomMetal = intent?.getParcelableExtra<RoomMetal>("value") ?: run {
            finish()
            return
        }
        // cityKey selects the background and bottom image resources applied in bindViews.
        cityKey = CityThemeManager.getInstance().getMedalCity(roomMetal?.code_key)
        loadMedalDetail()
        bindViews()
    }

    private fun bindViews() {
        // Height scales with screen width: a 1080 px wide screen gives 1080 * 176 / 390 = 487 px
        // after integer division.
        findViewById<ImageView>(R.id.iv_share_bg_top).layoutParams.height =
            (ScreenUtils.getAppScreenWidth() * 176) / 390

        // Same scaling: 1080 * 222 / 390 = 614 px.
        findViewById<ImageView>(R.id.iv_share_bg_bottom).layoutParams.height =
            (ScreenUtils.getAppScreenWidth() * 222) / 390

        // highlight is set in loadMedalDetail, so that call has to come before bindViews or the
        // normal image would always be chosen.
        val url = if (highlight) {
            roomMetal?.highlighturl
        } else roomMetal?.normalurl
        ImageLoader.loadImage(url, findViewById<ImageView>(R.id.iv_medal_share))

        /**
         * 分享
         */
        val medalShareBg = findViewById<RelativeLayout>(R.id.rl_medal_detail)
        ViewHelper.applyRoundOutline(9.0f, medalShareBg)
        medalShareBg.setBackgroundResource(CityThemeManager.getInstance().getCityAltRes(cityKey))

        CityThemeManager.getInstance().loadCityImage(
            this.findViewById(R.id.iv_medal_share_bg_bottom),
            CityThemeManager.getInstance().getCityDarkRes(cityKey)
        )

        val tvMedalShareDescription = findViewById<TextView>(R.id.tv_medal_share_description)
        tvMedalShareDescription.text =
            MedalManager.getInstance().getTextChallengeCityShare(roomMetal)
        if (!SpHelper.isChineseLanguage()) {
            tvMedalShareDescription.textSize = 22f
        }
        prepareShare()

        //============加载用户头像
        val userString = SpHelper.getUserJson()
        var roomUser: RoomUser
        // If the saved user JSON cannot be parsed, an empty RoomUser built through its no-argument
        // constructor is used, so the avatar and name show its default fields.
        try {
            roomUser = GsonHolder.getGson().fromJson(userString, RoomUser::class.java)
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            roomUser = RoomUser::class.java.newInstance()
        }
        ImageLoader.loadAvatar(
            this, roomUser.photo,
            findViewById<QMUIRadiusImageView>(R.id.iv_user_avatar),
            roomUser.sex
        )
        findViewById<TextView>(R.id.tv_user_name).text = roomUser.nickname


        findViewById<RelativeLayout>(R.id.rl_share).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                // Removing the listener on its first call makes the capture and share run once,
                // even though layout passes repeat.
                override fun onGlobalLayout() {
                    //防止多次调用
                    findViewById<RelativeLayout>(R.id.rl_share).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                    Handler(Looper.getMainLooper()).postDelayed({
                        val rlShareView = findViewById<RelativeLayout>(R.id.rl_share)
                        // A zero width or height skips capture, so nothing is saved or shared.
                        if (rlShareView.width > 0 && rlShareView.height > 0) {
                            val bitmap = QMUIDrawableHelper.createBitmapFromView(rlShareView)
                            bitmap?.let {
                                LogHelper.logInfo(this@ChallengeCityShareActivity.localClassName, "开始截屏")
                                saveBitmap(it)
                            }
                        }
                    }, 1000)

                }
            }
        )
    }

    /**
     * 获取分享的图片
     *
     * @param context 上下文
     * @param file    分享的文件
     * @return 返回文件的Uri字符串
     */
    private fun getFileUri(context: Context, file: File?): String? {
        // Gives null for a null or missing file, which makes shareImage do nothing. On API 24 and
        // above it builds a content URI through FileProvider with the fixed authority. Older
        // versions get a file URI.
        var uri: Uri? = null
        if (file == null || !file.exists()) {
            return null
        }
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, "com.galvilio.norleRix.fileprovider", file)
        } else {
            uri = Uri.fromFile(file)
        }
        return uri.toString()
    }

    var highlight = false

    private fun loadMedalDetail() {
        // The medal counts as earned when the earned-medal map holds its id. Its detail is then
        // parsed from that map entry, and a blank MedalDetailInfo is used when there is no entry
        // or the parse gives null.
        this.highlight = medalManager.getHashMapMedalGot().containsKey(roomMetal?.id)
        if (highlight) {
            medalDetailInfo =
                GsonUtil.jsonToMedalDetailInfo(medalManager.getHashMapMedalGot()[roomMetal?.id])
        }
        if (medalDetailInfo == null) {
            medalDetailInfo = MedalDetailInfo()
        }
    }


    private fun saveBitmap(bmp: Bitmap) {
        // mkdir creates only the last folder, which works because cacheDir already exists.
        val dirPath = File(this.cacheDir, "images/")
        if (!dirPath.exists()) {
            dirPath.mkdir()
        }
        // Naming the file by the current millisecond gives a new file on each capture.
        val filePic = File(dirPath, "${System.currentTimeMillis()}.jpg");
        // If writing fails, the exception is only printed and sharing still goes ahead. getFileUri
        // then returns null if the file was never created.
        try {
            FileOutputStream(filePic).use { fos ->
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val uri = getFileUri(this, filePic)?.let { Uri.parse(it) }
        shareImage(uri)
    }


    private fun prepareShare() {
    }

    /**
     * A null URI ends here without showing anything. Otherwise the chooser is sent with read
     * permission on the URI and the MIME type the content resolver reports.
     */
    private fun shareImage(imageUrl: Uri?) {
        imageUrl?.let {
            var share_intent = Intent()
            share_intent.action = Intent.ACTION_SEND
            share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            share_intent.setDataAndType(it, this.contentResolver.getType(it))
            share_intent.putExtra(Intent.EXTRA_STREAM, it);
            // Request code 9983 is the one onActivityResult checks before closing the activity.
            startActivityForResult(
                Intent.createChooser(
                    share_intent,
                    StringResUtils.getStringWithFallback("share", this, R.string.share)
                ),
                9983
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for the share request finishes the activity, whether sharing succeeded or
        // not. Results other than RESULT_OK are only logged.
        if (requestCode == 9983) {
            if (resultCode != RESULT_OK) {
                LogHelper.logInfo("share", "$resultCode resultCode")
            }
            finish()
        }
    }
}
