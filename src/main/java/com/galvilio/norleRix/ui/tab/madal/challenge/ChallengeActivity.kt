/*
 * Shows the medal challenges passed in the launching Intent, marks the ones recorded as done in
 * the app-wide medal setting, and lets the user open only the challenge right after the last
 * completed one. onCreate registers with EventBus, reads the "challenge" list and the result map
 * from BaseApplication.instance.roomSetting, wires the view model, and then builds the adapter. A
 * challenge-success event raises that medal's stored done count and sets its result to "1" inside
 * the setting JSON. It then pushes the setting and a count update to the view model through two
 * PublishSubjects and refreshes the last-done header. Row taps open either a broadcast guide
 * screen or the skip mode screen, depending on the stored communication subtype.
 */
package com.galvilio.norleRix.ui.tab.madal.challenge

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.MedalProcess
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.ui.mode.free.SkipModeNewActivity
import com.galvilio.norleRix.ui.tab.madal.MedalViewModel
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.fromJson
import com.galvilio.norleRix.utils.toJson3
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.activity_challenge.*
import com.galvilio.norleRix.ui.tab.madal.MedalIntent
import app.medal.MedalViewState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own row click listener; intents leave through the subjects below and states come
 * back through render.
 */
class ChallengeActivity :
    BaseActivity<MedalIntent, MedalViewState>(),
    BaseQuickAdapter.OnItemClickListener {
    private val layoutId = R.layout.activity_challenge

    /**
     * Emits one intent per handled success event; a PublishSubject does not replay, so anything
     * emitted before bindIntents subscribes is lost.
     */
    private val updateCountSubject: PublishSubject<MedalIntent.UpdateMedalCountIntent> =
        PublishSubject.create()

    /**
     * Carries the shared RoomSetting after a medal's result has been set to "1" in its content
     * JSON.
     */
    private val settingSubject: PublishSubject<MedalIntent.SettingIntent> = PublishSubject.create()

    lateinit var mViewModel: MedalViewModel

    private fun observeState() {
        // The subscription is disposed through the AutoDispose scope built from v(), and states
        // are only then connected to render.
        mViewModel.states.`as`(AutoDispose.autoDisposable(v())).subscribe(::render)
        mViewModel.bindIntents(intents)
    }

    private fun initView() {
        showLastDoneChallenge()
        back_challenge.setOnClickListener {
            finish()
        }
    }

    override fun A(): Int {
        return layoutId
    }
    lateinit var mAdapter: ChallengeAdapter
    /**
     * Filled in onCreate from the Intent extra; the adapter is created with this same list.
     */
    lateinit var metals: MutableList<RoomMetal>
    /**
     * The first call creates the adapter with the result map and registers this activity for
     * clicks; later calls only swap the list, so rsHashMap is ignored and the adapter keeps its
     * current resultMap.
     */
    fun updateAdapter(
        list: MutableList<RoomMetal>,
        rsHashMap: HashMap<String, String>
    ) {
        if (rcy_challenge.adapter == null) {
            mAdapter = ChallengeAdapter(list, rsHashMap)
            rcy_challenge.adapter = mAdapter
            mAdapter.onItemClickListener = this
        } else {
            mAdapter.setNewData(list)
        }
    }

    /**
     * Each read builds a new merged stream that starts with InitialIntent, followed by setting and
     * count intents in the order they are emitted.
     */
    val intents: Observable<MedalIntent>
        get() =
            Observable.mergeArray<MedalIntent>(updateCountSubject, settingSubject)
                .startWith(MedalIntent.InitialIntent)

    override fun render(state: MedalViewState) {
    }

    /**
     * 显示最后完成的挑战
     */
    fun showLastDoneChallenge() {
        // When parsing the stored JSON yields null, the let block is skipped and the header and
        // banner keep what they show.
        SpHelper.getString2("LastDoneChallengeJson", "")
            .fromJson<RoomMetal>()
            ?.let {
                var done =
                    StringResUtils.getStringWithFallback(
                        "challenge_success_key",
                        this,
                        R.string.challenge_success_key
                    )
                // Every "2" in the localized template becomes the 1-based position, so sort 0
                // shows 1 and sort 4 shows 5.
                done = done.replace("2", (it.sort + 1).toString())
                challenge_done_count.text = done
                val url: String? = it.highlighturl
                ImageLoader.loadImage(url, banner_challenge)
            }
    }

    /**
     * Runs on the main thread because it touches views and the adapter; only EventChallengeSuccess
     * is handled, and ev.value must be the medal id String or the casts throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        if (ev.code == Constants.EventChallengeSuccess) {
            if (rcy_challenge.adapter != null) {
                // The adapter exists only after onCreate's updateAdapter call, so this check
                // guards mAdapter, which is lateinit.
                val doneCount: Double? = mAdapter.doneMap[ev.value as String]
                // 数量加一
                if (doneCount != null) {
                    val newDoneCount: Double = doneCount + 1
                    mAdapter.doneMap[ev.value as String] = newDoneCount
                } // 保存到SharedPreference
                // The adapter's init reads this key back, so counts survive a new adapter.
                SpHelper.putChallengeCount("MedalDoneMapJson", mAdapter.doneMap.toJson3())

                // 获取原码配置
                var roomSetting: RoomSetting? = null
                if (BaseApplication.instance.roomSetting != null) {
                    roomSetting = BaseApplication.instance.roomSetting
                }
                // A null setting, content or parse leaves result null, and the completion update
                // below is skipped.
                val process: MedalProcess? = roomSetting?.content?.fromJson()
                var result: HashMap<String, String>? = null
                if (process != null) {
                    // 获取成就完成状态
                    val resultStr = process.result
                    resultStr?.let {
                        result = resultStr.fromJson()
                    }
                }
                result?.let {
                    // 对应的成就完成状态改为 1
                    it[ev.value as String] = "1"
                    mAdapter.resultMap = it
                    // 保存更新的数据
                    process?.result = it.toJson3()
                    BaseApplication.instance.roomSetting!!.content = process?.toJson3()
                    settingSubject.onNext(
                        MedalIntent.SettingIntent(BaseApplication.instance.roomSetting!!)
                    )
                }

                // Rebinding every row lets convert recompute lastCompletedPosition and move the
                // unlocked row forward.
                mAdapter.notifyDataSetChanged()
            }

            // Runs even without an adapter, so the header and the count intent are always emitted
            // for a success event.
            showLastDoneChallenge()
            updateCountSubject.onNext(
                MedalIntent.UpdateMedalCountIntent(ev.value as String)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogHelper.logInfo(x(), "onCreate")
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        metals = mutableListOf()
        // A missing or empty extra leaves metals empty and the list blank.
        val cs = intent.getParcelableArrayListExtra<RoomMetal>("challenge")
        val rsHashMap = hashMapOf<String, String>()
        if (!cs.isNullOrEmpty()) {
            metals.addAll(cs)
        }

        // The result map is keyed by medal id, and a value of "1" means completed; only non-empty
        // parsed maps are copied.
        if (BaseApplication.instance.roomSetting != null) {
            val roomSetting: RoomSetting = BaseApplication.instance.roomSetting!!
            val process: MedalProcess = roomSetting.content.fromJson()

            val resultStr = process.result
            if (!resultStr.isNullOrEmpty()) {
                val _result: HashMap<String, String> = resultStr.fromJson()
                if (_result.isNotEmpty()) {
                    rsHashMap.putAll(_result)
                }
            }
        } // 查找哪些成就已经完成

        // Intents are bound before the list is built and before any later success event can emit
        // on the subjects.
        observeState()
        initView()
        updateAdapter(metals, rsHashMap)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Completed rows ignore taps, and only the row after lastCompletedPosition reacts; with rows 0
     * and 1 done (lastCompletedPosition 1), only position 2 opens a challenge.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val m: RoomMetal = mAdapter.getItem(position) ?: return

        if (m.iscomplete == 1) {
            return
        }

        if (mAdapter.lastCompletedPosition + 1 == position) {
            // 没有连接成功 - 阻止跳转
            if (!BaseApplication.instance.isInitialized) {
                ToastUtil.showToast(
                    StringResUtils.getStringWithFallback("no_connect", this, R.string.no_connect)
                )
                return
            }
            // For subtype 1, the medal is posted on EventBus before the broadcast guide screen
            // starts with skip mode 0.
            if (SpHelper.getCommunicationSubType() == 1) {

                // 使用 eventBus 发送 Metal
                EventBus.getDefault().post(MessageEvent(Constants.EventSkipBCChallengeMedal, m))

                val intent =
                    Intent(
                        this,
                        com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCGuideActivity::class.java
                    )
                intent.putExtra("INTENT_SKIP_MODE", 0)

                com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCGuideActivity.start(
                    this,
                    intent
                )
                return
            }
            // Any other subtype opens the skip mode screen with type 9, the medal, skip mode 0 and
            // a RoomSkip whose mode is 0.
            val intent = Intent(this, SkipModeNewActivity::class.java)
            intent.putExtra("mac", BaseApplication.instance.language)
            intent.putExtra("type", 9)
            intent.putExtra("Metal", m)
            intent.putExtra("INTENT_SKIP_MODE", 0)

            val skipData = RoomSkip()
            skipData.mode = 0
            intent.putExtra("SKIP_DATA", skipData)

            SkipModeNewActivity.start(this, intent)
        }
    }

    companion object
}
