/*
 * Drives the customize tab of the share-template screen. The tab has a square preview with a
 * chosen background image, the user's avatar and name, and a data view of the selected share
 * elements, with a picture grid and an element list below it. onViewCreated loads the activity's
 * share result into shareElements, either at once or when SharePartner signals that it can, and
 * initViews then sizes the layout and builds the picture grid. Element taps go through
 * SharePartner.selectElement and refresh the preview via updateShareView, while picture taps
 * change the selection and reload the background. getBitmap renders ll_share, and every view
 * lookup here goes through viewCache, which onDestroyView empties.
 */
package com.galvilio.norleRix.ui.share.template.customize

import app.picker.PictureSelectorHost
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.bg_image.ICABgImage
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity
import com.galvilio.norleRix.ui.share.template.base.ICAShareBaseFragment
import com.galvilio.norleRix.ui.widget.ICAStickyScrollView
import com.galvilio.norleRix.ui.widget.share_template.ICAShareCustomizeDataView
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.PictureEngine
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.ViewBitmapUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.share_template.ICAShareCustomizeResult
import com.galvilio.norleRix.utils.share_template.ICAShareElementInfo
import com.luck.picture.lib.b_2
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import app.di2.Repository
import org.greenrobot.eventbus.ThreadMode
import app.permission.PermissionRequest
import share.SharePartner

class ICAShareCustomizeFragment : ICAShareBaseFragment() {

    /**
     * Assigned in onViewCreated before anything reads it; the album request and loadShareResult
     * depend on it.
     */
    private lateinit var shareTemplateActivity: ICAShareTemplateActivity
    /**
     * Created lazily by updatePictureList and reset to null in onDestroyView, so the next view
     * gets a fresh adapter on its new RecyclerView.
     */
    var pictureAdapter: ICAShareCustomizePictureAdapter? = null
    /**
     * Created lazily by updateDataAdapter and reset to null in onDestroyView.
     */
    private var dataAdapter: ICAShareCustomizeDataAdapter? = null

    private lateinit var repository: Repository
    /**
     * Maps view ids to views found under the current fragment view; only non-null lookups are
     * stored.
     */
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    /**
     * 背景图片列表
     */
    private val pictureList = ArrayList<ICABgImage>()

    /**
     * 当前选中的背景图片下标
     */
    private var selectedPicturePosition = -1

    /**
     * 分享元素列表
     */
    private val shareElements = ArrayList<ICAShareElementInfo>()

    /**
     * 分享标题
     */
    private var shareTitle = ""

    /**
     * 分享时间
     */
    private var shareTime = ""

    /**
     * 校验分享元素数量是否在2到4个之间
     */
    fun isElementCountValid(): Boolean {
        // The range is inclusive: counts 2, 3 and 4 pass, while 1 or 5 fail.
        val countElement = SharePartner.getInstance().getSelectedCount(shareElements)
        return countElement in 2..4
    }

    /**
     * Returns a fresh ICAShareCustomizeResult without reading shareElements, shareTitle or
     * shareTime.
     */
    override fun getCustomizeResult(): ICAShareCustomizeResult {
        return ICAShareCustomizeResult()
    }

    private fun requestAlbumFunction() {
        // The album picker starts only when the callback reports this same function name as
        // granted; a denial does nothing.
        PermissionRequest.getInstance().request2(shareTemplateActivity, "FUNCTION_ALBUM") { function, granted ->
            if ("FUNCTION_ALBUM" == function && granted) {
                // One square-cropped jpeg picture from the album, answered in onActivityResult (188).
                PictureSelectorHost.of(shareTemplateActivity).createBuilder(1).setMaxSelectNum(1).setSelectionMode(1)
                    .setImageLoader(PictureEngine.getInstance()).setMimeType(".jpeg").setCropSize(1, 1).startForResult(188)
                // 收到回调后申请相机权限
                b_2.a().d {
                    // Camera permission is asked from inside the callback passed to d, not
                    // alongside the album request.
                    PermissionRequest.getInstance().request2(shareTemplateActivity, "FUNCTION_CAMERA") { cameraFunction, cameraGranted ->
                        if ("FUNCTION_CAMERA" == cameraFunction && cameraGranted) {
                            b_2.a().c()
                        }
                    }
                }
            }
        }
    }

