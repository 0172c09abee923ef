/*
 * Shows one or two share pages in a ViewPager: a classic page built by SharePartner for the share
 * type from the intent, and a customize page when SharePartner reports one for that type. The
 * header tabs and the pager keep each other's selection in step. The save and share buttons first
 * check the element count on the customize page, then render the current page's bitmap on a worker
 * thread and post the outcome back to the main thread. The isSaving flag is shared by both flows,
 * so only one can run until its main-thread callback clears it.
 */
package com.galvilio.norleRix.ui.share.template

import org.greenrobot.eventbus.EventBus
import share.SharePartner
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import app.media.ImageSaver
import app.media.ImageShare
import app.permission.PermissionRequest
import app.picker.PictureSelectorHost
import app.theme.ThemeManager
import app.common.BackgroundTaskRunner
import com.blankj.utilcode.util.SizeUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.ui.share.template.base.ICAShareBaseFragment
import com.galvilio.norleRix.ui.share.template.customize.ICAShareCustomizeFragment
import com.galvilio.norleRix.ui.widget.ICATranslateTextView
import com.galvilio.norleRix.ui.widget.share_template.ICAShareTemplateHeaderLayout
import com.galvilio.norleRix.utils.ICFragmentClearUnit
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.share_template.ICAShareCustomizeResult
import com.qmuiteam.qmui.kotlin.onClick
import com.luck.picture.lib.entity.LocalMedia

/**
 * 分享模板页面, 可在模板页与自定义页之间切换
 */
class ICAShareTemplateActivity : BaseEasyActivity() {

