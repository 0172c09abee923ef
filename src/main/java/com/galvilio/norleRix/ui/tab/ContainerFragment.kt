/*
 * Hosts the four-tab main screen and drives its background work through an MVI intent stream. Each
 * PublishSubject field carries one intent type, C() merges them behind an InitialIntent, and
 * setupListeners passes that stream to the view model and sends each emitted view state to render.
 * render reacts to results in three ways: it stores data in SpHelper, posts numeric
 * MessageEvent codes, or emits follow-up intents. Chains such as course list, then action list,
 * then video list therefore advance one render call at a time. onMessageEvent turns incoming MessageEvents
 * into intents, mostly setting uploads. While the fragment is resumed, a Timer emits the skip-data
 * and bind-device sync intents every 15 seconds, and SkipDeviceManager callbacks either connect bound
 * devices or scan for new ones.
 */
package com.galvilio.norleRix.ui.tab

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import app.device.listener.BleStateListener
import app.device.listener.BooleanFlagListener
import app.device.listener.RoomDeviceListener
import app.device.listener.SkipDeviceManager
import ble.LoadingView
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.github.dalnebex.mvi.base.view.fragment.BaseFragment
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.SoundFileResp
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.entity.theme.ICAThemeCacheInfo
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.login.watch_login.LoginWatchConfirmActivity
import com.galvilio.norleRix.ui.modify.PswModifyActivity
import com.galvilio.norleRix.ui.tab.chart.ChartNewFragment
import com.galvilio.norleRix.ui.tab.dynamic.DynamicAchievementFragment
import com.galvilio.norleRix.ui.tab.main.MeasureNewFragment
import com.galvilio.norleRix.ui.tab.mine.mine.MineNewFragment
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.ui.widget.main.MainBottomSelectLayout
import com.galvilio.norleRix.utils.ActivityNavigator
import applog.AppLogger
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.BgImageManager
import com.galvilio.norleRix.utils.ICFragmentClearUnit
import com.galvilio.norleRix.utils.BluetoothUtil
import com.galvilio.norleRix.utils.permission.ICAPermissionControl
import com.galvilio.norleRix.utils.StringResUtils
import com.blankj.utilcode.util.DeviceUtils
import com.galvilio.norleRix.utils.DialogHelper
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.ToastHelper
import com.galvilio.norleRix.utils.course.CourseManager
import com.galvilio.norleRix.utils.course.DownloadManager
import com.galvilio.norleRix.utils.statistic.StatisticTracker
import com.jakewharton.rxbinding3.viewpager.pageSelections
import com.uber.autodispose.AutoDispose
import app.core.DeviceChecks
import app.core.CustomerKeys
import container.ContainerIntent
import container.ContainerViewState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.ThreadMode
import sound.FeatureConfig
import app.audio.AssetCopier
import com.galvilio.norleRix.utils.sound.SoundSDKManager
import java.io.File
import java.util.Timer
import java.util.TimerTask

/**
 * Registers itself as a SkipDeviceManager init and scan delegate in onViewCreated and unregisters in
 * onDestroyView. That way SDK initialisation and scan results reach onFlagsChanged and onRoomDeviceUpdated
 * only while the view exists.
 */
class ContainerFragment() : BaseFragment<ContainerIntent, ContainerViewState>(), BooleanFlagListener, RoomDeviceListener, LoadingView {

    /**
     * 刷新设备List定时器
     */
    private var refreshTimer: Timer? = null
    /**
     * Kept next to refreshTimer so stopTimer can cancel both. Both are null whenever no schedule
     * is active.
     */
    private var timerTask: SkipDataTimerTask? = null

    /** The ropes the auto-bind has tried while this screen lives. */
    private val triedMacs = mutableSetOf<String>()

    /**
     * Read by setupListeners during onViewCreated, so it must be assigned before the view is
     * created. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: ContainerViewModel
    /**
     * Handed to statisticTracker in onViewCreated, so it too must be set before the view is
     * created.
     */
    lateinit var repository: ContainerDataSourceRepository
    private var pendingDialog: MaterialDialog? = null

    companion object {

    }


    /**
     * A PublishSubject does not replay values. Anything pushed into these subjects before
     * setupListeners hands C() to the view model is dropped.
     */
    private val devBindIntentSubject = PublishSubject.create<ContainerIntent.DevBindIntent>()

    private val downLoadTransSubject = PublishSubject.create<ContainerIntent.DownLoadTransIntent>()

    /**
     * These two subjects are fed by SkipDataTimerTask on the Timer's own thread, not on the main
     * thread.
     */
    private val sysServerSkipDataSubject = PublishSubject.create<ContainerIntent.SysServerSkipDataIntent>()
    private val sysBindDeviceSubject = PublishSubject.create<ContainerIntent.SysBindDeviceIntent>()

    /**
     * Shared by the many onMessageEvent branches that upload a RoomSetting built from local settings.
     */
    private val settingSubject = PublishSubject.create<ContainerIntent.SettingIntent>()

    /**
     * Fed from two places: the asset-copy success callback and the SoundRemoteResult branch of
     * render.
     */
    private val handleSoundFileSubject = PublishSubject.create<ContainerIntent.HandleSoundFileIntent>()
    private val downLoadSoundSubject = PublishSubject.create<ContainerIntent.DownLoadSoundIntent>()

    private val getWxSettingSubject = PublishSubject.create<ContainerIntent.GetWXSettingIntent>()

    private val checkWatchAuthorizeSubject = PublishSubject.create<ContainerIntent.CheckWatchAuthorizeIntent>()

