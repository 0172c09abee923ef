/*
 * Shows the detail of one skip record, passed as JSON in the launching intent, in a pager with a
 * detail page and, when the record has a video, a video page. Before the pager is built, onCreate
 * copies hr_data and ext_data from the stored database row that has the same data_id. After the
 * pager is set up, the medal flow checks the record against the passed or looked-up medal, posts
 * the outcome on EventBus and shows a result dialog. Medals gained by the record wait behind that
 * dialog through medalDialogSuppressed and appear once it is dismissed. Starting the next
 * challenge goes through a connection check, a video-setting dialog and a camera permission
 * request, and ends in one of three skip screens.
 */
package com.galvilio.norleRix.ui.share.detail_video

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import app.di2.RemoteDataSource
import app.di2.Repository
import app.storage.SkipAiManager
import app.theme.ThemeManager
import bluetooth.permission.PermissionHandler
import com.afollestad.materialdialogs.MaterialDialog
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.base.page.PermissionHelper
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeNewActivity
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCGuideChallengeActivity
import com.galvilio.norleRix.ui.share.HrHelperActivity
import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity
import com.galvilio.norleRix.ui.tab.mine.theme_skin.ICAThemeSkinPreviewActivity
import com.galvilio.norleRix.ui.tab.skip_ai.SkipAiSkipActivity
import com.galvilio.norleRix.utils.DialogHelper
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.ICFragmentClearUnit
import com.galvilio.norleRix.utils.SkipDataHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.madel.MedalDetailInfo
import com.galvilio.norleRix.utils.madel.MedalManager
import com.qmuiteam.qmui.kotlin.onClick
import dialog.ResultDialog
import kotlinx.android.synthetic.main.activity_detail_video.*
import medal.ui.MedalGotDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Stays registered on EventBus from onCreate until onDestroy, so onMessageEvent can reach it while
 * it is alive.
 */
class DetailVideoActivity : BaseEasyActivity() {
    /**
     * start only calls startActivity, so the caller must put the extras onCreate reads:
     * intent_value_skip_data, type, intent_duration_type and, optionally, Metal.
     */
    companion object launcher {
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }
    override fun getLayoutId(): Int = R.layout.activity_detail_video

    /**
     * Also called from event 8888, so a theme change reapplies the style and refreshes the header
     * without recreating the activity.
     */
    override fun initData() {
        super.initData()
        // 设置当前主题皮肤
        setTheme(ThemeManager.getThemeStyleRes())
        v_detail_select_header_layout.refreshUi()
    }
    /**
     * onCreate reads this for the data_id lookup, so it must be assigned by then, and its
     * remoteDataSource must be a RemoteDataSource or the cast throws.
     */
    lateinit var repository: Repository

    /**
     * Both permission helpers receive every permission result through onRequestPermissionsResult.
     */
    private lateinit var requestSkipAIPermissionManager: PermissionHelper
    private lateinit var requestEveryPermissionManager: PermissionHandler
    /**
     * Both dialogs are handed to DialogHelper and dismissed in onDestroy.
     */
    private var coloredDialog: MaterialDialog? = null
    private var videoSetDialog: MaterialDialog? = null

    /**
     * Read from the type extra, which gives -1 when absent. Types 6 and 10 skip all medal checks,
     * 9 can process the passed medal directly, and 10 also hides the video page and picks share
     * type 6005.
     */
    private var type: Int = 1
    /**
     * Only stored here and forwarded to the share screen; it keeps 6163 when the extra is missing.
     */
    private var durationType: Int = 6163

