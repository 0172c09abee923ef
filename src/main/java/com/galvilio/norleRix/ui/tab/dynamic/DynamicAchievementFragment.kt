/*
 * Keeps the achievement cards in step with the medal view model and with EventBus events. When the
 * view is created, the fragment registers for events, wires the card taps, subscribes to states,
 * binds its five intent subjects and draws the cards. After a successful initial load it fills the
 * medal lists, then asks for the full medal check and today's ranking. Event 5113 reconfigures the
 * lists and redraws the cards, and most other handlers end by posting it. medalsGot writes newly
 * got medals into the stored setting's progress and sends setting, upload and count intents.
 */
package com.galvilio.norleRix.ui.tab.dynamic

import android.os.Bundle
import android.view.View
import app.medal.MedalRepository
import app.medal.MedalViewState
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.MedalProcess
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.ui.tab.madal.MedalIntent
import com.galvilio.norleRix.ui.tab.madal.MedalViewModel
import com.galvilio.norleRix.ui.widget.dynamic.achievement.ICAAchievementChallengeView
import com.galvilio.norleRix.ui.widget.dynamic.achievement.ICAAchievementMedalView
import com.galvilio.norleRix.ui.widget.dynamic.achievement.ICAAchievementRankingView
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.JsonModel
import com.galvilio.norleRix.utils.madel.MedalManager
import com.github.dalnebex.mvi.base.view.fragment.BaseFragment
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main screen's achievements tab: today's ranking card (opens the ranking screen), the got
 * medals card (opens the medal wall) and the challenge cards. It loads the medals, records the
 * medals that sessions report (events 491-493) in the challenge progress, uploads them and counts
 * them on the server, and asks for the ranking.
 */
class DynamicAchievementFragment : BaseFragment<MedalIntent, MedalViewState>() {
    lateinit var mViewModel: MedalViewModel
    lateinit var repository: MedalRepository

    private val medalManager = MedalManager.getInstance()
    private val settingSubject = PublishSubject.create<MedalIntent.SettingIntent>()
    private val rankingSubject = PublishSubject.create<MedalIntent.RankingIntent>()
    private val uploadSubject = PublishSubject.create<MedalIntent.UploadMetalsIntent>()
    private val checkAllSubject = PublishSubject.create<MedalIntent.CheckAllMetalIntent>()
    private val updateMedalCountSubject = PublishSubject.create<MedalIntent.UpdateMedalCountIntent>()

