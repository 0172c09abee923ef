/*
 * Shows the dynamic challenge list held by the shared MedalManager and opens a matching challenge
 * screen when an entry is tapped. The first data comes through the MVI loop: r() emits
 * InitialIntent, the view model's states reach render, and an InitialSuccess state passes its
 * medals to initMedals. initMedals preloads their images, fills the manager's lists, builds or
 * refreshes the adapter and posts event 5113. Later changes arrive as EventBus messages on the
 * main thread: codes 491, 492 and 493 merge earned medals into the manager's got-map and save it
 * into the app's roomSetting; 51 re-sends the current setting; 9091 reloads medals from the local
 * data source. Each of these paths ends by posting 5113, and this fragment handles 5113 by
 * rebuilding the lists and the adapter data. mViewModel and repository are lateinit, so they must
 * be assigned before onViewCreated runs or event 9091 arrives.
 */
package com.galvilio.norleRix.ui.tab.dynamic

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.ui.tab.madal.MedalIntent
import app.medal.MedalLocalDataSource
import app.medal.MedalRepository
import app.medal.MedalViewState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.dalnebex.mvi.base.view.fragment.BaseFragment
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.MedalProcess
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.ui.tab.madal.MedalViewModel
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeNewActivity
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedEnduranceLevelActivity
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeSpeedLevelActivity
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.JsonModel
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import com.galvilio.norleRix.utils.madel.MedalManager
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.ThreadMode

class DynamicChallengeFragment : BaseFragment<MedalIntent, MedalViewState>() {
    /**
     * Layout resource that e() returns.
     */
    private val layoutId = R.layout.fragment_dynamic_challenge
    /**
     * r() merges this subject into the intent stream.
     */
    private val updateMedalCountSubject: PublishSubject<MedalIntent.UpdateMedalCountIntent> =
        PublishSubject.create<MedalIntent.UpdateMedalCountIntent>()
    /**
     * Receives a SettingIntent each time the stored setting is rewritten in updateMedalGot or
     * re-sent on event 51; r() merges it into the intent stream.
     */
    private val settingSubject: PublishSubject<MedalIntent.SettingIntent> =
        PublishSubject.create<MedalIntent.SettingIntent>()

    /**
     * Stays null until the first updateAdapter call after the view exists. onDestroyView resets
     * it, so the next view gets a new adapter bound to its own RecyclerView.
     */
    private var adapter: DynamicChallengeAdapter? = null

    lateinit var mViewModel: MedalViewModel

    lateinit var repository: MedalRepository

    /**
     * Shared singleton that holds the medal lists and the map of earned medals read by every
     * method here.
     */
    private val medalManager = MedalManager.getInstance()

    override fun e(): Int {
        return layoutId
    }

    /**
     * Handler for event 5113: rebuilds the manager's lists first, then pushes listDynamicChallenge
     * to the adapter.
     */
    private fun refreshMedalLists() {
        medalManager.configLists()
        updateAdapter()
    }