    /**
     * Stays -1 when the intent carries no INTENT_SHARE_TYPE, and onCreate then finishes the
     * activity.
     */
    private var shareType = -1
    private val shareTemplatePartner: SharePartner = SharePartner.getInstance()
    private val fragments: MutableList<ICAShareBaseFragment> = ArrayList()
    /**
     * Set only when a customize page exists; while null, the buttons skip the element check and
     * picked images are dropped.
     */
    private var customizeFragment: ICAShareCustomizeFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeManager.getDefaultStyleRes())
        StatusBarHelper.setStatusBarColor(this, 2131100564, false)
        super.onCreate(savedInstanceState)
        val intent = intent
        // 页面类型
        shareType = intent.getIntExtra("INTENT_SHARE_TYPE", -1)
        // Returning before setupViews means no listeners or pages are created for an activity that
        // is closing.
        if (shareType == -1) {
            finish()
            return
        }
        setupViews()
    }

    override fun getLayoutId(): Int {
        return 2131558532
    }

    override fun initData() {
        super.initData()

        // 第一次高亮显示
        findViewById<ICAShareTemplateHeaderLayout>(R.id.view_share_template_header).enableHighlight()
    }

    /**
     * View
     */
    private fun setupViews() {
        findViewById<AppCompatTextView>(R.id.tv_title).text = StringResUtils.getTranslatedString(2131953211) // 顶部标题名
        findViewById<AppCompatImageView>(R.id.iv_back).onClick { onBackPressed() }
        findViewById<AppCompatImageView>(R.id.iv_right).visibility = View.GONE
        // 头部切换项
        findViewById<ICAShareTemplateHeaderLayout>(R.id.view_share_template_header).setTabTitles(
            2131952267,
            2131953217
        )
        // The tab index is used directly as the pager item, so tab 0 maps to the classic page and
        // tab 1 to the customize page.
        findViewById<ICAShareTemplateHeaderLayout>(R.id.view_share_template_header).setOnSwitchHeaderListener { index: Int ->
            switchTo(
                this,
                index
            )
        }

        // 底部按钮
        findViewById<ICATranslateTextView>(R.id.tv_share_save).setTextColor(ThemeManager.getDefaultSecondColor())
        findViewById<ICATranslateTextView>(R.id.tv_share_save).background = ViewHelper.createStrokedRoundedDrawable(
            Color.WHITE,
            SizeUtils.dp2px(12f),
            SizeUtils.dp2px(1f),
            ThemeManager.getDefaultSecondColor()
        )
        findViewById<ICATranslateTextView>(R.id.tv_share_share).setTextColor(Color.WHITE)
        findViewById<ICATranslateTextView>(R.id.tv_share_share).background =
            ViewHelper.createRoundedDrawable(ThemeManager.getDefaultSecondColor(), SizeUtils.dp2px(12f))
        findViewById<ICATranslateTextView>(R.id.tv_share_save).onClick {
            // Item 1 exists only on two-page types; the null check covers single-page types, where
            // customizeFragment stays null.
            if (findViewById<ViewPager>(R.id.vp_share).currentItem == 1 && customizeFragment != null) {
                // 检验自定义元素数量
                val fragment: ICAShareCustomizeFragment = customizeFragment!!
                if (!fragment.isElementCountValid()) {
                    ToastUtil.showShortToast(StringResUtils.getTranslatedString(2131953219))
                    return@onClick
                }
            }
            // 先请求权限, 然后保存
            PermissionRequest.getInstance()
                .requestWithTheme(this, true, "FUNCTION_SAVE_FILE") { permission, granted ->
                    if ("FUNCTION_SAVE_FILE" == permission
                        && granted
                    ) {
                        startSave()
                    }
                }
        }
        findViewById<ICATranslateTextView>(R.id.tv_share_share).onClick {
            if (findViewById<ViewPager>(R.id.vp_share).currentItem == 1 && customizeFragment != null) {
                // 检验自定义元素数量
                val fragment: ICAShareCustomizeFragment = customizeFragment!!
                if (!fragment.isElementCountValid()) {
                    ToastUtil.showShortToast(StringResUtils.getTranslatedString(2131953219))
                    return@onClick
                }
            }
            // Sharing goes straight to the worker without the storage permission request that
            // saving makes.
            startShare()
        }

        // 设置ViewPager
        setupPager()

        EventBus.getDefault().post(MessageEvent(9101, -1))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 188 is read as a picture pick; only the first picked item is used.
        if (requestCode == 188) {
            if (resultCode == RESULT_OK) {
                val result: List<LocalMedia> = PictureSelectorHost.obtainResultList(data)
                val localMedia = result[0]
                val pictureType = result[0].mimeType
                // Items whose mime type is empty or not image/ are ignored without feedback.
                if (!pictureType.isNullOrEmpty() && pictureType.startsWith("image/")) {
                    // 依次取第一个非空的图片路径
                    val path: String = if (!localMedia.c().isNullOrEmpty()) {
                        localMedia.c()
                    } else if (!localMedia.d().isNullOrEmpty()) {
                        localMedia.d()
                    } else {
                        localMedia.l()
                    }
                    customizeFragment?.setBgImageUrl(path)
                }
            }
        } else if (requestCode == REQUEST_CODE) {
            // This request code only produces a log line; the share outcome does not change any
            // state.
            LogHelper.logInfo(javaClass.simpleName, "share result $resultCode resultCode")
        }
    }

    /**
     * 设置PagerView
     */
    fun setupPager() {
        // Swipe-back starts enabled for page 0; onPageSelected turns it off on any other page, so
        // a swipe there pages back instead of closing.
        setSwipeBackEnable(true)
        val hasTabHeader: Boolean = shareTemplatePartner.hasCustomizePage(shareType)
        findViewById<ICAShareTemplateHeaderLayout>(R.id.view_share_template_header).visibility =
            if (hasTabHeader) View.VISIBLE else View.GONE

        // 使用顶部按钮, 则出现两个页面, 否则只显示第一个页面
        // 设置Adapter前先清除已有的Fragment
        ICFragmentClearUnit.clearFragments(supportFragmentManager)
        // 清空历史保存的Fragment实体, 重建Fragment
        fragments.clear()
        // 第一个页面
        fragments.add(shareTemplatePartner.getFragmentClassic(shareType, intent))
        if (hasTabHeader) {
            // 创建第二个页面
            customizeFragment = ICAShareCustomizeFragment.newInstance(intent)
            fragments.add(customizeFragment!!)
        }
        findViewById<ViewPager>(R.id.vp_share).adapter =
            SimpleViewPagerAdapter(supportFragmentManager, fragments)
        // 默认显示第一个Page
        findViewById<ViewPager>(R.id.vp_share).setCurrentItem(0)
        //  设置ViewPager的缓存界面数：即设置需要预加载的Page个数, 默认值为1
        findViewById<ViewPager>(R.id.vp_share).setOffscreenPageLimit(fragments.size)
        // 清空可能添加过的监听器
        findViewById<ViewPager>(R.id.vp_share).clearOnPageChangeListeners()
        // 切换ViewPager的事件
        findViewById<ViewPager>(R.id.vp_share).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // This is the pager-to-header half of the sync; switchTo handles header-to-pager.
                findViewById<ICAShareTemplateHeaderLayout>(R.id.view_share_template_header).setSelectedIndex(position)
                setSwipeBackEnable(position == 0)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * 获取第一个页面的自定义结果
     */
    val shareResult: ICAShareCustomizeResult?
        get() {
            // Always reads page 0, whichever page is showing, and gives null before setupPager has
            // filled the list.
            if (fragments.size > 0) {
                return fragments.get(0).getCustomizeResult()
            }
            return null
        }

    override fun onBackPressed() {
        super.onBackPressed()
        // Both the system back key and iv_back come here, so the SharePartner instance is released
        // on that path only, not in onDestroy.
        SharePartner.getInstance().release()
    }

    override fun onDestroy() {
        super.onDestroy()
        ICFragmentClearUnit.clearFragments(supportFragmentManager)
    }


    /**
     * 切换到首页或者自定义页面
     */
    private fun switchTo(context: ICAShareTemplateActivity, index: Int) {
        context.findViewById<ViewPager>(R.id.vp_share).setCurrentItem(index)
    }

    /**
     * Runs on the worker thread. It reads the page the pager shows now, and a page whose
     * getSelected() is false yields null, which callers report as a failed save.
     */
    private fun getCurrentBitmap(): Bitmap? {
        val fragment: ICAShareBaseFragment =
            fragments.get(findViewById<ViewPager>(R.id.vp_share).currentItem)
        if (!fragment.getSelected()) {
            return null
        }
        return fragment.getBitmap()
    }

    /**
     * Runs on the worker thread. Whatever the outcome, it ends in postSaveResult, so isSaving is
     * always cleared.
     */
    private fun saveBitmapToGallery(context: ICAShareTemplateActivity) {
        val bitmap: Bitmap? = context.getCurrentBitmap()
        if (bitmap == null) {
            context.postSaveResult(false)
            return
        }
        // 保存图片至本地相册
        ImageSaver.saveImage(context, bitmap)
        // Passing true here is the only route to the saved toast; a null bitmap passes false and
        // ends silently.
        context.postSaveResult(true)
    }

    /**
     * Runs on the main thread and closes both a save and a share that found no bitmap, so the flag
     * reset and loading hide must stay here.
     */
    private fun onBitmapSaved(isShowToast: Boolean, context: ICAShareTemplateActivity) {
        if (isShowToast) {
            ToastUtil.showShortToast(StringResUtils.getTranslatedString(2131953192))
        }
        context.isSaving = false
        context.hideLoading()
    }

    /**
     * 回到主线程处理结果
     *
     * @param isShowToast
     */
    fun postSaveResult(isShowToast: Boolean) {
        val context = this
        // Posting to main keeps the toast, the loading view and the isSaving write on the UI
        // thread, even though the caller is a worker.
        BackgroundTaskRunner.getInstance().postToMain { onBitmapSaved(isShowToast, context) }
    }

    /**
     * Written only on the main thread: set in startSave or startShare and cleared in onBitmapSaved
     * or onBitmapShared. A second tap while it is true is ignored.
     */
    private var isSaving: Boolean = false
    private fun startSave() {
        if (this.isSaving) {
            return
        }
        this.isSaving = true
        showLoading()
        val context = this
        BackgroundTaskRunner.getInstance().postToWork { saveBitmapToGallery(context) }
    }

    /**
     * 异步保存图片并分享
     */
    private fun startShare() {
        // Checking the same flag as startSave means a share tapped during a save, or a save tapped
        // during a share, does nothing.
        if (this.isSaving) {
            return
        }
        this.isSaving = true
        showLoading()
        val context = this
        BackgroundTaskRunner.getInstance().postToWork { shareBitmap(context) }
    }

    /**
     * Runs on the worker thread. A null bitmap reuses postSaveResult(false), so the flag is
     * cleared without a toast.
     */
    private fun shareBitmap(context: ICAShareTemplateActivity) {
        val sBitmap: Bitmap? = context.getCurrentBitmap()
        if (sBitmap == null) {
            context.postSaveResult(false)
            return
        }
        // 保存图片为文件, 获取Uri
        val uri: String? = ImageShare.saveAndGetUri(context, sBitmap)
        // 切换主线程
        BackgroundTaskRunner.getInstance().postToMain { onBitmapShared(context, uri) }
    }

    /**
     * Clears the flag before sharing; a null or empty uri ends the flow quietly, with no share
     * sheet and no message.
     */
    private fun onBitmapShared(context: ICAShareTemplateActivity, uri: String?) {
        context.isSaving = false
        context.hideLoading()
        if (!TextUtils.isEmpty(uri)) {
            ImageShare.shareImage(context, uri)
        }
    }

    companion object {
        /**
         * Only compared in onActivityResult; nothing here starts an activity with this code.
         */
        private const val REQUEST_CODE: Int = 9983

        /**
         * Launches the intent exactly as given, so the caller must add INTENT_SHARE_TYPE, or
         * onCreate finishes at once.
         */
        fun start(activity: Activity, intent: Intent) {
            activity.startActivity(intent)
        }
    }
}
