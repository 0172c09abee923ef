/*
 * Shows a grid of up to thirteen challenge cards under a header of totals, and sends a tap on an
 * open card to one of three training screens. refreshList tags each card with its challenge id,
 * and a click looks that id up in MedalManager's challenge list. Data arrives two ways: the view
 * model's InitialSuccess state feeds MedalManager.initLists, and EventBus challenge-success events
 * update the medal maps and the stored room setting, then push intents back to the view model.
 * Both paths end in refreshHeaderStats and refreshList. onCreate must create the permission helper
 * and card views before it subscribes to the view model, since render redraws those cards.
 */
package com.galvilio.norleRix.ui.tab.madal.challenge

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import com.galvilio.norleRix.ui.tab.madal.MedalIntent
import app.medal.MedalViewState
import app.typeface.FontHolder
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ScreenUtils
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.page.PermissionHelper
import com.galvilio.norleRix.entity.MedalProcess
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.ui.mode.free.SkipModeNewActivity
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCGuideChallengeActivity
import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity
import com.galvilio.norleRix.ui.tab.madal.MedalViewModel
import com.galvilio.norleRix.ui.tab.skip_ai.SkipAiSkipActivity
import com.galvilio.norleRix.ui.widget.challenge.ICMChallengeCardLayout
import com.galvilio.norleRix.utils.DialogHelper
import com.galvilio.norleRix.utils.JsonUtil
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.fromJson
import com.galvilio.norleRix.utils.madel.MedalManager
import com.qmuiteam.qmui.kotlin.onClick
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.activity_list_challenge_new.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChallengeNewActivity : BaseActivity<MedalIntent, MedalViewState>() {

    private val layoutId: Int = R.layout.activity_list_challenge_new

    /**
     * Returns the layout resource held in layoutId.
     */
    override fun A(): Int {
        return layoutId
    }

    /**
     * Thirteen view ids in display order: refreshList gives index i challenge i of the manager's
     * list, and scrollOnLayout indexes the matching layouts by nextChallengePosition.
     */
    private val cardIds = arrayOf(
        R.id.card_0, R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4, R.id.card_5, R.id.card_6,
        R.id.card_7, R.id.card_8, R.id.card_9, R.id.card_10, R.id.card_11, R.id.card_12
    )

    private val cardLayouts: ArrayList<ICMChallengeCardLayout> = arrayListOf<ICMChallengeCardLayout>()

    /**
     * Challenge from the last accepted card tap; checkSkipAiPermission reads it later, after
     * dialog and permission callbacks, so a tap must set it before those run.
     */
    private var selectedMetal: RoomMetal? = null

    companion object{

        /**
         * Starts the prepared intent from the given activity; the caller adds all extras.
         */
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }

    }

    private fun initCardViews() {
        cardIds.forEach { id ->
            val view = findViewById<ICMChallengeCardLayout>(id)
            cardLayouts.add(view)
            view.onClick {
                // Only refreshList sets tags, so a card never filled with data has no String tag
                // and ignores taps.
                if (view.tag == null || view.tag !is String) {
                    return@onClick
                }
                if (TextUtils.isEmpty(view.tag as String)) {
                    return@onClick
                }
                val metal = medalManager.listChallenge.firstOrNull { it.id == view.tag as String }
                    ?: return@onClick
                selectedMetal = metal
                // Only an earned challenge (detail info present) or the next one opens; later
                // locked challenges do nothing on tap.
                if (metal.medalDetailInfo != null || metal.isNextChallenge) {
                    // While the application reports it is not initialized, the tap shows a colored
                    // dialog whose confirm leads to the camera path instead of the two screens
                    // below.
                    if (!BaseApplication.instance.isInitialized) {
                        DialogHelper.createInstance().setActivity(this)
                            .showColoredDialog(
                                permissionDialog,
                                StringResUtils.getTranslatedString(R.string.skip_train_training_mode),
                                StringResUtils.getTranslatedString(R.string.camera_permission_dialog_title),
                                R.color.theme_color
                            ) {
                                // -1 is the default for a record-video preference that was never
                                // stored, so the skip-AI dialog asks first; once it is stored, the
                                // permission request runs directly.
                                if (SpHelper.getIntWithDefault("sp_skip_ai_record_video_set", -1) == -1) {
                                    showSkipAiDialog()
                                }else {
                                    checkSkipAiPermission()
                                }
                            }
                        return@onClick
                    }
                    // Subtype 1 opens the guide screen with only the challenge; any other value
                    // opens the free-mode screen with the language as "mac" and type 9.
                    if (SpHelper.getCommunicationSubType() == 1) {
                        val intent = Intent(this, SkipBCGuideChallengeActivity::class.java)
                        intent.putExtra("Metal",metal)
                        SkipBCGuideChallengeActivity.start(this,intent)
                    }else{
                        val intent = Intent(this, SkipModeNewActivity::class.java)
                        intent.putExtra("mac", BaseApplication.instance.language)
                        intent.putExtra("type",9)
                        intent.putExtra("Metal",metal)
                        SkipModeNewActivity.start(this,intent)
                    }


                }

            }
        }
        FontHolder.applyDingTalk(tv_accumulative_total_times_title,
            tv_accumulative_total_times_unit
        )
        FontHolder.applyDinExpBold(tv_accumulative_total_times_value)

        if(SpHelper.isSimplifiedChinese()){
            tv_accumulative_total_times_title.textSize = 18f
        }else{
            tv_accumulative_total_times_title.textSize = 16f
        }



        // Heights scale with screen width from a 390-wide design: a 1080 px width gives
        // 1080*240/390 = 664 px for the header and 1080*1290/390 = 3572 px for the background,
        // integer division dropping the remainder.
        rl_header.layoutParams.height =
            ScreenUtils.getAppScreenWidth() * 240 / 390
        iv_bg.layoutParams.height =
            ScreenUtils.getAppScreenWidth() * 1290 / 390
        back.onClick {
            onBackPressed()
        }
        tool_bar_img.onClick {
            val intent = Intent(this, ICAShareTemplateActivity::class.java)
            intent.putExtra("INTENT_SHARE_TYPE", 6008)
            ICAShareTemplateActivity.start(this,intent)
        }


        // Header and cards are first drawn from whatever MedalManager already holds, before the
        // view model delivers InitialSuccess.
        loadData()
        refreshHeaderStats()
        refreshList()
        // Scrolling waits for the first layout pass, because card tops and the scroll view's
        // height are 0 before it; the listener removes itself so later relayouts don't scroll
        // again.
        cl_content.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                cl_content.viewTreeObserver.removeOnGlobalLayoutListener(this)
                scrollOnLayout()
            }
        })


    }

    private fun loadData() {
        toolbar_title.text= StringResUtils.getTranslatedString(R.string.skip_train_challenge)
        tv_accumulative_total_times_title.text = StringResUtils.getTranslatedString(R.string.total_number)
        tv_accumulative_total_times_unit.text = StringResUtils.getTranslatedString(R.string.times)



    }

    // Centers the card of the next challenge in the scroll view.
    private fun scrollOnLayout() {
        val scrollView = findViewById<NestedScrollView>(R.id.nsv)
        // A height of 0 means not yet measured, so nothing scrolls. Example: card top 1500 and
        // height 1200 give scrollTo y 900, putting the card's top edge at mid-view.
        if (scrollView.height > 0) {
            val position = cardLayouts[medalManager.nextChallengePosition].top - scrollView.height / 2
            LogHelper.logInfo(x(), "moveTo:$position")
            scrollView.scrollTo(0, position)
        }
    }

    /**
     * As a lateinit property it must be assigned before onCreate reads it, or the read throws.
     */
    lateinit var mViewModel: MedalViewModel
    private lateinit var requestSkipAIPermissionManager: PermissionHelper
    private var permissionDialog: MaterialDialog? = null
    private var skipAiDialog: MaterialDialog? = null

    private val medalManager = MedalManager.getInstance()

    private fun refreshList() {
        // Cards are filled by position; the id tag is set with the data so the click handler can
        // find the challenge.
        for (i in 0 until medalManager.listChallenge.size) {
            if (i < medalManager.listChallenge.size) {
                cardLayouts[i].tag = medalManager.listChallenge[i].id
                cardLayouts[i].setData(medalManager.listChallenge[i])
            }
        }
    }


    private fun refreshHeaderStats() {

        // The share button's visibility uses lastChallenge as it is before statisticsChallenge
        // runs; the logo below reads it after.
        if(medalManager.lastChallenge!=null){
            tool_bar_img.visibility=View.VISIBLE
        }else{
            tool_bar_img.visibility=View.GONE
        }

        medalManager.statisticsChallenge()

        val lastChallenge = medalManager.lastChallenge

        iv_challenge_last_logo.setImageResource(if (lastChallenge == null)
            R.drawable.ic_medal_bg_class_header_icon_default else medalManager.getResChallengeByID(lastChallenge.id))

        // Stars show in two views, e.g. current 7 and total 39 appear as "7" and "/39".
        tv_star_total.text = "/${medalManager.getnStarTotal()}"
        tv_star_total_value.text = medalManager.getnStarCurrent().toString()
        tv_accumulative_total_times_value.text = medalManager.getnAccumulativeTimes().toString()



    }


    /**
     * Intent sources for the view model, merged in buildIntents and fed from onMessageEvent.
     */
    private val updateIntents = PublishSubject.create<MedalIntent.UpdateMedalCountIntent>()
    private val settingIntents = PublishSubject.create<MedalIntent.SettingIntent>()

    /**
     * Only InitialSuccess acts: a null medal list becomes an empty one, then the header and cards
     * are redrawn; all other events are ignored.
     */
    override fun render(state: MedalViewState) = when (val event = state.uiEvent) {
        is MedalViewState.MedalUiEvent.InitialSuccess -> {
            medalManager.initLists(event.response.medals?:arrayListOf())

            refreshHeaderStats()
            refreshList()
        }
        else -> {

        }
    }

    fun onSkipAiConfirmClick(view: View) {
        checkSkipAiPermission()
    }

    private fun showSkipAiDialog() {
        DialogHelper.createInstance().setActivity(this)
            .showSkipAiDialog(skipAiDialog) { view -> onSkipAiConfirmClick(view) }
    }

    private fun checkSkipAiPermission() {

        // Any stored value but 1, including the unset -1, counts as not recording video.
        val isRecordVideo =
            SpHelper.getInt("sp_skip_ai_record_video_set") == 1

        requestSkipAIPermissionManager.requestPermissions(
            isRecordVideo,
            true
        ) {
            // The screen opens only if the camera is granted and a challenge was selected;
            // otherwise the callback does nothing.
            if (PermissionHelper.isCameraPermissionGranted(this)) {
                val intent = Intent(this, SkipAiSkipActivity::class.java)
                if (selectedMetal != null) {
                    intent.putExtra("type", 9)
                    intent.putExtra("Metal", selectedMetal!!)
                    SkipAiSkipActivity.start(this@ChallengeNewActivity,intent)

                }
            }
        }
    }

    /**
     * Delivered on the main thread because the handler updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        when (ev.code) {

            Constants.EventChallengeSuccess -> {
                // Null or non-RoomMetal values are ignored.
                val metalSubmited = ev.value as? RoomMetal
                if (metalSubmited != null) {

                    medalManager.hashMapMedalGot[metalSubmited.id] =
                        JsonUtil.toJson3(metalSubmited.medalDetailInfo)

                    if (BaseApplication.instance.roomSetting != null) {
                        val setting=BaseApplication.instance.roomSetting
                        var configData: MedalProcess? = null
                        var configResult: HashMap<String, String>? = null
                        // The setting's content is JSON of a MedalProcess whose result field is
                        // itself a JSON string of an id-to-detail map; both layers are parsed,
                        // updated and re-serialized inner first, so the outer JSON carries the new
                        // map.
                        if (setting?.content != null) {
                            configData = setting.content.fromJson<MedalProcess>()
                        }
                        if (configData != null && configData.result != null) {
                            configResult = configData.result.fromJson<HashMap<String, String>>()
                        }
                        // If either parse yields null the setting is neither changed nor sent, but
                        // the count update and redraw below still happen.
                        if (configResult != null && configData != null) {
                            configResult!![metalSubmited.id] = JsonUtil.toJson3(metalSubmited.medalDetailInfo)
                            configData!!.result = JsonUtil.toJson3(configResult)
                            BaseApplication.instance.roomSetting!!.content = JsonUtil.toJson3(configData!!)
                            settingIntents.onNext(MedalIntent.SettingIntent(BaseApplication.instance.roomSetting!!))
                        }
                    }
                    // The view model gets the count update first, then configLists rebuilds the
                    // manager's lists before the header and cards redraw from them, and finally
                    // event 5113 is posted with -1.
                    updateIntents.onNext(MedalIntent.UpdateMedalCountIntent(metalSubmited.id))
                    medalManager.configLists()
                    refreshHeaderStats()
                    refreshList()
                    EventBus.getDefault().post(MessageEvent(5113, -1))
                }
            }

            // Reruns the permission check for the challenge chosen by an earlier tap.
            6661 -> {
                checkSkipAiPermission()

            }


        }

    }
    private fun buildIntents(): Observable<MedalIntent> {
        // InitialIntent goes out first on subscription and starts the load that render handles as
        // InitialSuccess; update and setting intents follow in arrival order.
        return Observable.mergeArray(this.updateIntents, this.settingIntents)
            .startWith(MedalIntent.InitialIntent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // The check avoids a second register, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Created before initCardViews, since card taps and event 6661 reach
        // checkSkipAiPermission, which uses this lateinit helper.
        requestSkipAIPermissionManager = PermissionHelper(this)

        initCardViews()
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, true))

        // States are subscribed before intents are bound, so the result of InitialIntent reaches
        // render; AutoDispose ends the subscription with the given scope.
        mViewModel.states.`as`(AutoDispose.autoDisposable(v())).subscribe(this::render)
        mViewModel.bindIntents(buildIntents())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters, dismisses any open dialogs, then announces that skip mode is no longer
        // running.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
        if (permissionDialog != null) {
            permissionDialog!!.dismiss()
        }
        if (skipAiDialog != null) {
            skipAiDialog!!.dismiss()
        }
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, false))

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets the helper run the callback given in checkSkipAiPermission.
        requestSkipAIPermissionManager.onPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Each resume posts both events again, so listeners see running true after returning from
        // a training screen.
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipBCChallengeMedal, null))
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, true))

    }

}
