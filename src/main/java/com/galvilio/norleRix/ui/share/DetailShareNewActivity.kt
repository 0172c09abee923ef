/*
 * Shows a share card for the RoomSkip record passed in the intent, saves a snapshot of it as a
 * JPEG in the cache directory and offers it through the system share sheet. onCreate reads the
 * extras, may refresh hr_data and ext_data from the local skip DAO, sizes the header and footer
 * images, fills in the user info and builds the list through refreshAdapter. After the first
 * global layout of rl_share, a capture runs 1200 ms later. saveBitmap writes the file, getFileUri
 * turns it into a URI and shareImage opens a chooser under request code 9983; onActivityResult
 * then finishes the activity whatever the result.
 */
package com.galvilio.norleRix.ui.share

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
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import com.galvilio.norleRix.utils.detail.DetailContentUiManager
import com.galvilio.norleRix.utils.fromJson
import com.galvilio.norleRix.utils.statistic.StatisticInfo
import com.qmuiteam.qmui.util.QMUIDrawableHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

import app.di2.Repository

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class DetailShareNewActivity : BaseEasyActivity() {

    /**
     * Set from the required "value" extra in onCreate; it is read before any other member touches
     * it.
     */
    private lateinit var roomSkip: RoomSkip
    private var statistic: StatisticInfo? = null
    lateinit var repository: Repository
    /**
     * The initializer is always overwritten in onCreate, where a missing "type" extra gives -1,
     * not 1.
     */
    private var type: Int = 1
    private var durationType: Int = 6163
    private var adapter: DetailNewAdapter? = null
    /**
     * Rebuilt in place by buildDetailItems; the adapter holds this same list object.
     */
    private val adapterInfos = mutableListOf<DetailAdapterInfo>()
    private val detailContentUiManager = DetailContentUiManager.getInstance()
    override fun getLayoutId(): Int {
        return 2131558466
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the intent has no "value" parcelable, so callers must always supply it.
        roomSkip = intent.getParcelableExtra<RoomSkip>("value")!!
        type = intent.getIntExtra("type", -1)
        durationType = intent.getIntExtra("intent_duration_type", 6163)
        if (intent.extras?.containsKey("intent_value_statistic") == true) {
            statistic = intent.extras!!.getSerializable("intent_value_statistic") as StatisticInfo?
        }
        // Only hr_data and ext_data come from the stored row; other fields keep their intent
        // values, and nothing changes if the row is missing.
        if (!roomSkip.data_id.isNullOrEmpty()) {
            val dataBase = (repository.remoteDataSource as app.di2.RemoteDataSource).getDataBase.skipDao()
            dataBase.queryByDataId(roomSkip.data_id)?.also {
                roomSkip.hr_data = it.hr_data
                roomSkip.ext_data = it.ext_data
            }
        }
        findViewById<RecyclerView>(R.id.rcy_detail).isNestedScrollingEnabled = false
        // 动态适配
        findViewById<ImageView>(R.id.iv_share_bg_top).layoutParams.height = ScreenUtils.getAppScreenWidth() * 176 / 390
        // Multiplying before dividing keeps integer precision: at a screen width of 1080 the top
        // image gets 1080*176/390 = 487 px and the bottom 614 px.
        findViewById<ImageView>(R.id.iv_share_bg_bottom).layoutParams.height = ScreenUtils.getAppScreenWidth() * 222 / 390

        val user = SpHelper.getUserJson().fromJson<RoomUser>()
        val userAvatarUrl = user.photo
        ImageLoader.loadAvatar(this@DetailShareNewActivity, userAvatarUrl, findViewById<QMUIRadiusImageView>(R.id.iv_user_avatar), user.sex)
        findViewById<TextView>(R.id.tv_user_name).text = user.nickname
        refreshAdapter()
        findViewById<RelativeLayout>(R.id.rl_share).viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            // A zero-sized view gives nothing to draw, so the capture is skipped; a null bitmap
            // also means nothing is saved or shared.
            private fun captureWhenLaidOut(activity: DetailShareNewActivity) {
                if (activity.findViewById<RelativeLayout>(R.id.rl_share).width > 0 && activity.findViewById<RelativeLayout>(R.id.rl_share).height > 0) {
                    QMUIDrawableHelper.createBitmapFromView(activity.findViewById<RelativeLayout>(R.id.rl_share))?.also {
                        LogHelper.logInfo(activity.localClassName, "开始截屏")
                        activity.saveBitmap(it)
                    }
                }
            }

            override fun onGlobalLayout() {
                // Removed first so the capture is scheduled once; otherwise every later layout
                // pass would save and share again.
                findViewById<RelativeLayout>(R.id.rl_share).viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Content that appears after the 1200 ms delay is not in the snapshot.
                Handler(Looper.getMainLooper()).postDelayed(
                    { captureWhenLaidOut(this@DetailShareNewActivity) },
                    1200
                )
            }
        })
    }


    // Blocks shown on the share image; types 10 and 13 skip the chart block, type 13 adds the statistic block
    private fun buildDetailItems() {
        // Cleared so that a second build does not append duplicate blocks.
        adapterInfos.clear()
        adapterInfos.add(
            DetailAdapterInfo(
                null,
                901
            )
        )
        adapterInfos.add(
            DetailAdapterInfo(
                null,
                903
            )
        )
        adapterInfos.add(
            DetailAdapterInfo(
                null,
                904
            )
        )
        // Type 13 with a statistic gives 901, 903, 904, 908, 902; type 10 gives 901, 903, 904,
        // 902; other types insert 8 before 902 only when the manager has data.
        if (type == 10 || type == 13) {
            if (type == 13 && statistic != null) {
                adapterInfos.add(
                    DetailAdapterInfo(
                        statistic,
                        908
                    )
                )
            }
        } else {
            // calculate must run before isEmpty, and it also fills the manager that the adapter
            // renders from.
            detailContentUiManager.calculate(roomSkip, true)
            if (!detailContentUiManager.isEmpty()) {
                adapterInfos.add(
                    DetailAdapterInfo(
                        null,
                        8
                    )
                )
            }
        }
        adapterInfos.add(
            DetailAdapterInfo(
                null,
                902
            )
        )
        // Flags the same manager object that is passed to the adapter, so share mode is set before
        // binding.
        detailContentUiManager.setShare(true)
    }

    private fun refreshAdapter() {
        buildDetailItems()
        // The first call binds a new adapter; later calls pass the same rebuilt list to
        // setNewData.
        if (adapter == null) {
            adapter = DetailNewAdapter(
                adapterInfos,
                roomSkip,
                SpHelper.getUserJson().fromJson(),
                detailContentUiManager,
                type,
                durationType
            )
            findViewById<RecyclerView>(R.id.rcy_detail).adapter = adapter
        } else
            adapter!!.setNewData(adapterInfos)
    }

    private fun saveBitmap(bmp: Bitmap) {
        // mkdir creates one level under cacheDir, which is enough for this single subfolder.
        val storageDir = File(cacheDir, "images/")
        if (!storageDir.exists()) {
            storageDir.mkdir()
        }
        // A millisecond timestamp names the file, so two saves in the same millisecond would write
        // to the same path.
        val fileName: String = System.currentTimeMillis().toString() + ".jpg"
        val file = File(storageDir, fileName)
        // Write errors are only printed; sharing still runs and stops in getFileUri if no file
        // exists.
        try {
            FileOutputStream(file).use { fileOutputStream ->
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                fileOutputStream.flush()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        shareImage(getFileUri(this, file)?.let { Uri.parse(it) })
    }


    /**
     * Returns a string that saveBitmap parses back into a Uri; a null or missing file gives null,
     * and the share is then skipped.
     */
    fun getFileUri(context: Context, file: File?): String? {
        if (file == null || !file.exists()) {
            return null
        }
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 a content URI is built; the authority must match a FileProvider in the
            // manifest whose paths cover cache/images.
            FileProvider.getUriForFile(
                context,
                "com.galvilio.norleRix.fileprovider",
                file
            )
        } else {
            Uri.fromFile(file)
        }
        return uri.toString()
    }

    private fun shareImage(uri: Uri?) {
        if (uri == null) {
            return
        }
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        // Lets the receiving app read the content URI without holding storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // For a FileProvider URI the type comes from the extension, so ".jpg" gives image/jpeg.
        intent.setDataAndType(uri, contentResolver.getType(uri))
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivityForResult(
            Intent.createChooser(
                intent,
                StringResUtils.getStringWithFallback("share", this, 2131953211)
            ),
            9983
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 9983) {
            // Any result closes the screen; only results other than OK are logged.
            if (resultCode != Activity.RESULT_OK) {
                LogHelper.logInfo("share", "$resultCode resultCode")
            }
            finish()
        }
    }
}
