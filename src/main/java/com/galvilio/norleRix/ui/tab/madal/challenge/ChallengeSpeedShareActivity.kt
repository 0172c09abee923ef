/*
 * Builds a shareable card of the user's speed-challenge medals, renders it to an image and hands
 * it to the system share sheet. onCreate reads an optional single medal and a challenge type from
 * the intent, then setupViews sizes the background art, fills in the avatar and nickname, and
 * calls updateHeader and refreshChallengeList. A one-shot layout listener waits for the first
 * layout pass plus one second, captures rl_share as a bitmap and passes it to saveBitmap.
 * saveBitmap writes a JPEG to the cache directory and calls shareImage to open a chooser. The
 * activity finishes when the chooser returns under REQUEST_SHARE.
 */
package com.galvilio.norleRix.ui.tab.madal.challenge

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.ScreenUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.madel.MedalManager
import com.galvilio.norleRix.utils.GsonHolder
import com.qmuiteam.qmui.util.QMUIDrawableHelper
import com.yanyusong.y_divideritemdecoration.Y_Divider
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration
import app.di2.Repository
import kotlinx.android.synthetic.main.activity_challenge_speed_share.*
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject

class ChallengeSpeedShareActivity : BaseEasyActivity() {

    @Inject
    lateinit var repository: Repository
    override fun getLayoutId() = layoutId

