/*
 * Builds a shareable summary card, captures it as an image and hands it to the system share
 * chooser. onCreate reads an optional RoomMetal from the "value" extra before setupContent runs,
 * because setupChallengeList shows only that medal when it is present and otherwise the list from
 * MedalManager. setupContent fills in the user, statistics, list and labels, then waits for the
 * first layout of rl_share. A second later it snapshots rl_share, writes the image as a JPEG in
 * the cache, turns the file into a Uri and sends it. When the chooser returns with request code
 * 9983, the activity finishes.
 */
package com.galvilio.norleRix.ui.tab.madal.challenge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.typeface.FontHolder
import com.blankj.utilcode.util.ScreenUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.madel.MedalManager
import com.galvilio.norleRix.utils.GsonHolder
import com.qmuiteam.qmui.util.QMUIDrawableHelper
import com.yanyusong.y_divideritemdecoration.Y_Divider
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration
import app.di2.Repository
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class ChallengeShareNewActivity : BaseEasyActivity() {

    override fun getLayoutId(): Int = R.layout.activity_challenge_share

    private val medalManager = MedalManager.getInstance()

    companion object {
    }

    private var adapter: ChallengeShareAdapter? = null  
    /**
     * Null means the card shows every entry of listChallengeGot rather than a single medal.
     */
    private var selectedMetal: RoomMetal? = null  
  
    override fun onCreate(savedInstanceState: Bundle?) {  
        super.onCreate(savedInstanceState)  
        if (intent.extras != null && (intent.extras!!.containsKey("value"))) {  
            selectedMetal = intent.getParcelableExtra("value")  
        }  
        setupContent()  
    }

    private fun setupContent() {
        // Scale the background images to the screen width
        findViewById<ImageView>(R.id.iv_share_bg_top).layoutParams.height =
            ScreenUtils.getAppScreenWidth() * 176 / 390
        findViewById<ImageView>(R.id.iv_share_bg_bottom).layoutParams.height =
            ScreenUtils.getAppScreenWidth() * 222 / 390

        // Setup font for accumulative total times
        FontHolder.applyDinExpBold(findViewById<TextView>(R.id.tv_accumulative_total_times_value))

        // Adjust text sizes for non-Chinese languages
        if (!SpHelper.isSimplifiedChinese()) {
            findViewById<TextView>(R.id.tv_challenge_slogan).textSize = 16.0f
            findViewById<TextView>(R.id.tv_accumulative_total_times_title).textSize = 10.0f
            findViewById<TextView>(R.id.tv_accumulative_total_times_unit).textSize = 10.0f
        }

        // Setup user info
        val userRoomJson = SpHelper.getUser()
        // If parsing throws, the error is logged and a RoomUser built by its no-arg constructor is
        // used, so the avatar and name steps still run.
        val user = try {
            GsonHolder.getGson().fromJson(userRoomJson, RoomUser::class.java)
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            RoomUser::class.java.newInstance()
        }

        val photo = user.photo
        ImageLoader.loadAvatar(this, photo, findViewById(R.id.iv_user_avatar), user.sex)
        findViewById<TextView>(R.id.tv_user_name).text = user.nickname

        // Setup statistics
        updateStatistics()

        // Setup challenge data
        setupChallengeList()

        // Setup labels
        setupLabels()

        // Setup layout listener for bitmap generation
        findViewById<RelativeLayout>(R.id.rl_share).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on its first call, so the capture and share happen
                // once per activity.
                findViewById<RelativeLayout>(R.id.rl_share).viewTreeObserver.removeOnGlobalLayoutListener(this)
                // The capture runs 1000 ms after the first layout pass, so anything that arrives
                // later is missing from the image.
                Handler(Looper.getMainLooper()).postDelayed({
                    // The capture is skipped when rl_share has zero width or height; in that case
                    // nothing is saved or shared.
                    if (findViewById<RelativeLayout>(R.id.rl_share).width > 0 && findViewById<RelativeLayout>(R.id.rl_share).height > 0) {
                        val bitmap = QMUIDrawableHelper.createBitmapFromView(findViewById(R.id.rl_share))
                        bitmap?.let {
                            LogHelper.logInfo(localClassName, "开始截屏")
                            saveBitmapToCache(it)
                        }
                    }
                }, 1000)
            }
        })
    }

    private fun  setupChallengeList(){
        // Initialize or update challenge list adapter

        val list = if (selectedMetal == null) {
            // Load challenges from MedalManager
            medalManager.listChallengeGot
        } else {
            val singleChallenge = mutableListOf<RoomMetal>()
            singleChallenge.add(selectedMetal!!)
            singleChallenge

        }

        if (adapter == null) {
            adapter = ChallengeShareAdapter(list)
            findViewById<RecyclerView>(R.id.rcy_challenge).addItemDecoration(DividerItemDecoration(this))
            // The span count is 1 for zero or one item and 2 otherwise. This matches the adapter,
            // which enlarges the card under the same data.size <= 1 condition.
            findViewById<RecyclerView>(R.id.rcy_challenge).layoutManager = StaggeredGridLayoutManager(if (list.size <= 1) 1 else 2, StaggeredGridLayoutManager.VERTICAL)
            findViewById<RecyclerView>(R.id.rcy_challenge).adapter = adapter
        } else {
            // setNewData replaces the list, but the span count set on first creation is not
            // recalculated here.
            adapter?.setNewData(list)
        }
    }
  
    private fun updateStatistics() {  
        // The two getters are read only after statisticsChallenge() runs. The star count is shown
        // with an x prefix, so 5 becomes "x5".
        medalManager.statisticsChallenge()  
          
        findViewById<TextView>(R.id.tv_star_value).text = "x${medalManager.getnStarCurrent()}"
          
        findViewById<TextView>(R.id.tv_accumulative_total_times_value).text = "${medalManager.getnAccumulativeTimes()}"
    }

    private fun setupLabels() {
        findViewById<TextView>(R.id.tv_challenge_slogan).text =StringResUtils.getTranslatedString(R.string.Slcgn_sc1)
        findViewById<TextView>(R.id.tv_accumulative_total_times_title).text =  StringResUtils.getTranslatedString(R.string.accumulative_total_times)
        findViewById<TextView>(R.id.tv_accumulative_total_times_unit).text = StringResUtils.getTranslatedString(R.string.times)
    }

    private fun saveBitmapToCache(bmp: Bitmap) {
        // mkdir creates only this one level under cacheDir. The file name is the current time in
        // milliseconds, so each share writes a new file, and nothing here removes older ones.
        val dir = File(cacheDir, "images/")
        if (!dir.exists()) {
            dir.mkdir()
        }
        val fileName = "${System.currentTimeMillis()}.jpg"
        val file = File(dir, fileName)
        try {
            // use closes the stream even if compress fails. Exceptions are only printed, and
            // sharing is still attempted with whatever file exists.
            FileOutputStream(file).use { out ->
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // A null Uri string, which happens when the file does not exist, makes shareUri return
        // without opening the chooser.
        val parse = getFileUri(this, file)?.let { Uri.parse(it) }
        shareUri(parse)
    }

    private fun shareUri(parse: Uri?) {
        if (parse == null) return
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        // The read grant lets the receiving app open the content Uri. The MIME type comes from the
        // content resolver for that Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(parse, contentResolver.getType(parse))
        intent.putExtra(Intent.EXTRA_STREAM, parse)
        // Request code 9983 is the one onActivityResult checks to close this screen.
        startActivityForResult(
            Intent.createChooser(
                intent,
                StringResUtils.getStringWithFallback("share", this, R.string.share)
            ), 9983
        )
    }

    /**
     * Returns the Uri as a String, or null when the target is null or missing. On API 24 and
     * later, FileProvider.getUriForFile throws if the file is not under a path configured for that
     * authority. Older versions use a plain file Uri.
     */
    private fun getFileUri(context: Context, target: File?): String? {
        if (target != null && target.exists()) {
            val uri = if (Build.VERSION.SDK_INT >= 24) {
                FileProvider.getUriForFile(context, "com.galvilio.norleRix.fileprovider", target)
            } else {
                Uri.fromFile(target)
            }
            return uri.toString()
        }
        return null
    }

    lateinit var repository: Repository

    val viewCache = mutableMapOf<Int, View>()
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The activity finishes whether or not sharing succeeded; a result other than RESULT_OK is
        // only logged.
        if (requestCode == 9983) {
            if (resultCode != Activity.RESULT_OK) {
                LogHelper.logInfo("share", "$resultCode resultCode")
            }
            finish()
        }
    }

    class DividerItemDecoration(private val context: Context) : Y_DividerItemDecoration(context) {
        /**
         * Every position gets the same divider, 16 on the bottom and 8 on each side, whatever
         * itemPosition is.
         */
        override fun getDivider(itemPosition: Int): Y_Divider {
            return Y_DividerBuilder().setBottomSideLine(true, -0x1, 16f, 0f, 0f)
                .setLeftSideLine(true, -0x1, 8f, 0f, 0f).setRightSideLine(true, -0x1, 8f, 0f, 0f)
                .create()
        }
    }
}