    /**
     * Collects the medals carried by the event and stores each one in the got-map as id to JSON of
     * its detail info. When isNeedRefresh is true, existing entries are overwritten; when false,
     * only new ids are added. Example: the map holds id 3, the event carries 3 and 7, and
     * isNeedRefresh is false, so only 7 is added. If the event carried only 3, nothing changes and
     * nothing is saved. When anything changed, the whole map is written into the setting's
     * MedalProcess, sent as a SettingIntent and the lists are reconfigured.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class)
    private fun updateMedalGot(ev: MessageEvent, isNeedRefresh: Boolean) {
        val list: MutableList<RoomMetal> = ArrayList()
        // A value that is neither a RoomMetal nor a list leaves the list empty, and the check
        // below then returns.
        if (ev.value != null) {
            if (ev.value is RoomMetal) {
                list.add(ev.value as RoomMetal)
            } else if (ev.value is MutableList<*>) {
                list.addAll(ev.value as MutableList<RoomMetal>)
            }
        }
        // Nothing is stored without medals, or without a setting to write the result into.
        if (list.size <= 0 || BaseApplication.instance.roomSetting == null) {
            return
        }
        var isNeedUpdate = false
        // If the map is null, isNeedUpdate stays false and nothing is saved.
        val hashMapMedalGot = medalManager.getHashMapMedalGot()
        if (hashMapMedalGot != null) {
            for (m in list) {
                if (isNeedRefresh) {
                    medalManager.getHashMapMedalGot()[m.id] =
                        JsonModel.toJson3(m.medalDetailInfo)
                    isNeedUpdate = true
                } else {
                    if (!medalManager.getHashMapMedalGot().containsKey(m.id)) {
                        medalManager.getHashMapMedalGot()[m.id] =
                            JsonModel.toJson3(m.medalDetailInfo)
                        isNeedUpdate = true
                    }
                }
            }
        }

        if (isNeedUpdate) {
            val roomSetting = BaseApplication.instance.roomSetting
            // Fallback used when the setting has no content; newInstance needs a no-argument
            // constructor and can throw the declared exceptions.
            var ioT: MedalProcess? = MedalProcess::class.java.newInstance()
            if (roomSetting != null) {
                val json = roomSetting.content
                if (json != null) {
                    // If parsing fails, the error is logged and a fresh instance replaces the
                    // stored one. Only result is then filled, so other stored fields are lost.
                    ioT = try {
                        GsonHolder.getGson().fromJson(json, MedalProcess::class.java)
                    } catch (e: Exception) {
                        GsonUtil.logJsonError("String.fromJson()", e)
                        MedalProcess::class.java.newInstance()
                    }
                }
            }
            // Serialises the entire map, not only the new entries, so result always holds the full
            // set of earned medals.
            ioT?.result = JsonModel.toJson3(medalManager.getHashMapMedalGot())
            BaseApplication.instance.roomSetting!!.content =
                JsonModel.toJson3(ioT)
            val setting = BaseApplication.instance.roomSetting
            settingSubject.onNext(MedalIntent.SettingIntent(setting!!))
            medalManager.configLists()
        }
    }

    /**
     * A null list is treated as empty, so the lists are still initialised and event 5113 is still
     * posted.
     */
    private fun initMedals(list: List<RoomMetal>?) {
        var list = list
        if (list == null) {
            list = ArrayList()
        }
        preloadMedalImages(list)
        medalManager.initLists(list)
        updateAdapter()
        // This fragment is itself subscribed, so its 5113 handler runs refreshMedalLists after the
        // initial load.
        EventBus.getDefault().post(MessageEvent(5113, -1))
    }

