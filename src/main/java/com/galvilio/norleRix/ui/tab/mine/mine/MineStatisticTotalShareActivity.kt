/*
 * Shows the signed-in user's avatar, nickname and total statistics in a share layout, then turns
 * that layout into an image and opens the system share chooser for it. After the first layout pass
 * it waits one second, renders rl_share into a bitmap, writes it as a JPEG under the cache
 * folder's images directory and builds a shareable URI for it. The chooser is started with request
 * code 9983. When a result with that code comes back, the activity closes whatever the outcome, so
 * the screen exists only to produce and share the image.
 */
package com.galvilio.norleRix.ui.tab.mine.mine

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
import com.blankj.utilcode.util.ScreenUtils
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.statistic.StatisticManager
import com.qmuiteam.qmui.util.QMUIDrawableHelper
import kotlinx.android.synthetic.main.module_activity_mine_statistic_total_share.*
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class MineStatisticTotalShareActivity : BaseEasyActivity() {
    companion object {}

    override fun getLayoutId(): Int {
        return 2131558509
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both banner heights scale with screen width; on a 1080 px wide screen the top gets
        // 1080*176/390 = 487 px and the bottom 1080*222/390 = 614 px after integer division. They
        // are set before the first layout, so the measured size already uses them.
        iv_share_bg_top.layoutParams.height = ScreenUtils.getAppScreenWidth() * 176 / 390
        iv_share_bg_bottom.layoutParams.height = ScreenUtils.getAppScreenWidth() * 222 / 390


        //用户信息
        val userJson = SpHelper.getUserJson()
        // If the stored user JSON cannot be parsed, the error is logged and a RoomUser from its
        // no-argument constructor is used, so the header still renders.
        val userBean: RoomUser = try {
            GsonHolder.getGson().fromJson(userJson, RoomUser::class.java)
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            RoomUser::class.java.newInstance()
        }
        val userAvatar = userBean.photo
        val userSex = userBean.sex
        ImageLoader.loadAvatar(this, userAvatar, iv_user_avatar, userSex)
        tv_user_name.text = userBean.nickname

        // Statistics are bound before the layout listener is added, so the view already holds its
        // data when the capture runs.
        bindStatistics()
        // 布局完成后截屏分享
        rl_share.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself on its first call, so later layout passes do not
                    // schedule further captures or share prompts.
                    rl_share.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    //延迟 1 秒后截屏
                    Handler(Looper.getMainLooper()).postDelayed({

                        // ********** 截图 **********
                        if (rl_share.width > 0 && rl_share.height > 0) {

                            // The capture runs on the main thread one second after that first
                            // layout. The size check skips a view with zero width or height, and a
                            // null bitmap is skipped too. In either case nothing is shared and the
                            // activity stays open.
                            val bitmap = QMUIDrawableHelper.createBitmapFromView(rl_share)
                            if (bitmap != null) {
                                LogHelper.logInfo(localClassName, "开始截屏")
                                saveBitmapToCache(bitmap)
                            }

                        }

                    }, 1000)
                }
            })
    }

    /**
     * Each capture gets a new file named after the current time in milliseconds. If writing or
     * compressing fails, the file is deleted, getFileUri then returns null, and shareImage returns
     * without opening a chooser.
     */
    private fun saveBitmapToCache(bmp: Bitmap) {
        val path = File(cacheDir, "images/")
        if (!path.exists()) { //如果文件夹不存在，创建文件夹
            path.mkdir()
        }
        val name = System.currentTimeMillis().toString() + ".jpg"
        val imageFile = File(path, name)
        try {
            FileOutputStream(imageFile).use { fos ->
                if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) throw IOException("Bitmap compress failed")
                fos.flush()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            imageFile.delete()
        } catch (e: IOException) {
            e.printStackTrace()
            imageFile.delete()
        }
        val url = getFileUri(this, imageFile)
        val uri: Uri? = url?.let { Uri.parse(it) }
        shareImage(uri)
    }

    private fun getFileUri(context: Context, file: File?): String? {
        if (file == null || !file.exists()) {
            return null
        }

        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, "com.galvilio.norleRix.fileprovider", file)
        } else {
            Uri.fromFile(file)
        }

        return uri.toString()
    }


    /**
     * The read-permission flag lets the chosen app open the content URI. The MIME type is looked
     * up from the URI through the content resolver. The chooser result returns to onActivityResult
     * under 9983.
     */
    private fun shareImage(image: Uri?) {
        if (image == null) return
        val shareIntent = Intent()
        shareIntent.setAction(Intent.ACTION_SEND)
        //添加权限
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.setDataAndType(image, contentResolver.getType(image))
        shareIntent.putExtra(Intent.EXTRA_STREAM, image)
        startActivityForResult(
            Intent.createChooser(
                shareIntent, StringResUtils.getStringWithFallback(
                    "share",
                    this,
                    2131953211
                )
            ), 9983
        )
    }

    private fun bindStatistics() {
        val instance = StatisticManager.getInstance()
        v_statistic_total_layout.setShare(true)
        v_statistic_total_layout.setData(instance.totalStatistic)
    }

    /**
     * Any result for 9983 closes the activity; a non-OK result is only logged first.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 9983) {
            if (resultCode != Activity.RESULT_OK) {
                LogHelper.logInfo("share", "$resultCode resultCode")
            }
            finish()
        }
    }

}