    /**
     * The first call builds the adapter and attaches it to rcy_data; later calls only refresh its
     * limit and rows, so the RecyclerView is wired once per view.
     */
    fun updateDataAdapter() {
        if (dataAdapter == null) {
            dataAdapter = ICAShareCustomizeDataAdapter(SharePartner.getInstance().getAdapterListShareElement(shareElements))
            dataAdapter?.setOnItemChildClickListener { adapter, view, position ->
                // 每行显示两个元素，按点击的控件计算元素下标
                val index = if (view.id == 2131363377) position * 2 else position * 2 + 1
                // Example: tapping the first control in row 3 gives index 6, any other control
                // gives 7. A result of 0 refreshes the preview, 1 shows a toast, and other values
                // are ignored.
                when (SharePartner.getInstance().selectElement(shareElements, index)) {
                    0 -> updateShareView()
                    1 -> ToastUtil.showToast(StringResUtils.getTranslatedString(2131953219))
                }
            }
            // The limit passed is the current selected count, read again on each refresh.
            dataAdapter?.setMaxSelectable(SharePartner.getInstance().getSelectedCount(shareElements))
            (findChildView(R.id.rcy_data) as RecyclerView).adapter = dataAdapter
            (findChildView(R.id.rcy_data) as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
        } else {
            dataAdapter?.setMaxSelectable(SharePartner.getInstance().getSelectedCount(shareElements))
            dataAdapter?.setNewData(SharePartner.getInstance().getAdapterListShareElement(shareElements))
        }
    }

    /**
     * Rebuilds pictureList in place, so the adapter keeps holding the same list object.
     */
    fun updatePictureList() {
        pictureList.clear()

        var listBgImage = SharePartner.getInstance().getListBgImage(selectedPicturePosition)

        pictureList.addAll(listBgImage)

        if (pictureAdapter == null) {
            pictureAdapter = ICAShareCustomizePictureAdapter(pictureList)
            pictureAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Guards against stale positions after the list has been rebuilt.
                    if (position >= 0 && position < pictureList.size) {
                        val bgImage = pictureList[position]
                        if (bgImage.isAddItem) {
                            // 点击是添加类型的item
                            requestAlbumFunction()
                            return
                        }
                        // Tapping the picture that is already selected neither reselects nor
                        // reloads it.
                        if (!bgImage.isSelected) {
                            updateSelectedPicture(position)
                            loadCurrentBgImage()
                        }
                    }

                }
            })
            (findChildView(R.id.rcy_picture) as RecyclerView).adapter = pictureAdapter
            (findChildView(R.id.rcy_picture) as RecyclerView).layoutManager = GridLayoutManager(requireContext(), 3)
        } else {
            // Passes the same pictureList instance that the adapter already holds, so this mainly
            // triggers a redraw.
            pictureAdapter?.setNewData(pictureList)
        }

        // Runs on both the first build and a refresh, so the preview always follows the current
        // selection.
        loadCurrentBgImage()
    }

    /**
     * Updates the time label, the data view and the element list together after the elements or
     * result change.
     */
    fun updateShareView() {
        // Returns before the view exists or once the cache and view are gone; nothing below is
        // null-checked.
        if (findChildView(R.id.tv_time) == null) return

        (findChildView(R.id.tv_time) as TextView).setText(shareTime)
        (findChildView(R.id.tv_time) as TextView).visibility = if (TextUtils.isEmpty(shareTime)) View.GONE else View.VISIBLE

        (findChildView(R.id.view_customize_data) as ICAShareCustomizeDataView).run {
            // The data view gets only the elements SharePartner reports as selected, not the whole
            // list.
            updateContent(shareTitle, SharePartner.getInstance().getSelectedElements(shareElements))
        }
        // The adapter's limit and rows stay in step with the data view just updated.
        updateDataAdapter()
    }

    /**
     * SharePartner marks the item at position as selected in pictureList; the adapter is then
     * redrawn from it.
     */
    fun updateSelectedPicture(position: Int) {
        SharePartner.getInstance().selectBgImage(pictureList, position)
        pictureAdapter?.setNewData(pictureList)
    }

    fun loadCurrentBgImage() {
        // Reads the URL of whichever item is currently marked selected in pictureList.
        val bgImageUrl = SharePartner.getInstance().getSelectedBgImageUrl(pictureList)
        loadBgImage(bgImageUrl)
    }

    /**
     * 设置背景图
     */
    fun setBgImageUrl(strUrl: String) {
        // An empty URL leaves both the preview and the selection unchanged.
        if (TextUtils.isEmpty(strUrl)) return
        loadBgImage(strUrl)
        // 添加第一位为默认选中，并更新展示适配器；
        updateSelectedPicture(0)
    }

    /**
     * 加载背景图
     */
    fun loadBgImage(strUrl: String) {
        // Glide loads into iv_custom_bg, and the listener also hands the bitmap to the data view
        // for its own background.
        ImageLoader.loadBitmap(strUrl, findChildView(R.id.iv_custom_bg) as ImageView, object : RequestListener<Bitmap> {
            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                (findChildView(R.id.view_customize_data) as ICAShareCustomizeDataView).setBgImage(resource)
                // Returning false lets Glide still deliver the bitmap to the target ImageView.
                return false
            }

            // On failure the data view keeps whatever background it had; returning false leaves
            // Glide's normal error handling on the target.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                return false
            }
        })
    }

    /**
     * 响应eventbus的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Only code 9102 is acted on, by rebuilding the picture list; every other code is ignored.
        when (event.code) {
            9102 -> updatePictureList()
            else -> {}
        }
    }

    /**
     * 生成分享图片
     */
    override fun getBitmap(): android.graphics.Bitmap? {
        // Returns null when the view is not available, for example before onViewCreated or after
        // the cache has been cleared.
        if (findChildView(R.id.ll_share) == null) return null
        return ViewBitmapUtils.getViewBitmap(findChildView(R.id.ll_share) as LinearLayoutCompat)
    }

    /**
     * 清除view的缓存
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    // 生成Fragment的静态函数
    companion object {
        /**
         * Passes the launching intent's extras on as the fragment arguments; a null extras bundle
         * gives null arguments.
         */
        fun newInstance(intent: Intent): ICAShareCustomizeFragment {
            val fragment = ICAShareCustomizeFragment()
            fragment.arguments = intent.extras
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment host attaches the returned view.
        return inflater.inflate(2131558702, container, false)
    }


    /**
     * Unregisters from EventBus, releases the data view's background, drops cached views and nulls
     * both adapters so a recreated view builds new ones.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        (findChildView(R.id.view_customize_data) as ICAShareCustomizeDataView).clearBgImage()
        // Stops findChildView from returning views of the destroyed hierarchy.
        clearViewCache()
        pictureAdapter = null
        dataAdapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before any other step, because the listener, loadShareResult and initViews all use
        // it.
        shareTemplateActivity = activity as ICAShareTemplateActivity
        super.onViewCreated(view, savedInstanceState)
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Covers the case where the share result becomes available after this view is created; it
        // reloads and redraws each time SharePartner signals.
        SharePartner.getInstance().setOnCanGetCustomizeResultListener {
            LogHelper.logInfo(getLogTag(), "setOnCanGetCustomizeResultListener")
            if (SharePartner.getInstance().canGetCustomizeResult()) {
                loadShareResult()
                updateShareView()
            }
        }
        // Covers the case where the result is already available. This runs before initViews, so
        // the element list may be built before the picture grid.
        if (SharePartner.getInstance().canGetCustomizeResult()) {
            loadShareResult()
            updateShareView()
        }
        initViews()
    }

    /**
     * 初始化
     */
    private fun initViews() {
        // The top area is set to a 1:1 ratio of the screen, and the content below gets a top
        // margin of the screen width, so the content starts under that square.
        val layout = findChildView(R.id.rl_top) as RelativeLayout
        // 上方自定义布局设置为1:1的尺寸
        ViewHelper.setHeightByScreenRatio(layout, 1, 1)

        val contentParams = (findChildView(R.id.rl_content) as RelativeLayout).layoutParams as RelativeLayout.LayoutParams
        // Example: on a screen 1080 px wide, the content starts 1080 px down.
        contentParams.topMargin = ScreenUtils.getAppScreenWidth()
        (findChildView(R.id.rl_content) as RelativeLayout).layoutParams = contentParams

        // 给ll_select设置白色圆角背景
        (findChildView(R.id.ll_select) as LinearLayoutCompat).background = ViewHelper.createRoundedDrawable(Color.WHITE, SizeUtils.dp2px(8f))

        // 禁用recyclerView的嵌套滚动，让列表跟随外层滚动
        (findChildView(R.id.rcy_picture) as RecyclerView).isNestedScrollingEnabled = false
        (findChildView(R.id.rcy_data) as RecyclerView).isNestedScrollingEnabled = false

        (findChildView(R.id.sv_sticky) as ICAStickyScrollView).setOnViewStickyListener { sticky ->
            LogHelper.logInfo(getLogTag(), "setOnViewStickyListener sticky:$sticky")
            (findChildView(R.id.view_customize_data) as ICAShareCustomizeDataView).setBgImageVisibility(sticky)
        }

        (findChildView(R.id.view_customize_data) as ICAShareCustomizeDataView).setOnClickListener {
            (findChildView(R.id.sv_sticky) as ICAStickyScrollView).fullScroll(View.FOCUS_UP)
        }

        // A null parse result or a parse exception both fall back to a blank RoomUser, so the
        // avatar and name calls below always get a user object.
        val userJson = SpHelper.getUserJson()
        var user = try {
            GsonHolder.getGson().fromJson(userJson, RoomUser::class.java) ?: RoomUser::class.java.newInstance()
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            RoomUser::class.java.newInstance()
        }

        // The sex field is passed along with the photo to the avatar loader.
        ImageLoader.loadAvatar(requireContext(), user.photo, findChildView(R.id.iv_user_avatar) as QMUIRadiusImageView, user.sex)
        (findChildView(R.id.tv_user_name) as TextView).text = user.nickname

        ViewHelper.setToggleIcon(findChildView(R.id.iv_app_logo) as ImageView)
        // Builds the picture grid, which also loads the currently selected background.
        updatePictureList()

        // 监听分享视图的尺寸变化，一旦尺寸不为0，则是布局完成
        (findChildView(R.id.ll_share) as LinearLayoutCompat).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Can fire several times; the size check waits for the first pass where ll_share is
            // measured with nonzero width and height.
            override fun onGlobalLayout() {
                if ((findChildView(R.id.ll_share) as LinearLayoutCompat).width > 0 && (findChildView(R.id.ll_share) as LinearLayoutCompat).height > 0) {
                    (findChildView(R.id.ll_share) as LinearLayoutCompat).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // 布局完成，延时标记分享视图已就绪
                    val handler = Handler(Looper.getMainLooper())
                    // setSelected(true) runs 500 ms after ll_share is first laid out with a
                    // nonzero size, on the main thread.
                    handler.postDelayed({ setSelected(true) }, 500)
                }
            }
        })

        ViewHelper.setAlternateToggleIcon(findChildView(R.id.iv_qr_code) as AppCompatImageView)
    }

    /**
     * Reads title, time and elements from the activity's share result and publishes the element
     * list to SharePartner.
     */
    private fun loadShareResult() {
        // Elements are cleared first. If the activity has no result, the method returns here,
        // shareElements stays empty, and title, time and the SharePartner list are left as they
        // were.
        shareElements.clear()

        val shareResult = shareTemplateActivity.shareResult ?: return

        shareTitle = shareResult.strTitle
        shareTime = shareResult.strTime
        // A null or empty element list in the result leaves shareElements empty, but it is still
        // published below.
        if (shareResult.listShareElementInfo != null && shareResult.listShareElementInfo.size > 0) {
            shareElements.addAll(shareResult.listShareElementInfo)
        }
        // 保存分享的元素列表到全局
        SharePartner.getInstance().setListShareElement(shareElements)
    }


    /**
     * 缓存查找过的View，避免重复findViewById
     */
    fun findChildView(id: Int): View? {
        // Cached views are returned without touching the view tree.
        val currentView = viewCache[id]
        return if (currentView == null) {
            // Looks the view up under the fragment's root view; before onCreateView or after the
            // view is gone this yields null.
            val newView = view?.findViewById<View>(id)
            if (newView != null) {
                viewCache[id] = newView
                // A missing view is not cached, so a later call tries the lookup again.
                newView
            } else null
        } else {
            currentView
        }
    }
}
