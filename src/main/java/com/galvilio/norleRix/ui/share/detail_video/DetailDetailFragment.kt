/*
 * Shows the details of one finished skip record as a list and routes a retry button to the screen
 * that restarts that kind of session. onViewCreated reads the record and its options from the
 * fragment arguments, copies hr_data and ext_data from the local database when the record has a
 * data_id, parses the extra data, wires the button, hands the record to HrManager, then calls
 * refreshData. refreshData recolors the root and button from the current theme and rebuilds the
 * list. An EventBus event with code 8888 repeats this refresh while the view exists.
 */
package com.galvilio.norleRix.ui.share.detail_video

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.SkipExtData
import com.galvilio.norleRix.entity.fixedtrain.FixedTrain
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.mode.fixed_training.SkipFixedTrainingDetailActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingSelectActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeNewActivity
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCGuideActivity
import com.galvilio.norleRix.ui.s2.SkipTrainingS2SelectActivity
import com.galvilio.norleRix.ui.share.DetailNewAdapter
import com.galvilio.norleRix.ui.tab.course.CourseDetailActivity
import com.galvilio.norleRix.ui.tab.skip_ai.SkipAiSkipActivity
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.course.CourseResourceManager
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import com.galvilio.norleRix.utils.detail.DetailContentUiManager
import com.qmuiteam.qmui.kotlin.onClick
import app.di2.RemoteDataSource
import app.di2.Repository
import kotlinx.android.synthetic.main.fragment_detail_detail.*
import app.codec.HrManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.theme.ThemeManager

class DetailDetailFragment : InjectionFragment() {

    /**
     * Read from the arguments only when their keys are present, otherwise 0; a mode 5 retry passes
     * them on as the "type" and "value" extras.
     */
    private var aiMode: Int = 0
    private var aiParams: Int = 0
    /**
     * Assigned by casting the host activity, so hosting this fragment in any other activity throws
     * ClassCastException in onViewCreated.
     */
    private lateinit var activityDetailVideo: DetailVideoActivity
    lateinit var repository: Repository

    companion object {
        /**
         * The launching intent's extras become the arguments, so every key read in onViewCreated
         * must be put on that intent.
         */
        fun newInstance(intent: Intent) = DetailDetailFragment().apply {
            arguments = intent.extras
        }
    }

    /**
     * Selects the list and button behaviour: 10 lists frequencies, 6 and 10 hide the retry button,
     * and 9 restarts through the host activity.
     */
    private var type = 1
    /**
     * The same list instance is given to the adapter and is cleared and refilled on every rebuild.
     */
    private val infoList: MutableList<DetailAdapterInfo> = mutableListOf()
    private var adapter: DetailNewAdapter? = null
    private lateinit var roomSkip: RoomSkip
    private val detailContentUiManager: DetailContentUiManager = DetailContentUiManager.getInstance()
    /**
     * Overwritten from the arguments in onViewCreated and given to the adapter only when it is
     * first created.
     */
    var durationType = 6163

    private var fixedTrain: FixedTrain? = null
    private var trainHuaweiS2: Boolean = false
    /**
     * Rows always begin with 901, 903 and 904 and end with 902. For type 10, a 907 header is
     * followed by one 906 row per freqs entry, so three values get indices 1, 2 and 3, and a null
     * freqs gives only the header. Other types run the shared manager's calculation and add a type
     * 8 row only when it produced content.
     */
    private fun buildItems() {

        infoList.clear()
        infoList.add(DetailAdapterInfo(null, 901))

        infoList.add(DetailAdapterInfo(null, 903))
        infoList.add(DetailAdapterInfo(null, 904))

        // 类型10：按序号（从1开始）列出频率数据
        if (type == 10){
            infoList.add(
                DetailAdapterInfo(null, 907)
            )
            roomSkip.freqs?.forEachIndexed { index, element ->
                infoList.add(
                    DetailAdapterInfo(element, 906,index+1)
                )
            }
        }else{
            detailContentUiManager.calculate(roomSkip, false)
            if (!detailContentUiManager.isEmpty()){
                infoList.add(
                    DetailAdapterInfo(null, 8)
                )
            }
        }



        detailContentUiManager.setShare(false)
        infoList.add(DetailAdapterInfo(null, 902))
    }

