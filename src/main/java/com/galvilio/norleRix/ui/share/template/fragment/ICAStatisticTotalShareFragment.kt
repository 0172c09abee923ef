/*
 * Builds a share card for the user's overall statistics and supplies both its rendered bitmap and
 * a structured share result. On view creation it sizes the top and bottom backgrounds to the
 * screen width and restores the user from stored JSON for the avatar and nickname. It then binds
 * the total statistic to the statistic layout, sets the logo and QR icons, and refreshes
 * SharePartner. After the first non-empty layout it schedules setSelected(true).
 * getCustomizeResult reads the total statistic again from the same StatisticManager to build the
 * title, time and element list, and all view lookups go through a cache cleared with the view.
 */
package com.galvilio.norleRix.ui.share.template.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.ScreenUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.share.template.base.ICAShareBaseFragment
import com.galvilio.norleRix.ui.widget.statistic.StatisticTotalLayout
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.ViewBitmapUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.share_template.ICAShareCustomizeResult
import com.galvilio.norleRix.utils.share_template.ICAShareElementInfo
import com.galvilio.norleRix.utils.statistic.StatisticDetailHelper
import com.galvilio.norleRix.utils.statistic.StatisticManager
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import share.SharePartner

class ICAStatisticTotalShareFragment : ICAShareBaseFragment() {

    companion object StatisticTotalShareFragmentFactory {
        /**
         * 将参数列表保存到bundle
         * @param intent
         */
        fun newInstance(intent: Intent): ICAStatisticTotalShareFragment {
            // The whole extras bundle becomes the arguments, although nothing in this class reads
            // them back.
            return ICAStatisticTotalShareFragment().apply {
                arguments = intent.extras ?: null
            }
        }
    }

    /**
     * Maps view ids to views in the current view hierarchy; only successful lookups are stored.
     */
    private val viewCache = mutableMapOf<Int,View>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(2131558509, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupShareViews()
    }

    /**
     * Both heights are computed in floats and then truncated, e.g. a 1080 px wide screen gives
     * 1080*176/390 = 487 px for the top and 1080*222/390 = 614 px for the bottom.
     */
    private fun setupShareViews(){
        (getCachedView(R.id.iv_share_bg_top) as ImageView).layoutParams.height = (ScreenUtils.getAppScreenWidth() * 176f / 390f).toInt()
        (getCachedView(R.id.iv_share_bg_bottom) as ImageView).layoutParams.height = (ScreenUtils.getAppScreenWidth() * 222f / 390f).toInt()

        val userInfoJson = SpHelper.getUserJson()

        // If parsing yields null, or throws after the error is logged, a RoomUser is created
        // reflectively through its no-argument constructor. The avatar and name are then still
        // set, but from default fields.
        val user = try {
            GsonHolder.getGson().fromJson(userInfoJson, RoomUser::class.java) ?: RoomUser::class.java.newInstance()
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            RoomUser::class.java.newInstance()
        }

        ImageLoader.loadAvatar(requireContext(), user.photo, getCachedView(R.id.iv_user_avatar) as QMUIRadiusImageView, user.sex)
        (getCachedView(R.id.tv_user_name) as TextView).text = user.nickname

        // Share mode is switched on in the statistic layout before the total statistic from
        // StatisticManager is bound to it.
        setupStatisticLayout()

        (getCachedView(R.id.rl_share) as RelativeLayout).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            // Repeats on each layout pass until the share root has a nonzero size, then removes
            // itself so the 500 ms delayed setSelected(true) is posted only once.
            override fun onGlobalLayout() {
                // 布局完成后延时500ms再设置选中状态
                if((getCachedView(R.id.rl_share) as RelativeLayout).width > 0 && (getCachedView(R.id.rl_share) as RelativeLayout).height > 0){
                    (getCachedView(R.id.rl_share) as RelativeLayout).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    Handler(Looper.getMainLooper()).postDelayed({
                        setSelected(true)
                    },500)
                }

            }
        })

        ViewHelper.setToggleIcon(getCachedView(R.id.iv_app_logo) as ImageView)
        ViewHelper.setAlternateToggleIcon(getCachedView(R.id.iv_qr_code) as AppCompatImageView)

        SharePartner.getInstance().refresh()
    }


    /**
     * 设置成绩layout
     */
    private fun setupStatisticLayout(){
        (getCachedView(R.id.v_statistic_total_layout) as StatisticTotalLayout).setShare(true)
        (getCachedView(R.id.v_statistic_total_layout) as StatisticTotalLayout).setData(statisticManager.getTotalStatistic())
    }

    override fun getCustomizeResult(): ICAShareCustomizeResult {
        val shareCustomizeResult = ICAShareCustomizeResult()
        // The title is a translated string resource, and the time is the current timestamp
        // formatted for the language saved in SpHelper.
        shareCustomizeResult.strTitle = StringResUtils.getTranslatedString(2131953318)
        shareCustomizeResult.strTime = TimeConverter.formatDateTime(TimeConverter.currentTimestamp(), SpHelper.getLanguage())
        // Elements are derived from the total statistic fetched at call time, not from the data
        // bound to the layout during setup.
        val allElementInfoDataList = StatisticDetailHelper.getInstance().getAllElements(statisticManager.getTotalStatistic())
        val listShareElementInfo = mutableListOf<ICAShareElementInfo>()
        // The list from SharePartner is copied into a new mutable list before being assigned.
        listShareElementInfo.addAll(SharePartner.getInstance().createListByStatistic(allElementInfoDataList,))
        shareCustomizeResult.listShareElementInfo = listShareElementInfo

        return shareCustomizeResult
    }

    override fun getBitmap(): Bitmap? {
        // Returns null when the share root cannot be looked up, for example when the fragment has
        // no view.
        return if(getCachedView(R.id.rl_share) != null)
            ViewBitmapUtils.getViewBitmap(getCachedView(R.id.rl_share) as RelativeLayout)
        else
            null
    }

    /**
     * This is initialized at construction, so it is set before onViewCreated and
     * getCustomizeResult use it. It holds whatever instance StatisticManager.getInstance()
     * returns.
     */
    val statisticManager: StatisticManager = StatisticManager.getInstance()

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy; clearing the cache keeps a recreated
        // view from getting them.
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    fun getCachedView(viewId : Int): View? {
        return viewCache.getOrPut(viewId) {
            // The non-local return leaves with null before getOrPut caches anything, so a missing
            // view is searched for again on the next call.
            view?.findViewById(viewId) ?: return null
        }
    }
}