    /**
     * Assigned only when the skip data extra is non-empty. Otherwise onCreate finishes before
     * anything reads it.
     */
    private lateinit var roomSkip: RoomSkip
    // fragment用到的 intent 还是这个intent
    private val fragments = arrayListOf<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme must run before super.onCreate so the style is in place before any view is
        // created.
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)

        // The isRegistered guard matters because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        StatusBarHelper.setStatusBarColor(this, R.color.ica_black_1, false)

        requestEveryPermissionManager = PermissionHandler(this)
        requestSkipAIPermissionManager = PermissionHelper(this)
        durationType = intent.getIntExtra("intent_duration_type", 6163)

        val skipValue = intent.getStringExtra("intent_value_skip_data")
        if (!TextUtils.isEmpty(skipValue)) {
            // Malformed JSON is logged and replaced by an empty RoomSkip, so the page still opens,
            // showing default values.
            roomSkip = try {
                GsonHolder.getGson().fromJson(skipValue, RoomSkip::class.java)
            } catch (error: Exception) {
                GsonUtil.logJsonError("String.fromJson()", error)
                RoomSkip::class.java.newInstance()
            }
        }
        // Null or empty skip data closes the screen, and the return keeps the uninitialized
        // roomSkip from being read below.
        if (TextUtils.isEmpty(skipValue)) {
            finish()
            return
        }
        // The lookup runs on the calling thread. Only hr_data and ext_data are taken from the
        // stored row, every other field keeps its JSON value, and the record stays unchanged when
        // no row matches.
        if (!TextUtils.isEmpty(roomSkip.data_id)) {
            val skipDao = (repository.remoteDataSource as RemoteDataSource).getDataBase.skipDao()
            val roomByDataId: RoomSkip? = skipDao.queryByDataId(roomSkip.data_id)
            roomByDataId?.let {
                roomSkip.hr_data = it.hr_data
                roomSkip.ext_data = it.ext_data
            }
        }

        type = intent.getIntExtra("type", -1)
        // Without a Metal extra, metal stays null and processMedalResult, resolveMetal and
        // startSkip do nothing, unless the mode check below finds a medal.
        if (intent.hasExtra("Metal"))
            this.metal = intent.getParcelableExtra<RoomMetal>("Metal")
        setupViews()
    }

    private fun setupViews() {
        tv_title.setText(StringResUtils.getTranslatedString(R.string.me_myPage_myHistory_bottom_skipDetail))
        iv_back.onClick { onBackPressed() }
        // Share type is 6005 for type 10 and 6001 otherwise. The record goes out converted by
        // SkipDataHelper.toShareData together with type and durationType.
        iv_right.onClick {
            val intent = Intent(this, ICAShareTemplateActivity::class.java)
            intent.putExtra("INTENT_SHARE_TYPE", if (type == 10) 6005 else 6001)
            intent.putExtra("value", SkipDataHelper.toShareData(roomSkip))
            intent.putExtra("type", type)
            intent.putExtra("intent_duration_type", durationType)
            ICAShareTemplateActivity.start(this, intent)
        }

        // Header taps move the pager, and onPageSelected in setupPager moves the header back,
        // keeping the two in step.
        v_detail_select_header_layout.setOnSwitchHeaderListener { index ->
            vp_detail.currentItem = index
        }
        setupPager()

        // Type 9 with communication subtype 0 processes the passed medal at once.
        // medalDialogSuppressed stays true until the result dialog's dismiss listener clears it.
        if (type == 9 && SpHelper.getCommunicationSubType() == 0) {
            medalDialogSuppressed = true
            processMedalResult()
        } else if (type != 6 && type != 10) {
            if (roomSkip.mode == 1) {
                if (roomSkip.setting == 30) {
                    metal = medalManager.getLastCanChallengeByType(5)
                } else if (roomSkip.setting == 180) {
                    metal = medalManager.getLastCanChallengeByType(6)
                }
                if (metal != null) {
                    medalDialogSuppressed = true
                    processMedalResult()
                    // When no result dialog ended up showing, for example after a failed check
                    // outside type 9, suppression is lifted at once so gained medals can still
                    // appear.
                    if (resultDialog?.isShowing != true) medalDialogSuppressed = false
                }
            }
        }
        // This runs after the result processing, so while a result dialog is open the gained-medal
        // dialog waits for its dismissal.
        if (type != 6 && type != 10) {
            checkMedalGot()
        }
    }

    private fun setupPager() {
        // Swipe-back starts enabled because page 0 is selected. onPageSelected then allows it only
        // on that page.
        setSwipeBackEnable(true)
        // The video page needs both a type other than 10 and a video according to SkipAiManager.
        val showVideo = type != 10 && SkipAiManager.hasVideo(roomSkip)
        v_detail_select_header_layout.visibility = if (showVideo) View.VISIBLE else View.GONE
        // Fragments already held by supportFragmentManager are removed before the list is rebuilt,
        // so repeated setup does not stack old pages.
        ICFragmentClearUnit.clearFragments(supportFragmentManager)
        fragments.clear()
        // Both pages get this activity's own intent and read the same skip data from it.
        fragments.add(DetailDetailFragment.newInstance(intent))
        if (showVideo) {
            fragments.add(DetailVideoFragment.newInstance(intent))
        }
        val vp = vp_detail
        vp.adapter = SimpleViewPagerAdapter(supportFragmentManager, fragments)
        vp.currentItem = 0

        // A limit equal to the page count (1 or 2) keeps every page alive while the user swipes
        // between them.
        vp.offscreenPageLimit = fragments.size
        vp.clearOnPageChangeListeners()
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                v_detail_select_header_layout.selectIndex(position)
                this@DetailVideoActivity.setSwipeBackEnable(position == 0)
            }
        })
    }

    /**
     * Cleanup also clears the gained medals and dismisses all four dialogs so none outlives the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        ICFragmentClearUnit.clearFragments(supportFragmentManager)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        gotMedals.clear()
        resultDialog?.dismiss()
        medalGotDialog?.dismiss()
        coloredDialog?.dismiss()
        videoSetDialog?.dismiss()
    }

    /**
     * The same result is forwarded to both helpers, since either may have issued the request.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        requestEveryPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        requestSkipAIPermissionManager.onPermissionsResult(requestCode, permissions, grantResults)
    }

    // 闯关结果弹窗显示期间不弹出获得勋章弹窗
    private var medalDialogSuppressed: Boolean = false
    /**
     * Shared singleton used for every challenge check, lookup and star calculation here.
     */
    private val medalManager: MedalManager = MedalManager.getInstance()
    private var metal: RoomMetal? = null // 传过来的 闯关挑战的 metal或者  兑换拓展赛的metal
    /**
     * True only when the medal is type 3 and this record passes its challenge. A null medal gives
     * false.
     */
    val isMedalChallenge: Boolean
        get() = metal?.let {
            it.type == 3 && this.medalManager.checkChallenge(roomSkip, it)
        } ?: false

    /**
     * Picks the medal for the next attempt. For type 3, a pass moves on to the next challenge
     * after this id and a failure retries a copy of the same medal. Types 7 and 8 always retry a
     * copy, any other type takes the last challengeable medal of that type, and a null metal gives
     * null. Callers launch nothing when the result is null.
     */
    private fun resolveMetal(): RoomMetal? {
        metal?.let { currentMetal ->
            return when {
                currentMetal.type == 3 -> if (this.medalManager.checkChallenge(roomSkip, currentMetal)) {
                    this.medalManager.getNextChallengeByTypeAndID(
                        3,
                        currentMetal.id
                    )
                } else {
                    currentMetal.clone()
                }
                currentMetal.type == 7 ||
                        currentMetal.type == 8 -> currentMetal.clone()
                else -> this.medalManager.getLastCanChallengeByType(currentMetal.type)
            }
        }
        return null
    }

    /**
     * Delivered on the main thread. Code 6661 asks for the skip permissions, 1112 opens the HR
     * helper, 8888 reapplies the theme and restyles an open gained-medal dialog, and all other
     * codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        when (ev.code) {
            6661 ->
                requestSkipAiPermission()
            1112 -> HrHelperActivity.start(this)

            8888 -> {
                initData()
                medalGotDialog?.let {
                    if (it.isShowing) {
                        it.applyTheme()
                    }
                }
            }
        }
    }

    /**
     * Does nothing without a medal. While the application is not initialized it only shows the
     * connect dialog. That dialog's button opens the video-setting dialog first if no setting is
     * stored under sp_skip_ai_record_video_set (value -1); otherwise it goes straight to the
     * permission request.
     */
    fun startSkip() {
        metal?.let {
            if (!BaseApplication.getInstance().isInitialized) {
                DialogHelper.createInstance().setActivity(this)
                    .showColoredDialog(
                        coloredDialog,
                        StringResUtils.getTranslatedString(R.string.me_tab_device_btn_connectToDevice),
                        StringResUtils.getTranslatedString(R.string.skipAi_device_please_connection),
                        ThemeManager.getThemeColor(),
                        View.OnClickListener {
                            if (SpHelper.getIntWithDefault(
                                    "sp_skip_ai_record_video_set",
                                    -1
                                ) == -1
                            ) {
                                this@DetailVideoActivity.showVideoSetDialog()
                            } else {
                                this@DetailVideoActivity.requestSkipAiPermission()
                            }
                        }
                    )
                return
            }
            // The chosen screen gets the resolved medal, not the current one: communication
            // subtype 1 opens the guide challenge, any other subtype opens skip mode with type 9.
            val metalEntity = resolveMetal()
            metalEntity?.let { metal ->
                if (SpHelper.getCommunicationSubType() == 1) {
                    val intent = Intent(this, SkipBCGuideChallengeActivity::class.java)
                    intent.putExtra("Metal", metal)
                    SkipBCGuideChallengeActivity.start(this, intent)
                } else {
                    val intent = Intent(this, SkipModeNewActivity::class.java)
                    intent.putExtra("mac", BaseApplication.getInstance().language)
                    intent.putExtra("type", 9)
                    intent.putExtra("Metal", metal)
                    SkipModeNewActivity.start(this, intent)
                }
            }
        }

    }

    /**
     * Share type follows the medal type: 3 uses 6008, 7 and 8 use 6010 with type 7, and every
     * other type uses 6009 with the medal's own type.
     */
    private fun shareMetal(roomMetalShare: RoomMetal) {
        when (roomMetalShare.type) {
            3 -> {
                val intent = Intent(this, ICAShareTemplateActivity::class.java)
                intent.putExtra("INTENT_SHARE_TYPE", 6008)
                intent.putExtra("value", roomMetalShare)
                ICAShareTemplateActivity.start(this, intent)
            }
            7,
            8 -> {
                val intent = Intent(this, ICAShareTemplateActivity::class.java)
                intent.putExtra("INTENT_SHARE_TYPE", 6010)
                intent.putExtra("value", roomMetalShare)
                intent.putExtra("type", 7)
                ICAShareTemplateActivity.start(this, intent)
            }
            else -> {
                val intent = Intent(this, ICAShareTemplateActivity::class.java)
                intent.putExtra("INTENT_SHARE_TYPE", 6009)
                intent.putExtra("value", roomMetalShare)
                intent.putExtra("type", roomMetalShare.type)
                ICAShareTemplateActivity.start(this, intent)
            }
        }
    }

    private var resultDialog: ResultDialog? = null

    /**
     * Checks this record against the current medal. A success posts a medal event, each branch
     * then calls showResultDialog, and any medal type not listed does nothing.
     */
    private fun processMedalResult() {
        metal?.let { currentMetal ->
            val result = this.medalManager.checkChallenge(
                this.roomSkip,
                currentMetal
            )
            when (currentMetal.type) {
                3 -> {
                    if (result) {
                        val star = this.medalManager.getStarLevel(
                            currentMetal,
                            roomSkip.elapsed_time
                        )
                        // An existing detail info gets challenge_times raised by one; a missing
                        // one is replaced by a new default without that increment. Either way it
                        // is stamped with the current time.
                        val medalDetailInfo = currentMetal.medalDetailInfo?.apply {
                            challenge_times += 1
                        } ?: MedalDetailInfo()
                        medalDetailInfo.time_got_medal = TimeConverter.currentTimestamp()
                        currentMetal.medalDetailInfo = medalDetailInfo

                        // The posted clone's star level is raised only when this run's star is
                        // higher, so a stored 2 and a new 4 post 4. The current medal is then set
                        // to this run's star.
                        val newMetal = currentMetal.clone()
                        if (star > newMetal.medalDetailInfo!!.star_level)
                            newMetal.medalDetailInfo!!.star_level = star
                        EventBus.getDefault().post(
                            MessageEvent(
                                49,
                                newMetal
                            )
                        )
                        currentMetal.medalDetailInfo!!.star_level = star
                    }
                    this.showResultDialog(result)
                }

                5, 6 -> {
                    if (result) {
                        // Medals earned by this one record are listed. Type 5 posts them as event
                        // 491 and type 6 as event 492.
                        val metalExchange = this.medalManager
                            .getListDuanMedalGot(mutableListOf(roomSkip))
                        if (metalExchange.size > 0) {
                            if (currentMetal.type == 5) {
                                EventBus.getDefault()
                                    .post(
                                        MessageEvent(
                                            491,
                                            metalExchange
                                        )
                                    )
                            }
                            if (currentMetal.type == 6) {
                                EventBus.getDefault()
                                    .post(
                                        MessageEvent(
                                            492,
                                            metalExchange
                                        )
                                    )
                            }
                            // The last earned medal becomes the current one, so the result dialog
                            // and sharing show it instead of the medal that was checked.
                            this.metal = metalExchange[metalExchange.size - 1]
                        }
                    }
                    this.showResultDialog(result)
                }

                7, 8 -> {
                    if (result) {
                        // A fresh detail info carrying only the current time replaces any earlier
                        // one before a clone is posted as event 493.
                        val medalDetailInfo = MedalDetailInfo()
                        medalDetailInfo.time_got_medal = TimeConverter.currentTimestamp()
                        currentMetal.medalDetailInfo = medalDetailInfo

                        val newMetal = currentMetal.clone()
                        EventBus.getDefault().post(
                            MessageEvent(
                                493,
                                newMetal
                            )
                        )
                    }
                    showResultDialog(result)
                }
                else -> {}
            }
        }
    }

    /**
     * Created on first use and reused for later shows.
     */
    private var medalGotDialog: MedalGotDialog? = null
    /**
     * Rebuilt by each checkMedalGot and cleared in onDestroy.
     */
    private val gotMedals: ArrayList<RoomMetal> = ArrayList()

    /**
     * The second argument is false when the medal is type 5 or 6 and true otherwise, including
     * when there is no medal.
     */
    private fun checkMedalGot() {
        val isExchange =
            metal?.type == 5 || metal?.type == 6
        gotMedals.clear()
        val result = this.medalManager.checkMedalGot(
            mutableListOf(roomSkip),
            !isExchange
        )
        if (result != null && result.isNotEmpty()) {
            gotMedals.addAll(result)
        }
        showMedalGotDialog()
    }

    private fun showMedalGotDialog() {
        // Nothing shows while the result dialog holds suppression or when there are no medals. An
        // open dialog is dismissed and shown again, and the medals are set after show.
        if (!medalDialogSuppressed && gotMedals.size > 0) {
            val dialog = medalGotDialog ?: MedalGotDialog(this).also {
                medalGotDialog = it
            }
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            dialog.show()
            dialog.setMetals(gotMedals)
        }
    }

    private fun showResultDialog(isSuccess: Boolean) {
        if (metal == null) {
            return
        }
        // A failure produces a dialog only in type 9. Other types show results only on success.
        if (type != 9 && !isSuccess) {
            return
        }
        // The dialog and its listener are created once and reused. The listener reads metal when a
        // button is pressed, so it sees any later change.
        if (resultDialog == null) {
            resultDialog = ResultDialog(this)
            resultDialog?.setDialogListener(object : ResultDialog.ResultDialogListener {
                override fun onShare() {
                    metal?.let { this@DetailVideoActivity.shareMetal(it) }
                }

                override fun onClose() {
                    resultDialog?.dismiss()
                }

                // Opens the theme preview only when the medal has a matching theme city, and
                // closes the result dialog only in that case.
                override fun onThemePreview() {
                    metal?.let { rm ->
                        medalManager.getThemeCityByMetal(rm)?.let { city ->
                            val intent =
                                Intent(
                                    this@DetailVideoActivity,
                                    ICAThemeSkinPreviewActivity::class.java
                                )
                            intent.putExtra("value", city)
                            ICAThemeSkinPreviewActivity.start(
                                this@DetailVideoActivity,
                                intent
                            )
                            resultDialog?.dismiss()
                        }
                    }
                }

                // The dialog is dismissed first, which triggers the dismiss listener below, and
                // then the next challenge starts through startSkip.
                override fun onNextLevel() {
                    resultDialog?.dismiss()
                    startSkip()
                }

                override fun onCancel() {
                }
            })
            // Dismissing the result dialog lifts suppression and shows any medals that waited
            // behind it.
            resultDialog?.setOnDismissListener {
                this@DetailVideoActivity.medalDialogSuppressed = false
                this@DetailVideoActivity.showMedalGotDialog()
            }
        }
        resultDialog!!.setResult(isSuccess, metal!!)
        resultDialog!!.show()
    }

    private fun requestSkipAiPermission() {
        // External storage is requested only when the stored video setting is 1.
        val needExternalStorage = SpHelper.getInt("sp_skip_ai_record_video_set") == 1
        requestSkipAIPermissionManager.requestPermissions(needExternalStorage, false) {
            // Even after the request, the skip screen opens only if the camera is granted and
            // resolveMetal finds a medal, and it is launched with type 9.
            if (PermissionHelper.isCameraPermissionGranted(this)) {
                val intent =
                    Intent(this, SkipAiSkipActivity::class.java)
                resolveMetal()?.let { metalEntity ->
                    intent.putExtra("type", 9)
                    intent.putExtra("Metal", metalEntity)
                    SkipAiSkipActivity.start(this, intent)
                }
            }
        }
    }

    /**
     * The dialog's button leads to the skip permission request.
     */
    private fun showVideoSetDialog() {
        DialogHelper.createInstance().setActivity(this)
            .showVideoSetDialog(videoSetDialog, View.OnClickListener { requestSkipAiPermission() })
    }
}
