/*
 * Shows the user's medal page: six DynamicMedalListLayout sections and a count of medals got.
 * onViewCreated registers with EventBus and calls setupViews, which sets labels and fonts, gives
 * all six lists one click listener that opens DynamicMedalDetailActivity, and calls refreshCounts.
 * refreshCounts writes the count from MedalManager's got map and assigns each list its medal type.
 * It runs again whenever a MessageEvent with code 5113 arrives. onDestroyView unregisters from
 * EventBus and clears the view cache.
 */
package com.galvilio.norleRix.ui.tab.dynamic

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.typeface.FontHolder
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.ui.widget.dynamic.DynamicMedalListLayout
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.madel.MedalManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DynamicMedalFragment : InjectionFragment() {

    private val medalManager: MedalManager = MedalManager.getInstance()

    private fun setupViews() {
        findViewCached<TextView>(R.id.tv_dynamic_my_medal).text = StringResUtils.getTranslatedString(2131952340)

        // medals
        findViewCached<TextView>(R.id.tv_dynamic_medal_num_unit).text = StringResUtils.getTranslatedString(2131952374)
        // The unit label is shown only in simplified Chinese; otherwise it is GONE and takes no
        // space.
        findViewCached<TextView>(R.id.tv_dynamic_medal_num_unit).visibility = if (SpHelper.isSimplifiedChinese()) View.VISIBLE else View.GONE

        findViewCached<TextView>(R.id.tv_dynamic_medal_num_got_value).apply {
            FontHolder.applyDinBold(this)
        }
        // 跳绳世界挑战
        // 自己挑战
        // 速跳加速挑战
        // 达人耐力挑战
        // 累计天数
        // 累计次数
        val onListItemClickListener = DynamicMedalListLayout.OnListItemClickListener {
            // One shared listener for all six lists; each passes the tapped RoomMetal, which may
            // be null.
            openMedalDetail(it)
        }
        findViewCached<DynamicMedalListLayout>(R.id.v_dynamic_medal_list_challenge_city).setOnListItemClickListener(
            onListItemClickListener)
        findViewCached<DynamicMedalListLayout>(R.id.v_dynamic_medal_list_challenge_myself).setOnListItemClickListener(
            onListItemClickListener)
        findViewCached<DynamicMedalListLayout>(R.id.v_dynamic_medal_list_speed_level).setOnListItemClickListener(
            onListItemClickListener)
        findViewCached<DynamicMedalListLayout>(R.id.v_dynamic_medal_list_speed_endurance_level).setOnListItemClickListener(
            onListItemClickListener)
        findViewCached<DynamicMedalListLayout>(R.id.v_dynamic_medal_list_accumulative_day).setOnListItemClickListener(
            onListItemClickListener)
        findViewCached<DynamicMedalListLayout>(R.id.v_dynamic_medal_list_accumulative_count).setOnListItemClickListener(
            onListItemClickListener)

        refreshCounts()
    }

    private fun openMedalDetail(medal: RoomMetal?) {
        // A null medal is ignored instead of opening a detail screen that would close itself.
        if (medal == null) return

        val intent = Intent(requireActivity(), DynamicMedalDetailActivity::class.java).also { it.putExtra("INTENT_Medal", medal) }
        DynamicMedalDetailActivity.launch(requireActivity(), intent)
    }

    private fun refreshCounts() {
        // The count is the number of entries in the got map, across all medal types.
        findViewCached<TextView>(R.id.tv_dynamic_medal_num_got_value).text = medalManager.hashMapMedalGot.size.toString()

        // 跳绳世界挑战
        // 自己挑战
        // 达人加速挑战
        // 达人长时间挑战
        // 累计天数
        // 累计次数
        findViewCached<DynamicMedalListLayout>(R.id.v_dynamic_medal_list_challenge_city).setType(7)
        // These type numbers match the ones DynamicMedalDetailActivity branches on. The city list
        // uses 7, which that screen treats the same as 8.
        findViewCached<DynamicMedalListLayout>(R.id.v_dynamic_medal_list_challenge_myself).setType(3)
        findViewCached<DynamicMedalListLayout>(R.id.v_dynamic_medal_list_speed_level).setType(5)
        findViewCached<DynamicMedalListLayout>(R.id.v_dynamic_medal_list_speed_endurance_level).setType(6)
        findViewCached<DynamicMedalListLayout>(R.id.v_dynamic_medal_list_accumulative_day).setType(1)
        findViewCached<DynamicMedalListLayout>(R.id.v_dynamic_medal_list_accumulative_count).setType(2)
    }

    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Looks views up in the fragment's current view tree. Before onCreateView or after the view is
     * destroyed it returns null and caches nothing.
     */
    fun <T : View?> findViewCached(id: Int): T {
        var view: View? = viewCache[id]
        if (view == null) {
            view = this.view?.findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }

        @Suppress("UNCHECKED_CAST")
        return view as T
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(2131558691, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        LogHelper.logInfo(d(), "onDestroyView")

        // Guarded because unregistering an object that is not registered is not allowed by
        // EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Clears the cache so views from a destroyed view tree are not reused after the fragment's
        // view is recreated.
        a()
    }

    override fun a() {
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Guarded so a repeated onViewCreated does not register twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        setupViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMedalEvent(ev: MessageEvent) {
        // Runs on the main thread, so views can be updated directly; only code 5113 triggers a
        // recount.
        if (ev.code == 5113) {
            refreshCounts()
        }
    }

}
