/*
 * Renders a shareable check-in card for the day key passed as "value", then hands a picture of it
 * to the system share sheet. onCreate parses the day, sizes the background images, fills in avatar
 * and name from the stored user JSON, and lists the three rows in share mode. After the card's
 * first layout it waits 1.2 s, draws the card into a bitmap, writes it as a JPEG under the cache
 * directory, and starts a chooser with request code 9983. When the chooser returns, the activity
 * finishes whatever the result.
 */
package com.galvilio.norleRix.ui.share.checkin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import com.galvilio.norleRix.utils.statistic.StatisticDetailHelper
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.qmuiteam.qmui.util.QMUIDrawableHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import app.di2.Repository
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class ICACheckInDataShareActivity : BaseEasyActivity() {
    @get:JvmName("layoutRes")
    private val layoutId: Int
        get() = R.layout.ica_ac_check_in_detail_share

    /**
     * Backing list for the adapter; setupAdapter refills it.
     */
    val items: MutableList<DetailAdapterInfo> = arrayListOf()
    lateinit var adapter: ICACheckInDataAdapter
    lateinit var repository: Repository
    /**
     * Set from the "value" extra in onCreate before setupAdapter copies it into the adapter.
     */
    var selectedDay: CalendarDay = CalendarDay.today()

    /**
     * Returns null if the file is missing; on API 24 and later a FileProvider content Uri is used,
     * since file Uris cannot be shared there, and the authority must match the declared provider.
     */
    private fun getFileUri(context: Context, file: File?): String? {
        if (file == null || !file.exists()) return null
        val uri = if (Build.VERSION.SDK_INT >= 24) {
            FileProvider.getUriForFile(context, "com.galvilio.norleRix.fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
        return uri.toString()
    }

    /**
     * Rows are the same fixed three types as on the live screen.
     */
    private fun setupAdapter() {
        items.clear()
        items.add(DetailAdapterInfo(null, 2001))
        items.add(DetailAdapterInfo(null, 2002))
        items.add(DetailAdapterInfo(null, 2003))

        val rcv = findViewById<RecyclerView>(R.id.rcy_check_in)
        if (rcv.adapter == null) {
            adapter = ICACheckInDataAdapter(items, true)
            // Copied before the adapter is attached, so the first bind of the calendar and
            // statistics rows uses the parsed day.
            adapter.selectedDay = selectedDay
            rcv.adapter = adapter
        } else {
            adapter.setNewData(items)
        }
    }

    private fun saveBitmap(bmp: Bitmap) {
        // Images go under cacheDir/images with a name made from the current milliseconds.
        var imagesDir = File(cacheDir, "images/")
        if (!imagesDir.exists()) {
            imagesDir.mkdir()
        }
        var fileName = System.currentTimeMillis().toString() + ".jpg"
        var file = File(imagesDir, fileName)
        try {
            FileOutputStream(file).use { fos ->
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }
        // The Uri goes through its string form and back before sharing.
        val uri = getFileUri(this, file)?.let { Uri.parse(it) }
        shareImage(uri)
    }

    private fun shareImage(uri: Uri?) {
        // Without a Uri no chooser starts, so onActivityResult never finishes the screen.
        if (uri == null) return
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            // The read grant lets the receiving app open the content Uri.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setDataAndType(uri, contentResolver.getType(uri))
            putExtra(Intent.EXTRA_STREAM, uri)
        }
        startActivityForResult(
            Intent.createChooser(
                shareIntent,
                StringResUtils.getStringWithFallback("share", this, R.string.share_to)
            ), 9983
        )
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result, OK or not, ends the screen; other result codes are only logged.
        if (requestCode == 9983) {
            if (resultCode != Activity.RESULT_OK) {
                LogHelper.logInfo("share", "$resultCode resultCode")
            }
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val value = intent.extras?.getString("value")
        // A missing or empty key closes the screen before any view is set up.
        if (TextUtils.isEmpty(value)) {
            finish()
            return
        }

        // The non-null assertion requires the key to parse into a day.
        val day = StatisticDetailHelper.parseCalendarDay(value!!)
        selectedDay = day!!
        val rcv = findViewById<RecyclerView>(R.id.rcy_check_in)
        rcv.isNestedScrollingEnabled = false
        val screenWidth = ScreenUtils.getAppScreenWidth()
        // Heights scale with screen width: at 1080 px, the top is 1080 * 176 / 390 = 487 and the
        // bottom 1080 * 222 / 390 = 614, after integer division.
        findViewById<ImageView>(R.id.iv_share_bg_top).getLayoutParams().height = screenWidth * 176 / 390
        findViewById<ImageView>(R.id.iv_share_bg_bottom).getLayoutParams().height = screenWidth * 222 / 390

        // init profile
        val userJson = SpHelper.getUser()
        var mRoomUser: RoomUser? = null
        try {
            // If the stored JSON fails to parse, a RoomUser built by its no-argument constructor
            // is used instead.
            mRoomUser = GsonHolder.getGson().fromJson(userJson, RoomUser::class.java)
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            mRoomUser = RoomUser::class.java.newInstance()
        }
        val photo = mRoomUser!!.photo
        ImageLoader.loadAvatar(this, photo, findViewById<QMUIRadiusImageView>(R.id.iv_user_avatar), mRoomUser.sex)
        findViewById<TextView>(R.id.tv_user_name).text = mRoomUser.nickname
        setupAdapter()

        // capture the share view 1.2 s after its first layout
        val rl_share = findViewById<RelativeLayout>(R.id.rl_share)
        rl_share.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener at once means the capture is scheduled only once.
                rl_share.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val h = Handler(Looper.getMainLooper())
                h.postDelayed({
                    val host = this@ICACheckInDataShareActivity
                    // The delayed capture is skipped if the activity has started closing.
                    if (host.isFinishing || host.isDestroyed) return@postDelayed
                    captureScreen(host)
                }, 1200)
            }

            private fun captureScreen(activity: ICACheckInDataShareActivity) {
                val vg_share = activity.findViewById<RelativeLayout>(R.id.rl_share)
                // A card with no size yet is not captured, so nothing is shared.
                if (vg_share.width <= 0 || vg_share.height <= 0) {
                    return
                }

                val bitmap =
                    QMUIDrawableHelper.createBitmapFromView(vg_share)
                // If no bitmap is produced, nothing is saved or shared.
                bitmap?.let { bmp ->
                    LogHelper.logInfo(activity.localClassName, "开始截屏")
                    activity.saveBitmap(bmp)
                }
            }
        })
        ViewHelper.setAlternateToggleIcon(findViewById<AppCompatImageView>(R.id.iv_qr_code))
    }
}