    private val getUserSubListSubject = PublishSubject.create<ContainerIntent.GetUserSubListIntent>()

    /**
     * These three are emitted one after another. Each render result stores its list and then
     * requests the next one.
     */
    private val getCourseListSubject = PublishSubject.create<ContainerIntent.GetCourseListIntent>()
    private val getCourseActionListSubject = PublishSubject.create<ContainerIntent.GetCourseActionListIntent>()
    private val getCourseVideoListSubject = PublishSubject.create<ContainerIntent.GetCourseVideoListIntent>()

    private val getBgInfoListSubject = PublishSubject.create<ContainerIntent.GetBgInfoListIntent>()




    override fun e(): Int = R.layout.container_layout

    //绑定设备的scan是否需要开启在这里进行控制
    private var bindScanPending = false

    /** Set when 7002 is posted, so that a Mine tab whose view is created after it still knows. */
    var isDeviceActiveSettingInit = false
    /**
     * Receives repository in onViewCreated. Event 3331 starts and stops it.
     */
    private val statisticTracker = StatisticTracker.getInstance()


    /**
     * Skips the copy and only posts 707 when the stored audio version is 12 and the user's sound
     * folder exists. Otherwise it cancels queued downloads, copies the "sound" assets into the
     * default folder, and reports the zips found there as a HandleSoundFileIntent. Example: on a
     * first launch the version is not 12, so the copy runs. After render stores 12, later calls
     * skip it as long as the user folder exists.
     */
    private fun initSoundAssetsFile() {
        AppLogger.log(d(), "sound initSoundAssetsFile")
        val siFolder = File(SoundSDKManager.getSoundDefaultFolderPath())
        val isLocalFileExist = siFolder.exists()
        val soundFileVersion = SpHelper.getSoundLocalVersion()

        if (soundFileVersion == 12 && isLocalFileExist) {
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCInitSdk, -1))
            return
        }

        DownloadManager.getInstance().cancelAll()
        val callback = object : AssetCopier.AssetCopyCallback {
            // Only logs. No intent or 707 event follows, and the version stays unchanged, so the
            // copy is tried again on the next InitialSuccess.
            override fun onError(error: String) {
                AppLogger.log(d(), "sound copy assets fail$error")
            }

            override fun onSuccess() {
                AppLogger.log(d(), "sound copy assets success")
                // 收集目录下所有的zip包路径
                val fileList = ArrayList<String>()
                val unzipTargetPath = SoundSDKManager.getSoundDefaultFolderPath()
                val unzipTargetFolder = File(unzipTargetPath)
                if (unzipTargetFolder.exists() && unzipTargetFolder.isDirectory) {
                    val unzipTargetFolderChildList = unzipTargetFolder.list()

                    if (unzipTargetFolderChildList.size != 0) {
                        val unzipTargetFolderSubFiles = unzipTargetFolder.listFiles()

                        for (fileItem in unzipTargetFolderSubFiles) {
                            // Matching is by substring on the full path, so any entry whose path
                            // contains ".zip" is collected, not only names ending in it.
                            if (fileItem.absolutePath.contains(".zip")) {
                                fileList.add(fileItem.absolutePath)
                            }
                        }
                    }

                }
                // Code 0 and the default folder path are the values the SoundFileResult branch of
                // render checks before it stores version 12.
                val copyResult = SoundFileResp(
                        0,
                        fileList,
                        SoundSDKManager.getSoundDefaultFolderPath()
                )
                handleSoundFileSubject.onNext(ContainerIntent.HandleSoundFileIntent(copyResult))
            }
        }
        val copier = AssetCopier.getInstance(context)
        copier.setCallback(callback)
        copier.copyAssetsAsync("sound", SoundSDKManager.getSoundDefaultFolderPath())
    }



    /**
     * Calls stopTimer first so repeated onResume calls never leave two timers running. The first
     * run happens immediately (delay 0) and then every 15,000 ms on the Timer's background thread.
     */
    private fun startTimer() {
        AppLogger.log("ContainerFragment", "startTimer")
        stopTimer()
        refreshTimer = Timer()
        timerTask = SkipDataTimerTask(sysServerSkipDataSubject, sysBindDeviceSubject)
        refreshTimer!!.schedule(timerTask, 0, 15 * 1000)
    }



    /**
     * A nested class rather than an inner one, so it holds only the two subjects and not the
     * fragment. Each run emits the skip-data intent before the bind-device intent. A TimerTask
     * cannot be scheduled twice, which is why startTimer builds a new one every time.
     */
    class SkipDataTimerTask(pbSysServerSkipData: PublishSubject<ContainerIntent.SysServerSkipDataIntent>, pbSysBindDevice: PublishSubject<ContainerIntent.SysBindDeviceIntent>) : TimerTask() {

        private var skipDataSubject: PublishSubject<ContainerIntent.SysServerSkipDataIntent> = pbSysServerSkipData
        private var bindDeviceSubject: PublishSubject<ContainerIntent.SysBindDeviceIntent> = pbSysBindDevice

        override fun run() {

            skipDataSubject.onNext(ContainerIntent.SysServerSkipDataIntent)
            bindDeviceSubject.onNext(ContainerIntent.SysBindDeviceIntent)

        }
    }

    /**
     * Cleared in onDestroyView so that a recreated view does not append a second set of pages to
     * this list.
     */
    private val fragments = ArrayList<Fragment>()

    /**
     * The order of the adds fixes the page indices 0 to 3. The bottom bar, onPageSelectChangedPort
     * and events 3011, 3012 and 3013 all rely on these indices. An offscreenPageLimit of 4 covers
     * all other pages on either side, so no tab page is torn down when switching tabs. The pages
     * live under childFragmentManager.
     */
    fun setupFragments() {
        fragments.add(MeasureNewFragment())
        fragments.add(ChartNewFragment())
        fragments.add(DynamicAchievementFragment())
        fragments.add(MineNewFragment())

        val viewPagerTab = requireView().findViewById<NoScrollVp>(R.id.vp_main)

        viewPagerTab.adapter = SimpleViewPagerAdapter(childFragmentManager, fragments)

        requireView().findViewById<NoScrollVp>(R.id.vp_main).currentItem = 0
        requireView().findViewById<NoScrollVp>(R.id.vp_main).offscreenPageLimit = 4
    }




    /**
     * Links the bottom bar and the pager both ways. A bar selection moves the pager, and a pager
     * selection calls onPageSelectChangedPort, which selects the matching bar tab.
     */
    private fun setupListeners() {
        // findViewById returns null when the layout has no such view. In that case the bar
        // listener is simply not installed.
        if (requireView().findViewById<MainBottomSelectLayout>(R.id.v_main_bottom_select_layout) != null) {
            requireView().findViewById<MainBottomSelectLayout>(R.id.v_main_bottom_select_layout)
                    .setOnChangeBottomSelectListener({ which -> requireView().findViewById<NoScrollVp>(R.id.vp_main).currentItem = which })
        }

        requireView().findViewById<NoScrollVp>(R.id.vp_main)
                .pageSelections()
                .map<Int> { it }
                .`as`(AutoDispose.autoDisposable<Int>(b()))
                .subscribe({ onPageSelectChangedPort(it) })


        // render receives every view state emitted by mViewModel.t(), with disposal bound through
        // AutoDispose to the scope from b().
        mViewModel
                .t()
                .`as`(AutoDispose.autoDisposable(b()))
                .subscribe({ render(it) })

        // The merged intent stream from C() is passed here. Intents pushed into the subjects
        // before this call are not delivered.
        mViewModel.r(C())


    }

    /**
     * startWith makes InitialIntent(true) the first intent, ahead of anything from the subjects.
     * Its InitialSuccess result is what triggers onInitialSuccess.
     */
    override fun C(): Observable<out ContainerIntent> {
        return Observable.mergeArray<ContainerIntent>(
                devBindIntentSubject,
                downLoadTransSubject,
                settingSubject,
                sysServerSkipDataSubject,
                sysBindDeviceSubject,
                handleSoundFileSubject,
                downLoadSoundSubject,
                getWxSettingSubject,
                checkWatchAuthorizeSubject,
                getUserSubListSubject,
                getCourseListSubject,
                getCourseActionListSubject,
                getCourseVideoListSubject,
                getBgInfoListSubject
        )
                .startWith(ContainerIntent.InitialIntent(true))
    }


    /**
     * Keeps the bottom bar in step with the pager and turns off swipe-back on every page from 0 to
     * 3. Other indices change nothing. The cast throws if the host activity is not a MainActivity.
     */
    fun onPageSelectChangedPort(which: Int) {


        requireView().findViewById<MainBottomSelectLayout>(R.id.v_main_bottom_select_layout).selectTab(which)


        when (which) {
            0 -> ActivityNavigator.setSwipeBack(activity as MainActivity, false)
            1 -> ActivityNavigator.setSwipeBack(activity as MainActivity, false)
            2 -> ActivityNavigator.setSwipeBack(activity as MainActivity, false)
            3 -> ActivityNavigator.setSwipeBack(activity as MainActivity, false)
            else -> {
            }
        }
    }

    /**
     * Handles one action per state. Afterwards, any non-null state.error posts 7002 whatever the
     * action was. A branch that returns early, such as on null data, leaves render before that
     * error check runs.
     */
    override fun render(state: ContainerViewState) {
        when (val action = state.action) {


            is ContainerViewState.Action.InitialSuccess -> {
                // A successful initial load runs the whole startup sequence in onInitialSuccess.
                // Failure and error both post 833 instead.
                AppLogger.log(d(), "InitialSuccess code" + action.data.code)

                onInitialSuccess()
            }
            is ContainerViewState.Action.InitialFailure -> {
                EventBus.getDefault().post(MessageEvent(Constants.EventRefreshWxSettingFinish, -1))
            }
            is ContainerViewState.Action.InitialError -> {
                EventBus.getDefault().post(MessageEvent(Constants.EventRefreshWxSettingFinish, -1))
            }




            is ContainerViewState.Action.DevBindSuccess -> {


                AppLogger.log(d(), "DevBindSuccess")
                // Runs only when an access token exists. It posts 24, connects the newly bound MAC
                // and clears the auto-bind flag with the bound RoomBind. Without a token, the flag
                // keeps the value that onRoomDeviceUpdated gave it.
                if (SpHelper.getUid().isNotEmpty()) {
                    AppLogger.log(d(), "主页DevBindSuccess")
                    EventBus.getDefault().post(MessageEvent(Constants.EventBindSuccess, -1))
                    SkipDeviceManager.getInstance().addActiveDevices(mutableListOf(action.data.getMac()))
                    setAutoBindState(false, action.data)
                }
            }
            is ContainerViewState.Action.DevBindFailure -> {
                // A failed bind (such as a rope another account owns) clears the flag, posts 1111 with a
                // null RoomBind and scans on for another rope.
                setAutoBindState(false, null)
                scanAndBindDevice2()
            }





            is ContainerViewState.Action.SkipDataUpdated -> {
                // Posts 39 only when the result says the skip data needs updating.
                if (action.data.is_need_update_skip_data == true) {
                    EventBus.getDefault().post(MessageEvent(Constants.EventRefreshHomeAndChartPage, -1))
                }
            }

            is ContainerViewState.Action.SoundFileResult -> {
                // On code 0, version 12 is stored only when the output path is the default asset
                // folder. That stored value is what lets initSoundAssetsFile skip the copy later.
                // Results from other folders still post 707 but leave the version unchanged.
                if (action.data.code == 0 ) {
                    if (action.data.outputFilePath == SoundSDKManager.getSoundDefaultFolderPath()) {
                        SpHelper.setSoundLocalVersion(12)
                    }



                    EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCInitSdk, -1))
                }
            }

            is ContainerViewState.Action.DownLoadTransResult -> {
                AppLogger.log(d(), "DownLoadSuccess")
                // Clearing isDownLoadTranslation stops onInitialSuccess from requesting the
                // download again, unless translationMap is empty. On failure the flag stays set.
                if (action.data.code == "0") {
                    SpHelper.putNeedDownLoad(false)
                    EventBus.getDefault().post(MessageEvent(Constants.EventDownLoadTranslateSuccess, -1))
                    AppLogger.log(d(), "DownLoadSuccess")
                } else {
                    AppLogger.log(d(), "DownLoadFail")
                }
            }


            is ContainerViewState.Action.SoundRemoteResult -> {
                // Sends the downloaded remote file back through the same HandleSoundFileIntent
                // path, with the remote folder as the output path for the SoundFileResult check.
                if (action.data.code == "0") {
                    val fileList = ArrayList<String>()
                    fileList.add(SoundSDKManager.getSoundRemoteDownloadFile())
                    handleSoundFileSubject.onNext(ContainerIntent.HandleSoundFileIntent(SoundFileResp(
                            0,
                            fileList,
                            SoundSDKManager.getSoundRemoteFolderPath()
                    )))
                }
            }

            is ContainerViewState.Action.WatchAuthorizeResult -> {

                val dResp = action.data

                // State 1 opens the confirm screen, but only when both the client and secret
                // checks are non-empty. State 2 shows a toast and closes any open
                // LoginWatchConfirmActivity. Any other state is ignored.
                if(dResp.scan_state == 1){
                    // 扫码成功，弹出提示窗
                    if (TextUtils.isEmpty(dResp.client_check) || TextUtils.isEmpty(dResp.secret_check)) {
                        // This returns from render itself, so the state.error check is also
                        // skipped.
                        return
                    }


                    val intent = Intent(activity, LoginWatchConfirmActivity::class.java)
                    intent.putExtra("INTENT_WATCH_CLIENT_ID", dResp.client_check)
                    intent.putExtra("INTENT_WATCH_SECRET", dResp.secret_check)
                    LoginWatchConfirmActivity.requestToTrigger(requireActivity(), intent)
                }else if(dResp.scan_state == 2){
                    //已失效
                    ToastHelper.show(StringResUtils.getTranslatedString(R.string.scan_invalid))
                   ActivityUtils.finishActivity(LoginWatchConfirmActivity::class.java)
                }

                }

            is ContainerViewState.Action.WatchAuthorizeError -> {
                NetworkErrorHelper.showNetworkError(requireActivity(), action.error)
                EventBus.getDefault().post(MessageEvent(Constants.EventWatchRequestAuthorizeFail, -1))
            }


            is ContainerViewState.Action.CourseListResult -> {

                // A null list ends the chain and leaves render. Otherwise the list is stored
                // before the action list is requested.
                val courseListData = action.data ?: return

                SpHelper.setCourseResult(courseListData)

                getCourseActionListSubject.onNext(ContainerIntent.GetCourseActionListIntent)

            }
            is ContainerViewState.Action.CourseActionResult -> {
                val courseActionData = action.data ?: return
                SpHelper.setCourseActionResult(courseActionData)

                // The CourseManager refresh runs after the new action list has been stored, and
                // the video list request follows it.
                CourseManager.getInstance().refreshActionList()

                getCourseVideoListSubject.onNext(ContainerIntent.GetCourseVideoListIntent)

            }

            is ContainerViewState.Action.CourseVideoResult -> {
                val courseVideoData = action.data ?: return
                SpHelper.setCourseVideoResult(courseVideoData)

                EventBus.getDefault().post(MessageEvent(8605, -1))
                EventBus.getDefault().post(MessageEvent(8608, -1))

                // refreshVideoList runs before the two addVideoList calls, so the custom and
                // training videos are added after the refresh.
                CourseManager.getInstance().refreshVideoList()
                CourseManager.getInstance().addVideoList(SpHelper.customCourseVideoList)
                CourseManager.getInstance().addVideoList(SpHelper.trainCourseVideoList)
            }

            is ContainerViewState.Action.BgImageResult -> {
                // Stores every background entry, then downloads the img_path of each entry
                // returned by getsICABgImages(1). An empty selection passes an empty list. 9102 is
                // posted in either case.
                val bgAll = action.data ?: return
                SpHelper.appICABgImageList = bgAll


                val sysBgImgs = SpHelper.getsICABgImages(1)

                val imgFilePaths = ArrayList<String>()
                for (item in sysBgImgs) {
                    imgFilePaths.add(item.img_path)
                }

                BgImageManager.downloadImages(imgFilePaths)

                EventBus.getDefault().post(MessageEvent(9102, -1))
            }

        }


        if (state.error != null) {
            isDeviceActiveSettingInit = true
            EventBus.getDefault().post(MessageEvent(Constants.EventInitDeviceActiveMacSetting, -1))
        }


    }

    /**
     * Runs on the main thread. It is registered in onViewCreated and unregistered in onDestroyView
     * before super, so its requireView calls always find a view. Unknown codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        when (ev.code) {
            223 -> {
                AppLogger.log(d(), "DownLoadIntent ")
                downLoadTransSubject.onNext(ContainerIntent.DownLoadTransIntent)
            }
            Constants.EventUpLoadVoiceBCSetting -> {
                // Every setting upload follows the same pattern: content is JSON or a stored
                // string, uid is rAccessToken, suid is rTokenTime, and the name is the storage
                // key. The result goes to settingSubject. This branch also posts 708 and 7004
                // before the upload.
                val roomSetting = RoomSetting()
                roomSetting.setContent(GsonUtil.beanToJson(BaseApplication.getInstance().getVoiceParams()))
                roomSetting.setUid(SpHelper.getUid())
                roomSetting.setSuid(SpHelper.getActiveId())
                roomSetting.setName("VOICE_BROADCAST_SETTING")
                EventBus.getDefault().post(MessageEvent(Constants.EventRefreshVoiceBCSetting, -1))
                EventBus.getDefault().post(MessageEvent(Constants.EventUpdateActiveDeviceSound, -1))
                settingSubject.onNext(ContainerIntent.SettingIntent(roomSetting))
            }


            Constants.EventHUAWEIUploadSetting -> {
                val roomSetting = RoomSetting()
                roomSetting.setContent(GsonUtil.beanToJson(BaseApplication.getInstance().huaweiResp))
                roomSetting.setUid(SpHelper.getUid())
                roomSetting.setSuid(SpHelper.getActiveId())
                roomSetting.setName("HUAWEI_AUTH_SETTING")
                settingSubject.onNext(ContainerIntent.SettingIntent(roomSetting))
            }

            Constants.EventRefreshWxSetting -> {

                // Without a current user nothing is requested. The return leaves only this
                // handler.
                if(BaseApplication.getInstance().currentUser == null){
                    return
                }
                getWxSettingSubject.onNext(ContainerIntent.GetWXSettingIntent)
            }
            907 ->{
                getUserSubListSubject.onNext(ContainerIntent.GetUserSubListIntent)
            }

            3011, 3013 ->{
                // Codes 3011 and 3013 go to page 0. Code 3012 goes to page 3, which is
                // MineNewFragment in the order used by setupFragments.
                requireView().findViewById<NoScrollVp>(R.id.vp_main).setCurrentItem(0)
            }
            3012 ->{
                requireView().findViewById<NoScrollVp>(R.id.vp_main).setCurrentItem(3)
            }

            3331 -> {
                // A value of 1 starts the tracker. Any other value, including -1, stops it.
                if (ev.value == 1) {
                    statisticTracker?.start()
                } else {
                    statisticTracker?.stop()
                }
            }

            //金兔小课课程训练记录
            5551 -> {
                val roomSetting = RoomSetting()
                roomSetting.setContent(SpHelper.getString("CHALLENGE_GOLDEN_RABBIT_DATA_SETTING", ""))
                roomSetting.setUid(SpHelper.getUid())
                roomSetting.setSuid(SpHelper.getActiveId())
                roomSetting.setName("CHALLENGE_GOLDEN_RABBIT_DATA_SETTING")
                settingSubject.onNext(ContainerIntent.SettingIntent(roomSetting))
            }

            5553 -> {

                val roomSetting = RoomSetting()
                roomSetting.setContent(GsonUtil.beanToJson(ICAThemeCacheInfo(SpHelper.getThemeCity(), SpHelper.getThemeCode())))
                roomSetting.setUid(SpHelper.getUid())
                roomSetting.setSuid(SpHelper.getActiveId())
                roomSetting.setName("THEME_SKIN_SETTING")
                settingSubject.onNext(ContainerIntent.SettingIntent(roomSetting))
            }

            6666 ->{
                // Stamps the reset time with the current seconds and saves it before uploading the
                // stored RESET_PASSWORD_90_DAY_SETTING string. checkResetPassword posts 6666 once
                // 90 days have passed, and this branch then restarts that window.
                val componentConfig = SpHelper.resetPasswordSettingInfo
                componentConfig.time_reset_password = TimeConverter.currentTimestamp()
                SpHelper.resetPasswordSettingInfo = componentConfig
                //保存本地

                val roomSetting = RoomSetting()
                roomSetting.setContent(SpHelper.getString("RESET_PASSWORD_90_DAY_SETTING", ""))
                roomSetting.setUid(SpHelper.getUid())
                roomSetting.setSuid(SpHelper.getActiveId())
                roomSetting.setName("RESET_PASSWORD_90_DAY_SETTING")
                settingSubject.onNext(ContainerIntent.SettingIntent(roomSetting))

            }

            Constants.EventUpLoadDeviceActiveMacSetting -> {

                // The event value must be a RoomBind. Any other value makes the cast throw.
                val roomDevice = ev.value as RoomBind
                val roomSetting = RoomSetting()
                roomSetting.setContent(GsonUtil.beanToJson(roomDevice))
                roomSetting.setUid(SpHelper.getUid())
                roomSetting.setSuid(SpHelper.getActiveId())
                roomSetting.setName(CustomerKeys.deviceActiveMacKey)
                settingSubject.onNext(ContainerIntent.SettingIntent(roomSetting))
            }

            7080 -> {
                val roomSetting = RoomSetting()
                roomSetting.setContent(SpHelper.getString("PROMOTION_TODAY_SIGNED_SKIP_DATA_ID_SETTING", ""))
                roomSetting.setUid(SpHelper.getUid())
                roomSetting.setSuid(SpHelper.getActiveId())
                roomSetting.setName("PROMOTION_TODAY_SIGNED_SKIP_DATA_ID_SETTING")
                settingSubject.onNext(ContainerIntent.SettingIntent(roomSetting))
            }

            7099 -> {

                val roomSetting = RoomSetting()
                roomSetting.setContent(SpHelper.getString("DAILY_TARGET_CHECK_IN_SETTING", ""))
                roomSetting.setUid(SpHelper.getUid())
                roomSetting.setSuid(SpHelper.getActiveId())
                roomSetting.setName("DAILY_TARGET_CHECK_IN_SETTING")
                settingSubject.onNext(ContainerIntent.SettingIntent(roomSetting))
            }

            Constants.EventWatchRequestAuthorize -> {
                // The event value is passed to the intent unchanged.
                checkWatchAuthorizeSubject.onNext(ContainerIntent.CheckWatchAuthorizeIntent(ev.value))
            }

            8606 -> {
                getCourseListSubject.onNext(ContainerIntent.GetCourseListIntent)
            }

            //数据同步
            8607 -> {
                val roomSetting = RoomSetting()
                roomSetting.setContent(SpHelper.getString("COURSE_COLLECT_SETTING", ""))
                roomSetting.setUid(SpHelper.getUid())
                roomSetting.setSuid(SpHelper.getActiveId())
                roomSetting.setName("COURSE_COLLECT_SETTING")
                settingSubject.onNext(ContainerIntent.SettingIntent(roomSetting))
                // After the upload is queued, 8608 is posted.
                EventBus.getDefault().post(MessageEvent(8608, -1))
            }


            8609 -> {
                val roomSetting = RoomSetting()
                roomSetting.setContent(SpHelper.getString("COURSE_TRAIN_NUMBER_SETTING", ""))
                roomSetting.setUid(SpHelper.getUid())
                roomSetting.setSuid(SpHelper.getActiveId())
                roomSetting.setName("COURSE_TRAIN_NUMBER_SETTING")
                settingSubject.onNext(ContainerIntent.SettingIntent(roomSetting))
            }

            // Event 8888 runs f, which also stops the bottom bar's loading state.
            8888 -> f()

            9101 -> {
                getBgInfoListSubject.onNext(ContainerIntent.GetBgInfoListIntent)
            }
        }

    }

    /**
     * InitialSuccess
     */
    fun onInitialSuccess() {
        //判断是否需要下载翻译
        val needUpdateTranslate = (SpHelper.getNeedDownLoad()
                || BaseApplication.getInstance().translateMap.isNullOrEmpty())
        // A translation download is needed when the flag is set or translationMap is null or
        // empty. It is only requested when a translation language is configured.
        if (needUpdateTranslate) {
            AppLogger.log(d(), "需要下载翻译")
            if (SpHelper.getLanguage().isNotEmpty()) {
                AppLogger.log(d(), "DownLoadIntent ")
                downLoadTransSubject.onNext(ContainerIntent.DownLoadTransIntent)
            }
        }
        // A fixed set of codes is posted on every successful initial load.
        EventBus.getDefault().post(MessageEvent(9091, -1))
        EventBus.getDefault().post(MessageEvent(Constants.EventRefreshSysWeChatSport, -1))
        EventBus.getDefault().post(MessageEvent(909, -1))
        EventBus.getDefault().post(MessageEvent(Constants.EventRefreshVoiceBCSetting, -1))
        EventBus.getDefault().post(MessageEvent(Constants.EventRefreshWatchQrCodeEntrance, -1))
        EventBus.getDefault().post(MessageEvent(8608, -1))



        // 7004 is posted only while a device is connected.
        if (SpHelper.getMacList().any { SkipDeviceManager.getInstance().isDeviceConnected(it) }) {
            EventBus.getDefault().post(MessageEvent(Constants.EventUpdateActiveDeviceSound, -1))
        }


        // Bundled assets are handled first. The remote check below can then request a newer
        // download.
        initSoundAssetsFile()
        //判断是否需要远程更新
        val remoteVoiceBroadCast = SpHelper.getSoundRemoteConfig()
        val isLocalFileExist = File(SoundSDKManager.getSoundRemoteDownloadFile()).exists()
        // Passes when the server version is positive, the URL is non-empty, and either the version
        // exceeds 12 or the remote user file is missing. A download also requires the server
        // version to exceed appRemoteAudioFileVer. Example: server 13 with stored 13 passes this
        // check but downloads nothing. Server 5 with the file missing and stored 0 downloads.
        if (remoteVoiceBroadCast.audio_ver > 0 &&
                remoteVoiceBroadCast.url.isNotEmpty() &&
                (remoteVoiceBroadCast.audio_ver > 12 || !isLocalFileExist)
        ) {
            val appSoundVersion = SpHelper.getSoundRemoteVersion()
            AppLogger.log(d(), "sound app remote version:$appSoundVersion  server version:" + remoteVoiceBroadCast.audio_ver)

            if (remoteVoiceBroadCast.audio_ver > appSoundVersion) {
                AppLogger.log(d(), "sound app remote download.....")
               DownloadManager.getInstance().cancelAll()
                downLoadSoundSubject.onNext(ContainerIntent.DownLoadSoundIntent(remoteVoiceBroadCast))
            }
        } else {
            // The local version in this log is the constant 12, not a stored value.
            AppLogger.log(d(), "sound app remote no need download remove version:" + remoteVoiceBroadCast.audio_ver + " local version:" + 12 + " isLocalFileExist:" + isLocalFileExist)
        }

        // Posting 709 makes onMessageEvent upload the voice broadcast setting when FeatureConfig asks for
        // syncing. The course request then starts the course, action and video chain in render.
        EventBus.getDefault().post(MessageEvent(Constants.EventHUAWEIRefreshToken, -1))
        isDeviceActiveSettingInit = true
        EventBus.getDefault().post(MessageEvent(Constants.EventInitDeviceActiveMacSetting, -1))
        getWxSettingSubject.onNext(ContainerIntent.GetWXSettingIntent)
        if (FeatureConfig.getInstance().needSyncSetting()) {
            EventBus.getDefault().post(MessageEvent(Constants.EventUpLoadVoiceBCSetting, -1))
        }

        //获取课程的列表
        getCourseListSubject.onNext(ContainerIntent.GetCourseListIntent)
        checkResetPassword()

        requireView().findViewById<MainBottomSelectLayout>(R.id.v_main_bottom_select_layout).refreshSelection()
    }


    /**
     * Each time Bluetooth reports powered on, another scan-and-bind attempt is made. The listener
     * is added in onViewCreated and removed in onDestroyView.
     */
    private val bleStateListener = object : BleStateListener {
        override fun onBleStateChanged(bleState: ICBleState) {
            if (bleState == ICBleState.ICBleStatePoweredOn) {
                scanAndBindDevice2()
            }
        }
    }


    /**
     * 获取当前绑定的设备，没有设备则开启扫描
     */
    fun scanAndBindDevice2() {
        // Returns at once while a bind scan is pending. It also stops when NetworkChecker reports
        // not enabled or no permission. A scan that ended without a bind (stopped, or taken over by
        // the bind screen) is no longer pending.
        if (bindScanPending && !SkipDeviceManager.getInstance().isScanDelegate(this) && !SpHelper.getBoolean("IS_AUTO_BIND_DEVICE_ING")) {
            bindScanPending = false
        }
        if (bindScanPending) {
            return
        }

        if (!BluetoothUtil.isBluetoothAdapterOn()) {
            return
        }

        if (!ICAPermissionControl.checkPermission(requireContext(), "FUNCTION_CONNECT")) {
            return
        }
        //设置正在扫描中...
        bindScanPending = true

        // The pending flag is already true at this point, so an empty token, or a non-empty bound
        // list, also leaves it set.
        val mBindDeviceList = SpHelper.getMacList()

        if (SpHelper.getUid().isEmpty()) {
            return
        }


        if (mBindDeviceList.isEmpty()) {
            AppLogger.log(d(), "scanAndBindDevice() 去扫描")
            // This fragment becomes the scan listener, so results arrive in onRoomDeviceUpdated. A scan
            // only starts when no device is bound.
            SkipDeviceManager.getInstance().setScanDelegate(this)
            SkipDeviceManager.getInstance().startScan2()
        }
    }


    /**
     * Persists the flag under IS_AUTO_BIND_DEVICE_ING and posts 1111 carrying the RoomBind. The
     * RoomBind is null when binding starts or fails.
     */
    fun setAutoBindState(isBind: Boolean, roomBind: RoomBind?) {
        SpHelper.putBoolean("IS_AUTO_BIND_DEVICE_ING", isBind)
        bindScanPending = isBind
        EventBus.getDefault().post(MessageEvent(Constants.EventAutoBindDeviceChange, roomBind))
    }


    /**
     * Applies only to loginType 1 and when getsFirstLaunchAppState is true. It compares the
     * seconds elapsed since the stored reset time with 7,776,000, which is 90 days. Example: a
     * stored time of 0 gives a huge elapsed value but isSet is false, so only 6666 is posted,
     * which stamps the current time, and no dialog appears. A stored time t checked at t+8,000,000
     * posts 6666 and shows the dialog.
     */
    fun checkResetPassword() {
        val loginType = BaseApplication.getInstance().loginType
        if (loginType == 1) {

            if (SpHelper.isFirstLog()) {

                val componentConfig = SpHelper.resetPasswordSettingInfo

                var resetPassword = false
                //需要对比时间戳
                val now90Day = TimeConverter.currentTimestamp() - componentConfig.time_reset_password > 60 * 60 * 24 * 90
                val isSet = componentConfig.time_reset_password > 0

                if (now90Day && isSet) {
                    //大于90天 弹窗
                    resetPassword = true
                }

                if (now90Day) {
                    EventBus.getDefault().post(MessageEvent(6666, -1))
                }
                if (resetPassword) {
                    showResetPasswordDialog()
                }
            }
        }
    }


    /**
     * The positive button opens PswModifyActivity. The negative button only dismisses the dialog.
     */
    fun showResetPasswordDialog() {
        val materialDialog = MaterialDialog(requireContext())
        materialDialog.title(null, StringResUtils.getTranslatedString(R.string.dialog_title_hint))
        materialDialog.message(R.string.dialog_message_reset_password, StringResUtils.getTranslatedString(R.string.dialog_message_reset_password), null)
        materialDialog.positiveButton(R.string.confirm, StringResUtils.getTranslatedString(R.string.dialog_button_reset_password), {
            PswModifyActivity.start(requireActivity())
        })
        materialDialog.negativeButton(null, StringResUtils.getTranslatedString(R.string.dialog_button_cancel), null)
        materialDialog.show()
    }

    /**
     * 停止定时器
     */
    fun stopTimer() {
        AppLogger.log("ContainerFragment", "stopTimer")
        // Cancels both the Timer and the task, then nulls them, so later calls do nothing.
        // startTimer relies on this when it calls stopTimer first.
        if (refreshTimer != null) {
            refreshTimer!!.cancel()
        }

        if (timerTask != null) {
            timerTask!!.cancel()
        }
        refreshTimer = null
        timerTask = null
    }

    /**
     * Runs the base behaviour and then also ends the loading state of the bottom bar.
     */
    override fun f() {
        super.f()

        requireView().findViewById<MainBottomSelectLayout>(R.id.v_main_bottom_select_layout).onLayoutReady()

    }

    /**
     * Only a successful SDK start connects or scans, and devices are initialised afterwards. On
     * failure nothing happens.
     */
    override fun onFlagsChanged(isSuccess: Boolean, needScan: Boolean) {
        AppLogger.log(d(), "onSDKInit  $isSuccess")
        if (isSuccess) {
            addOrScanDevice()
            SkipDeviceManager.getInstance().refreshBindMacs()
        }
    }

    /**
     * Ignores MACs that are already bound and device types DeviceTypeChecker rejects. For the
     * first device that passes, it marks auto-binding, stops the scan and emits a DevBindIntent.
     * The DevBindSuccess or DevBindFailure branch of render then clears the flag.
     */
    override fun onRoomDeviceUpdated(scanResult: RoomDevice) {
        AppLogger.log(d(), "onScanResult $scanResult")

        val mBindDeviceList = repository.localDataSource.database.bindDao().loadAccountBindDevices2(SpHelper.getUid()).map { it.mac }
        if (mBindDeviceList.isNotEmpty() && mBindDeviceList.contains(scanResult.getMac())) {
            return
        }

        if (!DeviceChecks.isSupportedType(scanResult.getDevice_type())) {
            return
        }

        // Each rope is tried once: one whose bind was refused is passed over when the scan goes on.
        if (!triedMacs.add(scanResult.getMac())) {
            return
        }

        AppLogger.log(d(), "onScanResult start bind MAC:" + scanResult.getMac())
        setAutoBindState(true, null)
        SkipDeviceManager.getInstance().stopScan2()
        devBindIntentSubject.onNext(ContainerIntent.DevBindIntent(scanResult))
    }


    /**
     * Undoes what onViewCreated set up. Everything is released before super so that the view and
     * child manager still exist while it runs.
     */
    override fun onDestroyView() {
        AppLogger.log(d(), "onDestroyView")

        ICFragmentClearUnit.clearFragments(childFragmentManager)
        fragments.clear()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        pendingDialog?.dismiss()
        stopTimer()
        SkipDeviceManager.getInstance().stopScan2()
        SkipDeviceManager.getInstance().removeInitDelegate(this)
        SkipDeviceManager.getInstance().removeBleStateDelegate(bleStateListener)

        super.onDestroyView()
    }

    /**
     * The sync timer runs only between onResume and onPause.
     */
    override fun onPause() {
        super.onPause()
        stopTimer()
    }

    override fun onResume() {
        super.onResume()
        startTimer()
    }

    /**
     * The event bus is registered before 907 is posted, and setupListeners has already connected
     * the subjects. The GetUserSubListIntent that onMessageEvent emits for 907 therefore reaches the view
     * model. The root warning appears only on a rooted device in the first-launch state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AppLogger.log(d(), "onViewCreated ")

        if (EventBus.getDefault().isRegistered(this) == false) {
            EventBus.getDefault().register(this)
        }


        setupFragments()
        setupListeners()



        SkipDeviceManager.getInstance().addInitDelegate(this)

        SkipDeviceManager.getInstance().addBleStateDelegate(bleStateListener)


        //同步用户在线数据
        EventBus.getDefault().post(MessageEvent(907, -1))

        statisticTracker.setRepository(repository)

        if (DeviceUtils.isDeviceRooted()) {
            AppLogger.log(d(), "check root:true")
            if (SpHelper.isFirstLog()) {
                DialogHelper.getInstance()
                        .setActivity(requireActivity())
                        .showColoredDialog(pendingDialog, StringResUtils.getTranslatedString(R.string.iknow), StringResUtils.getTranslatedString(R.string.confirm), ColorUtils.getColor(R.color.colorAccent), View.OnClickListener { })
            }
        }


        requireView().findViewById<MainBottomSelectLayout>(R.id.v_main_bottom_select_layout).refreshSelection()

    }


    /**
     * Connects every bound MAC when at least one is bound and an access token exists. Otherwise it
     * falls back to scanAndBindDevice2.
     */
    fun addOrScanDevice() {

        AppLogger.log(d(), " addOrScanDev")

        val mBindDeviceList = SpHelper.getMacList()

        val isBind = mBindDeviceList.isNotEmpty() && SpHelper.getUid().isNotEmpty()

        if (isBind) {
            AppLogger.log(d(), "addOrScanDev  has device bind ")
            SkipDeviceManager.getInstance().addActiveDevices(mBindDeviceList)

        } else {
            scanAndBindDevice2()
        }


    }


}