    override fun e(): Int = R.layout.fragment_dynamic_achievement

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated can run again for a recreated view, and EventBus throws on a second
        // registration of the same subscriber, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        view.findViewById<View>(R.id.v_achievement_ranking).setOnClickListener { DynamicRankingActivity.start(requireActivity()) }
        view.findViewById<View>(R.id.v_achievement_medal).setOnClickListener { DynamicMedalActivity.start(requireActivity()) }
        // The subscription lasts until the scope from b() ends, and every state goes to render.
        mViewModel.states.`as`(AutoDispose.autoDisposable<MedalViewState>(b())).subscribe(::render)
        mViewModel.bindIntents(r())
        refreshViews()
    }

    /**
     * startWith puts InitialIntent ahead of all subject intents, so the medals load first whenever
     * this stream is bound.
     */
    override fun r(): Observable<MedalIntent> =
        Observable.mergeArray<MedalIntent>(settingSubject, rankingSubject, uploadSubject, checkAllSubject, updateMedalCountSubject)
            .startWith(MedalIntent.InitialIntent)

    private fun refreshViews() {
        // Called from render and from events as well, so it does nothing when there is no view.
        val root = view ?: return
        root.findViewById<ICAAchievementChallengeView>(R.id.v_achievement_challenge).refreshData()
        root.findViewById<ICAAchievementMedalView>(R.id.v_achievement_medal).updateMedals()
        root.findViewById<ICAAchievementRankingView>(R.id.v_achievement_ranking).refreshData()
    }

    override fun render(state: MedalViewState) {
        when (val event = state.uiEvent) {
            is MedalViewState.MedalUiEvent.InitialSuccess -> {
                // A null medal list from the server becomes an empty list, so the manager is still
                // initialised.
                medalManager.initLists(event.response.medals ?: mutableListOf())
                // The posted 5113 comes back to onMessageEvent, which reconfigures the lists and
                // redraws the cards.
                EventBus.getDefault().post(MessageEvent(5113, -1))
                checkAllSubject.onNext(MedalIntent.CheckAllMetalIntent)
                // The ranking time is in seconds. For example, 1_700_000_000_123 ms becomes
                // 1_700_000_000.
                rankingSubject.onNext(MedalIntent.RankingIntent(System.currentTimeMillis() / 1000))
            }
            // the stored records raised the progress: it is sent
            is MedalViewState.MedalUiEvent.CheckAllMetalSuccess -> if (event.response.medal_ver == 1) {
                // Nothing is sent when the medal version is not 1 or when no setting is loaded.
                BaseApplication.instance.roomSetting?.let { settingSubject.onNext(MedalIntent.SettingIntent(it)) }
            }
            is MedalViewState.MedalUiEvent.QueryRankingSuccess -> {
                // The ranking response is saved before the cards are redrawn.
                cache.ErrorReporter.getInstance().saveRankingResp(event.response)
                refreshViews()
            }
            else -> {}
        }
    }

    /** Adds the got medals (all of them when [replace], else those not yet got) to the progress, which is saved and sent. */
    private fun medalsGot(value: Any?, replace: Boolean) {
        // The value may be one RoomMetal or a list. List elements that are not medals are dropped,
        // and any other value returns with no change. A list with no medals returns later through
        // the isEmpty check.
        val got = (value as? RoomMetal)?.let { listOf(it) } ?: (value as? List<*>)?.filterIsInstance<RoomMetal>() ?: return
        // Without a loaded setting there is nowhere to keep the progress, so nothing is recorded
        // or sent.
        val setting = BaseApplication.instance.roomSetting ?: return
        val map = medalManager.getHashMapMedalGot()
        // fresh is taken before the map changes, so it holds only medals not got before. For
        // example, with got [A, B] and A already in the map, fresh is [B]; on replace, A and B are
        // both written and uploaded, but only B is counted.
        val fresh = got.filter { !map.containsKey(it.id) }
        val added = if (replace) got else fresh
        if (added.isEmpty()) return
        // Each added medal's details are stored as JSON under its id. With replace, earlier
        // entries are overwritten.
        added.forEach { map[it.id] = JsonModel.toJson3(it.medalDetailInfo) }
        // When the stored content yields no progress object, a new one is started.
        val process = GsonHolder.getGson().fromJson(setting.content, MedalProcess::class.java) ?: MedalProcess()
        // The whole got map becomes the progress result, and the progress then goes back into the
        // setting content as JSON.
        process.result = JsonModel.toJson3(map)
        setting.content = JsonModel.toJson3(process)
        settingSubject.onNext(MedalIntent.SettingIntent(setting))
        uploadSubject.onNext(MedalIntent.UploadMetalsIntent(added.toMutableList()))
        // Only medals not got before raise the server count, so a medal rewritten with replace is
        // not counted twice.
        fresh.forEach { updateMedalCountSubject.onNext(MedalIntent.UpdateMedalCountIntent(it.id)) }
        // The lists are rebuilt after the got map has changed.
        medalManager.configLists()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        when (ev.code) {
            // 5113 is the redraw signal that the other handlers and the initial load post.
            5113 -> {
                medalManager.configLists()
                refreshViews()
            }
            // 493 rewrites medals even when they were already got, while 491 and 492 add only new
            // ones.
            493 -> {
                medalsGot(ev.value, true)
                EventBus.getDefault().post(MessageEvent(5113, -1))
            }
            491, 492 -> {
                medalsGot(ev.value, false)
                EventBus.getDefault().post(MessageEvent(5113, -1))
            }
            // 51 sends the current setting again and then redraws.
            51 -> {
                BaseApplication.instance.roomSetting?.let { settingSubject.onNext(MedalIntent.SettingIntent(it)) }
                EventBus.getDefault().post(MessageEvent(5113, -1))
            }
            // 48 asks for the ranking again at the current time in seconds.
            48 -> rankingSubject.onNext(MedalIntent.RankingIntent(System.currentTimeMillis() / 1000))
            // 52 and 9001 only redraw the cards, without reconfiguring the lists.
            52, 9001 -> refreshViews()
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here matches the registration in onViewCreated, so no event reaches the
        // fragment while it has no view.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }
}