    private fun updateAdapter() {
        // The first call creates the adapter, attaches the click listener and binds it to the
        // RecyclerView. Later calls only replace the data. The first call needs the view to exist.
        if (adapter == null) {
            adapter = DynamicChallengeAdapter(
                medalManager.listDynamicChallenge
            )
            adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    // Reads the fragment's field instead of the listener parameter, so a tap
                    // arriving after onDestroyView has cleared it does nothing.
                    if (this@DynamicChallengeFragment.adapter == null) {
                        return
                    }
                    if (this@DynamicChallengeFragment.adapter!!.getItem(position) == null) {
                        return
                    }
                    // The item's view type picks the destination. Types outside 1007 to 1011 are
                    // ignored.
                    val type: Int =
                        (this@DynamicChallengeFragment.adapter!!.getItem(position) as DetailAdapterInfo).getnViewType()
                    val intent: Intent
                    when (type) {
                        1007 -> DynamicChallengeCityListActivity.start(requireActivity())
                        1008 -> {
                            // With no golden-rabbit medal loaded, the tap is dropped, because this
                            // return leaves onItemClick.
                            val medal = medalManager.medalGoldenRabbit ?: return
                            intent =
                                Intent(requireActivity(), DynamicGoldenRabbitActivity::class.java)
                            intent.putExtra("INTENT_Medal", medal)
                            DynamicGoldenRabbitActivity.startGoldenRabbitActivity(
                                requireActivity(),
                                intent
                            )
                        }

                        1009 -> {
                            intent =
                                Intent(requireActivity(), ChallengeNewActivity::class.java)
                            ChallengeNewActivity.start(requireActivity(), intent)
                        }

                        1010 -> {
                            intent =
                                Intent(requireActivity(), ChallengeSpeedLevelActivity::class.java)
                            ChallengeSpeedLevelActivity.launch(requireActivity(), intent)
                        }

                        1011 -> {
                            intent =
                                Intent(
                                    requireActivity(),
                                    ChallengeSpeedEnduranceLevelActivity::class.java
                                )
                            ChallengeSpeedEnduranceLevelActivity.start(
                                requireActivity(),
                                intent
                            )
                        }

                        else -> {}
                    }
                }
            })
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.rcy_dynamic_challenge)
            recyclerView.adapter = adapter
        } else {
            // Replaces the adapter's data with the manager's current list.
            adapter!!.setNewData(
                medalManager.listDynamicChallenge
            )
        }
    }

    /**
     * Called on the main thread for every MessageEvent posted while the fragment is registered.
     * Each code except 5113 ends up posting 5113, so the lists refresh once the state has changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun onMessageEvent(ev: MessageEvent) {
        when (ev.code) {
            5113 -> {
                refreshMedalLists()
            }

            // Requires roomSetting to be non-null.
            51 -> {
                this.settingSubject.onNext(
                    MedalIntent.SettingIntent(
                        BaseApplication.instance.roomSetting!!
                    )
                )
                EventBus.getDefault().post(MessageEvent(5113, -1))
            }

            493 -> {
                updateMedalGot(ev, true)
                EventBus.getDefault().post(MessageEvent(5113, -1))
            }

            491, 492 -> {
                updateMedalGot(ev, false)
                EventBus.getDefault().post(MessageEvent(5113, -1))
            }

            9091 -> {
                // Requires repository to be assigned and its local data source to be a
                // MedalLocalDataSource.
                initMedals((repository!!.getLocalDataSource() as MedalLocalDataSource).getMetalList())
            }

            else -> {}
        }
    }

    override fun onDestroyView() {
        LogHelper.logInfo(d(), "onDestroyView")
        super.onDestroyView()
        adapter = null
        // Unregisters only if registered, matching the guarded register call in onViewCreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Each emitted state is sent to render; AutoDispose ends the subscription with the
        // lifecycle scope it is given.
        mViewModel.states
            .`as`(AutoDispose.autoDisposable<MedalViewState>(b()))
            .subscribe { state: MedalViewState -> this.render(state) }
        mViewModel.bindIntents(r())
    }

    /**
     * Emits InitialIntent first, then whatever the two subjects emit, in the order they emit it.
     */
    override fun r(): Observable<MedalIntent> {
        return Observable.mergeArray<MedalIntent>(settingSubject, updateMedalCountSubject)
            .startWith(MedalIntent.InitialIntent)
    }

    /**
     * Adds both the highlight and the normal URL for each medal, so n medals give 2n URLs. A null
     * or empty list does nothing.
     */
    fun preloadMedalImages(medals: List<RoomMetal>?) {
        if (medals == null || medals.size <= 0) return
        val urls: MutableList<String> = ArrayList()
        for (mtl in medals) {
            urls.add(mtl.highlighturl)
            urls.add(mtl.normalurl)
        }
        ImageLoader.preloadImages(urls)
    }

    /**
     * Only InitialSuccess is acted on: its medals go to initMedals. Every other UI event is
     * ignored.
     */
    override fun render(state: MedalViewState) {
        when (state.uiEvent) {
            is MedalViewState.MedalUiEvent.InitialSuccess -> {
                LogHelper.logInfo(d(), "InitialSuccess")
                initMedals((state.uiEvent as MedalViewState.MedalUiEvent.InitialSuccess).response.medals)
            }

            else -> {}
        }
    }
}
