/*
 * Renders a shareable detail card for one RoomSkip record. onViewCreated reads the record, content
 * type, duration type and optional StatisticInfo from the arguments, then replaces the record's
 * hr_data and ext_data with those stored in the local database under the same data_id. It then
 * sizes the backgrounds, shows the stored user, and fills the RecyclerView through refreshAdapter
 * and buildDetailList. After the first sized layout it schedules setSelected(true). Content types
 * 10 and 13 take their own path in both buildDetailList and getCustomizeResult, so those two
 * checks must stay in step; only type 13 adds statistic data.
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
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.share.DetailNewAdapter
import com.galvilio.norleRix.ui.share.template.base.ICAShareBaseFragment
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.ViewBitmapUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import com.galvilio.norleRix.utils.detail.DetailContentUiManager
import com.galvilio.norleRix.utils.share_template.ICAShareCustomizeResult
import com.galvilio.norleRix.utils.share_template.ICAShareElementInfo
import com.galvilio.norleRix.utils.statistic.StatisticElementGroups
import com.galvilio.norleRix.utils.statistic.StatisticElementInfo
import com.galvilio.norleRix.utils.statistic.StatisticDetailHelper
import com.galvilio.norleRix.utils.statistic.StatisticInfo
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import skip.detail.SkipDetailBuilder
import share.SharePartner
import app.di2.RemoteDataSource
import app.di2.Repository
import javax.inject.Inject

/**
 * [ICAShareBaseFragment] implementation showing detailed stats for a [RoomSkip] item and, for content
 * type 13, its statistics. Views are looked up through a cache.
 */
class ICADetailShareFragment : ICAShareBaseFragment() {

    companion object {
        /**
         * The fragment's arguments are the intent's extras as given. onViewCreated needs them to
         * carry a RoomSkip under "value".
         */
        fun newInstance(intent: Intent): ICADetailShareFragment {
            val fragment = ICADetailShareFragment()
            fragment.arguments = intent.extras
            return fragment
        }
    }

    private val detailContentUiManager = DetailContentUiManager.getInstance()
    private val skipDataManager = SkipDetailBuilder.getInstance()
    private val statisticUiManager = StatisticDetailHelper.getInstance()

    @Inject
    lateinit var repository: Repository

    /**
     * Null until the first refreshAdapter call creates the adapter; later calls reuse it.
     */
    private var detailAdapter: DetailNewAdapter? = null
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Set from the "value" argument in onViewCreated. refreshAdapter and getCustomizeResult both
     * need it to be initialised before they run.
     */
    lateinit var roomSkip: RoomSkip

    /**
     * Filled only when the arguments contain "intent_value_statistic". Both list building and the
     * customize result skip statistics while it is null.
     */
    var statisticInfo: StatisticInfo? = null

    /**
     * The 1 is only an initial value: whenever arguments exist, it is replaced by "type", or by -1
     * if that key is absent.
     */
    private var contentType: Int = 1
    /**
     * Passed to the adapter and, for content types 10 and 13, used for the level label in the
     * share title.
     */
    private var durationType: Int = 6163

    private val detailList = arrayListOf<DetailAdapterInfo>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_detail_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let { args ->
            roomSkip = args.getParcelable<RoomSkip>("value")!!
            contentType = args.getInt("type", -1)
            durationType = args.getInt("intent_duration_type", 6163)
            if (args.containsKey("intent_value_statistic")) {
                statisticInfo = args.getSerializable("intent_value_statistic") as StatisticInfo?
            }
        }

        // Only hr_data and ext_data are copied from the stored row; every other field keeps the
        // value passed in. With an empty data_id, or no row found, the record is used unchanged.
        if (!TextUtils.isEmpty(roomSkip.data_id)) {
            // Uses the injected repository, so injection must have happened before onViewCreated
            // runs.
            val roomSkipTmp = (repository.remoteDataSource as RemoteDataSource)
                .getDataBase.skipDao().queryByDataId(roomSkip.data_id)
            if (roomSkipTmp != null) {
                roomSkip.hr_data = roomSkipTmp.hr_data
                roomSkip.ext_data = roomSkipTmp.ext_data
            }
        }

        getViewById<RecyclerView>(R.id.rcy_detail)!!.isNestedScrollingEnabled = false

        // Same proportions as the check-in card: on a 1080 px wide screen the top image is 487 px
        // and the bottom 614 px.
        getViewById<ImageView>(R.id.iv_share_bg_top)!!.layoutParams.height =
            (ScreenUtils.getAppScreenWidth() * 176f / 390).toInt()

        getViewById<ImageView>(R.id.iv_share_bg_bottom)!!.layoutParams.height =
            (ScreenUtils.getAppScreenWidth() * 222f / 390).toInt()

        // If parsing yields null or throws, a blank RoomUser from its no-argument constructor is
        // used for the avatar and name.
        val user = try {
            GsonHolder.getGson().fromJson(SpHelper.getUserJson(), RoomUser::class.java) ?: RoomUser::class.java.newInstance()
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            RoomUser::class.java.newInstance()
        }

        ImageLoader.loadAvatar(
            requireContext(),
            user.photo,
            getViewById<QMUIRadiusImageView>(R.id.iv_user_avatar)!!,
            user.sex
        )

        getViewById<TextView>(R.id.tv_user_name)!!.text = user.nickname

        refreshAdapter()