    /**
     * The first call creates the adapter. Later calls only reset its colors and push the rebuilt
     * list, so the type and durationType captured at creation stay fixed.
     */
    private fun refreshAdapter() {
        buildItems()
        if (adapter == null) {
            val userJson = SpHelper.getUserJson()
            // A user JSON that cannot be parsed is logged and replaced by an instance made through
            // RoomUser's no-argument constructor.
            val user = try {
                GsonHolder.getGson().fromJson(userJson, RoomUser::class.java)
            } catch (e: Exception) {
                GsonUtil.logJsonError("String.fromJson()", e)
                RoomUser::class.java.newInstance()
            }
            adapter = DetailNewAdapter(
                infoList,
                roomSkip,
                user,
                detailContentUiManager,
                type,
                durationType
            )
            adapter?.resetColors()
            rcy_detail.adapter = adapter
        } else {
            adapter?.resetColors()
            adapter?.setNewData(infoList)
        }
    }

    /**
     * Runs on the main thread and acts only on code 8888. Registration lasts from onViewCreated to
     * onDestroyView, so the views it touches exist when it runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        when (ev.code) {
            8888 -> {
                refreshData()
            }
        }
    }

    fun refreshData() {
        rl_root.setBackgroundColor(ThemeManager.getThemeBgColor())
        ViewHelper.setBackgroundTint(
            ThemeManager.getThemeColor(),
            bt_try_again
        )
        refreshAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_detail_detail, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The isRegistered checks here and in onViewCreated keep registration to one per view
        // lifetime.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        activityDetailVideo = requireActivity() as DetailVideoActivity
        // Throws NullPointerException when the arguments or the skip JSON are missing.
        val skipJson = arguments?.getString("intent_value_skip_data")!!
        val string = "onViewCreated() skipJson:$skipJson"
        LogHelper.logInfo(getLogTag(), string)

        // Malformed JSON is logged, and an empty RoomSkip is used in its place.
        roomSkip = try {
            GsonHolder.getGson().fromJson(skipJson, RoomSkip::class.java)
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            RoomSkip::class.java.newInstance()
        }

        // Gives -1 when the key is absent and 0 only when there are no arguments at all.
        type = arguments?.getInt("type", -1) ?: 0

        durationType = arguments?.getInt("intent_duration_type", 6163) ?: 0

        arguments?.let {
            trainHuaweiS2 = it.getBoolean("intent_value_train_huawei_s2", false)
        }

        arguments?.let {
            // Without this key fixedTrain stays null, so a mode 3 retry opens training selection
            // instead of the fixed-training detail.
            if (it.containsKey("intent_value_fixed_train")) {
                fixedTrain =
                    it.getSerializable("intent_value_fixed_train") as FixedTrain
            }
        }
        arguments?.let {
            if (it.containsKey("INTENT_SKIP_AI_MODE")) {
                aiMode =
                    it.getInt("INTENT_SKIP_AI_MODE")
            }
        }
        arguments?.let {
            if (it.containsKey("INTENT_SKIP_AI_PARAMS")) {
                aiParams =
                    it.getInt("INTENT_SKIP_AI_PARAMS")
            }
        }

        // A stored row overrides the JSON's hr_data and ext_data. When no row matches, the values
        // from the JSON are kept.
        if (!TextUtils.isEmpty(roomSkip.data_id)) {
            (repository.remoteDataSource as RemoteDataSource).getDataBase.skipDao()
                .queryByDataId(roomSkip.data_id ?: "")?.let {
                    roomSkip.hr_data = it.hr_data
                    roomSkip.ext_data = it.ext_data

                    LogHelper.logInfo("ext_data_error", it.ext_data)
                }
        }

        // Must run after the database merge so the parsed extra data, which the mode 4 retry
        // reads, reflects the stored ext_data.
        skipExtData = GsonUtil.jsonToSkipExtData(roomSkip.ext_data)
        setupButton()

        // HrManager receives the merged record, including any database hr_data, before the list is
        // built.
        HrManager.getInstance().applySkip(roomSkip)
        refreshData()
    }

    private var skipExtData: SkipExtData? = null
    /**
     * The label checks run in order, so mode 4 under Simplified Chinese or English wins over the
     * type checks. For example, mode 4 with type 6 keeps the button visible with the mode 4 label.
     */
    private fun setupButton() {
        rcy_detail.setNestedScrollingEnabled(false)
        bt_try_again.text = StringResUtils.getTranslatedString(R.string.tryAgainTranslatedString)

        if (roomSkip.mode == 4 && (SpHelper.isSimplifiedChinese() || SpHelper.isEnglish())) {
            bt_try_again.text = StringResUtils.getTranslatedString(R.string.re_lu_kwangmc)
        } else if (type == 6 || type == 10) {
            bt_try_again.visibility = View.GONE
        } else if (type == 9) {
            if (activityDetailVideo.isMedalChallenge) {
                bt_try_again.text =
                    StringResUtils.getTranslatedString(R.string.favoriteAddedTranslatedString)
            }
        }

        // The click checks run in order: type 9 first, then mode 4, then mode 5, and only then the
        // connection check and routing.
        bt_try_again.onClick {

            if (type == 9) {
                activityDetailVideo.startSkip()
                return@onClick
            }

            if (roomSkip.mode == 4) {
                // With no course data the click does nothing. When the course lookup fails, no
                // screen opens, but the activity still finishes.
                if (skipExtData?.course_data != null) {
                    openCourseDetail()
                    requireActivity().finish()
                }
                return@onClick
            }

            if (roomSkip.mode == 5) {
                Intent(requireActivity(), SkipAiSkipActivity::class.java).apply {
                    putExtra("type", aiMode)
                    putExtra("value", aiParams)
                    SkipAiSkipActivity.start(requireActivity(), this)
                }
                return@onClick
            }


            // When not initialized, only a toast is shown and the activity stays open.
            if (BaseApplication.getInstance().isInitialized) {
                // The S2 selection is reachable only with a connected rope. A broadcast rope sends
                // non-training modes to the broadcast guide instead.
                if (SpHelper.getCommunicationSubType() != 1) {

                    // A fixed train takes priority. Without one, the S2 flag chooses between the
                    // S2 and the regular training selection.
                    if (roomSkip.mode == 3) {
                        if (fixedTrain == null) {
                            if (trainHuaweiS2) {
                                openTrainingS2Select()
                            } else {
                                openTrainingSelect()
                            }
                        } else {
                            openFixedTrainDetail()
                        }
                    } else {
                        openWanMode()
                    }
                } else {

                    // On communication subtype 1, the S2 flag is ignored, so training always goes
                    // through the regular selection.
                    if (roomSkip.mode == 3) {
                        if (fixedTrain == null) {
                            openTrainingSelect()
                        } else {
                            openFixedTrainDetail()
                        }
                    } else {
                        openBcGuide()
                    }
                }
                // Every route in the initialized branch finishes the host activity after starting
                // the next screen.
                requireActivity().finish()
            } else {
                ToastUtil.showShortToast(
                    StringResUtils.getStringWithFallback(
                        "no_connect",
                        requireActivity(),
                        R.string.unConnectedMachineTranslatedString
                    )
                )
            }
        }

    }