    private val medalManager = MedalManager.getInstance()
    /**
     * Single medal passed as "value"; when it is null the grid shows every obtained level from
     * MedalManager instead.
     */
    private var metal:RoomMetal? = null
    /**
     * The value 5 selects speed mode in both updateHeader and refreshChallengeList, and any other
     * value selects the endurance lists and slogan; 5 stays when no "type" extra is present.
     */
    private var challengeType = 5
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.extras != null) {
            if (intent.extras!!.containsKey("value")) {
                metal = intent.getParcelableExtra<RoomMetal>("value")
            }
        }
        if (intent.extras != null) {
            if (intent.extras!!.containsKey("type")) {
                challengeType = intent.getIntExtra("type", 5)
            }
        }

        // 在布局中初始化视图
        setupViews()
    }
    private fun setupViews() {
        // Heights keep fixed ratios to screen width with integer division; for example, a 1080 px
        // wide screen gives 1080*176/390 = 487 and 1080*222/390 = 614.
        iv_share_bg_top.layoutParams.height =
            ScreenUtils.getAppScreenWidth()*176 / 390
        iv_share_bg_bottom.layoutParams.height =
            ScreenUtils.getAppScreenWidth()*222 / 390
        val userJson = SpHelper.getUserJson()
        // 解析失败时使用空的用户对象
        val user = try {
            GsonHolder.getGson().fromJson(userJson, RoomUser::class.java)
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            // The reflective fallback needs RoomUser to have a no-argument constructor, otherwise
            // newInstance throws here.
            RoomUser::class.java.newInstance()
        }
        ImageLoader.loadAvatar(this, user.photo, iv_user_avatar, user.sex)
        tv_user_name.text = user.nickname

        updateHeader()
        refreshChallengeList()
        //截图需要等全部绘制完成
        rl_share.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                //调用removeOnGlobalLayoutListener后不影响rl_share.width
                rl_share.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // The one-second delay gives the avatar and list time to draw; if the view still
                // has no size, nothing is captured or shared.
                Handler(Looper.getMainLooper()).postDelayed ( {
                    if(rl_share.width<=0|| rl_share.height<=0) return@postDelayed
                    val b: Bitmap? = QMUIDrawableHelper.createBitmapFromView(rl_share)
                    b?.also {
                        LogHelper.logInfo(localClassName,"开始截屏")
                        saveBitmap(it)
                    }
                },1000)
            }
        })
    }
    private fun getFileUri7(context: Context, outFile: File?): String? {
        return if (outFile != null && outFile.exists()) {
            var uri: Uri?
            uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(
                    context,
                    "com.galvilio.norleRix.fileprovider", outFile
                )
            } else {
                Uri.fromFile(outFile)
            }
            uri.toString()
        } else null
    }
    private var adapter: ChallengeShareAdapter?=null
    /**
     * Each cell gets a white 16 bottom line and 8 left and right lines, which form the gaps
     * between grid cells.
     */
    class DividerItemDecoration(private val context: Context) : Y_DividerItemDecoration(context) {
        override fun getDivider(itemPosition: Int): Y_Divider? {
            return Y_DividerBuilder()
                .setBottomSideLine(true, Color.WHITE, 16f, 0f, 0f)
                .setLeftSideLine(true, Color.WHITE, 8f,   0f, 0f)
                .setRightSideLine(true, Color.WHITE,  8f, 0f, 0f)
                .create()
        }
    }
    private val layoutId = R.layout.activity_challenge_speed_share
    /**
     * A passed medal becomes a one-item list; with one item or none the grid has one column,
     * otherwise two.
     */
    private fun refreshChallengeList() {
        val speedMode = challengeType == 5
        val data = if(metal == null) {
            if (speedMode) medalManager.listSpeedLevelGot else medalManager.listSpeedEnduranceLevelGot
        } else arrayListOf<RoomMetal>().apply{add(metal!!)}

        // The first call creates the adapter and adds the decoration once; later calls only swap
        // data, so decorations do not stack.
        if(adapter==null){
            adapter =  ChallengeShareAdapter(data)
            rcy_challenge.addItemDecoration(DividerItemDecoration(this))
            rcy_challenge.layoutManager = StaggeredGridLayoutManager(if(data.size<=1) 1  else 2,StaggeredGridLayoutManager.VERTICAL)
            rcy_challenge.adapter = adapter

        }else{
            adapter!!.setNewData(data)
        }
    }
    private fun updateHeader() {
        val speedMode = challengeType == 5
        tv_challenge_slogan.text =  StringResUtils.getTranslatedString(if (speedMode) R.string.ICCloud_Text_Show_slogan_Challenge_Speed2 else R.string.ICCloud_Text_Show_slogan2)
        tv_current_duan.text = StringResUtils.getTranslatedString(R.string.ICCloud_Text_Show_JiaoDuan)
        // When there is no last level, the value text keeps whatever the layout set.
        val lastMetal = if (speedMode) medalManager.lastSpeedLevel  else medalManager.lastSpeedEnduranceLevel
        lastMetal?.also {
            tv_current_duan_value.text =   StringResUtils.getStringByKey(it.code_key)
        }
    }
    /**
     * 保存截图到缓存目录并分享
     */
    private fun saveBitmap(bmp: Bitmap) {
        // mkdir creates only this single directory level under cacheDir.
        val appDir = File(cacheDir,"images/")
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        // A timestamp name gives each capture its own file; nothing here deletes older ones.
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(appDir, fileName)
        // Write errors are only printed and sharing is still attempted; if the file was never
        // created, getFileUri7 returns null and shareImage does nothing.
        try {
            FileOutputStream(file).use { fos ->
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val ishareImage: Uri? = getFileUri7(this, file)?.let { Uri.parse(it) }
        shareImage(ishareImage)
    }

    private fun shareImage(imageUri: Uri?) {
        if (imageUri == null) {
            return
        }
        var shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        // The read grant lets the receiving app open the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.setDataAndType(imageUri, contentResolver.getType(imageUri))
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri) //添加分享内容
        //创建分享的Dialog
        shareIntent = Intent.createChooser(shareIntent,  StringResUtils.getStringWithFallback("share", this
            , R.string.ShareType_Share))
        // Started for a result so onActivityResult can close this screen once sharing ends.
        startActivityForResult(shareIntent,REQUEST_SHARE)
    }
    companion object {
        const val REQUEST_SHARE= 9983
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SHARE) {

            // The activity finishes for every result code; non-OK codes are only logged.
            if (resultCode != RESULT_OK) {
                LogHelper.logInfo("share",resultCode.toString()+" resultCode")

            }
            finish()
        }
    }
}
