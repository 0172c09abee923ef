/*
 * Renders a shareable card for one calendar day. The day arrives as a string under the "value"
 * argument and is parsed into selectedDay; only then does setupViews run. setupViews sizes the two
 * background images from the screen width, shows the stored user's avatar and nickname, and fills
 * the RecyclerView through refreshAdapter. After the first layout that has a real size, it
 * schedules setSelected(true) half a second later. All view lookups go through the id-keyed cache
 * in getViewById, which onDestroyView empties, and getBitmap snapshots the rl_share layout for
 * sharing.
 */
package com.galvilio.norleRix.ui.share.template.fragment

import android.content.Intent
import android.graphics.Bitmap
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
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.share.checkin.ICACheckInDataAdapter
import com.galvilio.norleRix.ui.share.template.base.ICAShareBaseFragment
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.ViewBitmapUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import com.galvilio.norleRix.utils.share_template.ICAShareCustomizeResult
import com.galvilio.norleRix.utils.statistic.StatisticDetailHelper
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import app.di2.Repository
import javax.inject.Inject

/**
 * 签到数据分享 Fragment
 */
class ICACheckInDataShareFragment : ICAShareBaseFragment() {

    @Inject
    lateinit var repository: Repository

    /**
     * Views found by getViewById, keyed by resource id. They belong to the current view hierarchy,
     * so the cache must be cleared whenever that hierarchy is destroyed.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Assigned only in refreshAdapter's first branch. The else branch relies on this having
     * happened already, because a RecyclerView with an adapter implies this field is initialised.
     */
    private lateinit var adapter: ICACheckInDataAdapter

    /** 选中的日期，从 Arguments 获取 */
    private var selectedDay: CalendarDay = CalendarDay.today()

    /** 明细列表数据 */
    private val detailList = arrayListOf<DetailAdapterInfo>()

    companion object {
        /**
         * 创建 Fragment 实例
         *
         * @param intent 包含选中日期的 Intent，使用 "value" key 传递日期字符串
         * @return ICACheckInDataShareFragment 实例
         */
        fun newInstance(intent: Intent): ICACheckInDataShareFragment {
            val fragment = ICACheckInDataShareFragment()
            fragment.arguments = intent.extras
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_check_in_data_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val strCalendarDay = arguments?.getString("value")
        // A missing or empty date string stops here, so setupViews never runs and the inflated
        // layout is left unfilled.
        if (TextUtils.isEmpty(strCalendarDay)) return

        // The !! holds because the isEmpty check above has ruled out null.
        selectedDay = StatisticDetailHelper.parseCalendarDay(strCalendarDay!!)
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here keeps getViewById from handing out views of the destroyed hierarchy when
        // the fragment creates its view again.
        clearViewCache()
    }

    /**
     * 初始化视图
     *
     * 设置背景、用户信息、明细列表和二维码
     */
    private fun setupViews() {
        getViewById<RecyclerView>(R.id.rcy_check_in)!!.isNestedScrollingEnabled = false

        // 按屏幕宽度比例计算背景高度
        getViewById<ImageView>(R.id.iv_share_bg_top)!!.layoutParams.height =
            (ScreenUtils.getAppScreenWidth() * 176f / 390).toInt()
        // Both heights scale with screen width. On a 1080 px wide screen, the top image gets
        // 1080*176/390 = 487 px and this one gets 1080*222/390 = 614 px, since toInt truncates the
        // float result.
        getViewById<ImageView>(R.id.iv_share_bg_bottom)!!.layoutParams.height =
            (ScreenUtils.getAppScreenWidth() * 222f / 390).toInt()

        // 设置用户信息
        val user = try {
            // If parsing yields null or throws, a blank RoomUser from its no-argument constructor
            // is used, so the avatar and name calls below always get an object.
            GsonHolder.getGson().fromJson(SpHelper.getUserJson(), RoomUser::class.java) ?: RoomUser::class.java.newInstance()
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            RoomUser::class.java.newInstance()
        }
        ImageLoader.loadAvatar(requireContext(), user.photo, getViewById<QMUIRadiusImageView>(R.id.iv_user_avatar)!!, user.sex)
        getViewById<TextView>(R.id.tv_user_name)!!.text = user.nickname

        // 刷新列表
        refreshAdapter()

        // 监听布局完成后标记选中状态
        getViewById<RelativeLayout>(R.id.rl_share)!!.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Global layout can fire before the container has a size, so the work waits
                    // for a pass where both width and height are positive.
                    if (getViewById<RelativeLayout>(R.id.rl_share)!!.width > 0 &&
                        getViewById<RelativeLayout>(R.id.rl_share)!!.height > 0
                    ) {
                        // The listener removes itself, so the delayed selection is scheduled at
                        // most once per setupViews call.
                        getViewById<RelativeLayout>(R.id.rl_share)!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // setSelected(true) is run 500 ms after that first sized layout, on the
                        // main thread.
                        Handler(Looper.getMainLooper()).postDelayed({
                            setSelected(true)
                        }, 500)
                    }
                }
            }
        )

        ViewHelper.setToggleIcon(getViewById<ImageView>(R.id.iv_app_logo)!!)
        ViewHelper.setAlternateToggleIcon(getViewById<AppCompatImageView>(R.id.iv_qr_code)!!)
    }

    /**
     * 构建签到数据列表并刷新 Adapter
     */
    private fun refreshAdapter() {
        // The list is rebuilt from scratch on each call, so repeated refreshes never duplicate
        // entries.
        detailList.clear()

        // 添加签到数据项
        detailList.add(DetailAdapterInfo(null, 2001))
        detailList.add(DetailAdapterInfo(null, 2002))
        detailList.add(DetailAdapterInfo(null, 2003))

        val rcyCheckIn = getViewById<RecyclerView>(R.id.rcy_check_in)!!
        // The adapter is created once, and selectedDay is handed to it only at creation. Later
        // calls just pass the rebuilt list to setNewData.
        if (rcyCheckIn.adapter == null) {
            adapter = ICACheckInDataAdapter(detailList, true)
            adapter.selectedDay = selectedDay
            rcyCheckIn.adapter = adapter
        } else {
            adapter.setNewData(detailList)
        }
    }

    override fun getBitmap(): Bitmap? {
        // Returns null when rl_share cannot be found, for example once the view is gone; otherwise
        // returns a bitmap of the whole share layout.
        return ViewBitmapUtils.getViewBitmap(getViewById<RelativeLayout>(R.id.rl_share) ?: return null)
    }

    override fun getCustomizeResult(): ICAShareCustomizeResult {
        // This template adds no title, time or elements, so an empty result is returned.
        return ICAShareCustomizeResult()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 根据 ID 获取 View（带缓存）
     *
     * 优先从缓存获取，缓存未命中时从布局查找并加入缓存
     *
     * @param viewId View ID
     * @return View，可能为 null
     */
    private fun <T : View> getViewById(viewId: Int): T? {
        // Hits come from the cache. A miss searches the current view and caches only a found view,
        // and a view of the wrong type comes back as null from the safe cast.
        return (viewCache[viewId] ?: view?.findViewById<View>(viewId)?.also {
            viewCache[viewId] = it
        }) as? T
    }
}