    private fun openTrainingSelect() {
        Intent(requireActivity(), SkipModeTrainingSelectActivity::class.java).apply {
            this.putExtra(
                "mac",
                BaseApplication.getInstance().language
            )

            SkipModeTrainingSelectActivity.launch(requireActivity(), this)
        }

    }

    private fun openTrainingS2Select() {
        Intent(requireActivity(), SkipTrainingS2SelectActivity::class.java).apply {
            this.putExtra(
                "mac",
                BaseApplication.getInstance().language
            )
            SkipTrainingS2SelectActivity.start(requireActivity(), this)
        }
    }

    /**
     * The new screen gets type 8 and a fresh RoomSkip that carries only mode and setting from this
     * record.
     */
    private fun openWanMode() {
        val intent = Intent(requireActivity(), SkipModeNewActivity::class.java).apply {
            putExtra(
                "mac",
                BaseApplication.getInstance().language
            )
            putExtra("type", 8)
            putExtra(
                "SKIP_DATA",
                RoomSkip().apply {
                    mode = roomSkip.mode
                    setting = roomSkip.setting
                })
        }
        SkipModeNewActivity.start(requireActivity(), intent)
    }

    /**
     * Only the skip mode is passed to the broadcast guide.
     */
    private fun openBcGuide() {
        Intent(requireActivity(), SkipBCGuideActivity::class.java).apply {
            putExtra("INTENT_SKIP_MODE", roomSkip.mode)
            SkipBCGuideActivity.start(requireActivity(), this)
        }
    }

    /**
     * Reached only when fixedTrain is non-null, and it is passed through under the same key it was
     * read from.
     */
    private fun openFixedTrainDetail() {
        val intent = Intent(requireActivity(), SkipFixedTrainingDetailActivity::class.java)
        intent.putExtra("intent_value_fixed_train", fixedTrain)
        SkipFixedTrainingDetailActivity.start(requireActivity(), intent)
    }

    /**
     * Called only after course_data was checked. An unknown course id returns without launching
     * anything.
     */
    private fun openCourseDetail() {
        val course =
            CourseResourceManager.getInstance().getSkipCourse(skipExtData!!.course_data.id) ?: return
        val intent = Intent(requireActivity(), CourseDetailActivity::class.java)
        intent.putExtra("INTENT_VALUE_COURSE", course)
        CourseDetailActivity.start(requireActivity(), intent)
    }
}