        getViewById<RelativeLayout>(R.id.rl_share)!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Waits for the first layout pass with a positive size, then removes the listener
                // and schedules setSelected(true) once, 500 ms later.
                if (getViewById<RelativeLayout>(R.id.rl_share)!!.width > 0 && getViewById<RelativeLayout>(R.id.rl_share)!!.height > 0) {
                    getViewById<RelativeLayout>(R.id.rl_share)!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    Handler(Looper.getMainLooper()).postDelayed({ this@ICADetailShareFragment.setSelected(true) }, 500)
                }
            }
        })

        ViewHelper.setToggleIcon(getViewById<ImageView>(R.id.iv_app_logo)!!)

        SharePartner.getInstance().refresh()

        ViewHelper.setAlternateToggleIcon(getViewById<AppCompatImageView>(R.id.iv_qr_code)!!)
    }

    private fun refreshAdapter() {
        // The list is built first so that both the new adapter and setNewData receive the current
        // entries.
        buildDetailList()

        this.detailAdapter?.let {
            it.setNewData(detailList)
        } ?: run {
            // This parse has its own try/catch, with a blank RoomUser as the fallback on
            // exceptions.
            val currentUser = try {
                GsonHolder.getGson().fromJson(SpHelper.getUserJson(), RoomUser::class.java)
            } catch (e: Exception) {
                GsonUtil.logJsonError("String.fromJson()", e)
                RoomUser::class.java.newInstance()
            }

            // contentType and durationType are passed in only at creation; later refreshes change
            // only the list.
            val adapter = DetailNewAdapter(
                detailList,
                roomSkip,
                currentUser,
                detailContentUiManager,
                contentType,
                durationType
            )
            getViewById<RecyclerView>(R.id.rcy_detail)!!.adapter = adapter
            this.detailAdapter = adapter
        }
    }

    private fun buildDetailList() {
        // Order is fixed: three header codes, then at most one content entry, then 902 last. For
        // example, type 13 with statistics gives 901, 903, 904, 908, 902; type 10 gives 901, 903,
        // 904, 902; any other type with non-empty calculated content gives 901, 903, 904, 8, 902.
        detailList.clear()

        detailList.add(DetailAdapterInfo(null, 901))
        detailList.add(DetailAdapterInfo(null, 903))
        detailList.add(DetailAdapterInfo(null, 904))

        val isCustomContent = (contentType == 10 || contentType == 13)

        if (!isCustomContent) {
            // calculate fills the manager from roomSkip, and its isEmpty result then decides
            // whether entry 8 is added.
            detailContentUiManager.calculate(roomSkip, true)
            if (!detailContentUiManager.isEmpty) {
                detailList.add(DetailAdapterInfo(null, 8))
            }
        } else if (contentType == 13) {
            statisticInfo?.let {
                // The StatisticInfo is the entry's payload; the other entries carry null.
                detailList.add(DetailAdapterInfo(it, 908))
            }
        }

        detailList.add(DetailAdapterInfo(null, 902))

        // Called after calculate, on every rebuild, and whatever the content type.
        detailContentUiManager.setShare(true)
    }

    override fun getBitmap(): Bitmap? {
        val rlShare = getViewById<RelativeLayout>(R.id.rl_share) ?: return null
        return ViewBitmapUtils.getViewBitmap(rlShare)
    }

    override fun getCustomizeResult(): ICAShareCustomizeResult {
        // Must match the test in buildDetailList, so the title and time follow the same branch as
        // the list contents.
        val isCustomContent = contentType == 10 || contentType == 13

        val customizeResult = ICAShareCustomizeResult()
        val title = if (isCustomContent) {
            // For types 10 and 13, the title comes from durationType rather than from the record.
            skipDataManager.getLevelLabel(durationType)
        } else {
            skipDataManager.getSubtitle(roomSkip)
        }
        customizeResult.setStrTitle(title)

        val timeStr = if (isCustomContent) {
            // Types 10 and 13 format measured_time by the record's mode; other types use a
            // date-time format for the saved language.
            TimeConverter.formatByType(roomSkip.mode, roomSkip.measured_time)
        } else {
            TimeConverter.formatDateTime(roomSkip.measured_time, SpHelper.getLanguage())
        }
        customizeResult.setStrTime(timeStr)

        // The record's own elements always come first in the share list; statistic elements, when
        // present, are appended after them.
        val elementInfoList = SkipDetailBuilder.getInstance().buildDetailsWithHeader(roomSkip, contentType)
        val shareElementList = arrayListOf<ICAShareElementInfo>()
        shareElementList.addAll(SharePartner.getInstance().createListShareElementInfo(elementInfoList))

        // Average elements are added before long-skip elements. Both use the duration type stored
        // in the StatisticInfo, not the fragment's durationType.
        if (contentType == 13 && statisticInfo != null) {
            val statisticElements = arrayListOf<StatisticElementInfo>()

            statisticElements += statisticUiManager.buildElements(
                StatisticElementGroups.AVG_ELEMENTS,
                statisticInfo!!.statistic_duration_type,
                statisticInfo
            )

            statisticElements += statisticUiManager.buildElements(
                StatisticElementGroups.LONG_SKIP_ELEMENTS,
                statisticInfo!!.statistic_duration_type,
                statisticInfo
            )

            shareElementList += SharePartner.getInstance().createListByStatistic(statisticElements)
        }

        customizeResult.setListShareElementInfo(shareElementList)
        return customizeResult
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    private fun <T : View> getViewById(id: Int): T? {
        // A hit returns the cached view. On a miss, a null view or unknown id makes the whole
        // method return null without caching anything, and a view of the wrong type yields null
        // from the safe cast.
        return viewCache.getOrPut(id) {
            view?.findViewById<T>(id) ?: return null
        } as? T
    }
}
