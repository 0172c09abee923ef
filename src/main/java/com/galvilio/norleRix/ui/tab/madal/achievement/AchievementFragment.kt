/*
 * Shows a medal wall: a header with the medal of the last finished challenge, above a three-column
 * staggered grid of medals whose items open a detail popup. onViewCreated registers for EventBus,
 * builds the header and loads the last medal from MMKV, then sets up the grid. It then subscribes
 * MedalResultObserver to the view-model states and binds an intent stream that starts with
 * InitialIntent. Later EventBus messages either reload the header medal (code 49) or mark medals
 * that new progress has earned (code 51). Marked medals are kept in checkedMetals, shared with the
 * adapter and serialized into the roomSetting content JSON. mViewModel is lateinit and used in
 * onViewCreated, so it must be assigned before that runs.
 */
package com.galvilio.norleRix.ui.tab.madal.achievement

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galvilio.norleRix.ui.tab.madal.MedalIntent
import app.medal.MedalViewState
import app.main.core.ui.tab.medal.achievement.MedalItemClickListener
import app.main.core.ui.tab.medal.achievement.MedalResultObserver
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.toJson
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.dalnebex.mvi.base.view.fragment.BaseFragment
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.MedalProcess
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.MetalCondition
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.ui.tab.madal.MedalViewModel
import com.tencent.mars.xlog.Log
import com.tencent.mmkv.MMKV
import com.uber.autodispose.AutoDispose
import com.yanyusong.y_divideritemdecoration.Y_Divider
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_achievement.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AchievementFragment :
    BaseFragment<MedalIntent, MedalViewState>(),
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Set to an empty list in onViewCreated and handed to the adapter by setupRecyclerView; event
     * 51 walks it to find newly earned medals.
     */
    lateinit var mutableListMetals: MutableList<RoomMetal>
    lateinit var doneMetals: List<RoomMetal>
    companion object {
        const val initialValue = 0
        const val TAG = "AchievementFragment"
    }
    lateinit var mAdapter: AchievementAdapter

    /**
     * Inflated in onViewCreated and read with !! by setupRecyclerView, so it must exist before the
     * grid is set up.
     */
    var headerView : View? = null
    var medalImage : AppCompatImageView? = null
    lateinit var mViewModel: MedalViewModel
    /**
     * Null when MMKV holds no last-challenge JSON, in which case the header shows the placeholder
     * medal.
     */
    var lastMetal : RoomMetal? = null
    /**
     * Merged into the intent stream in onViewCreated, so each value emitted here reaches the view
     * model as a CheckAllMetalIntent.
     */
    val checkAllSubject = PublishSubject.create<MedalIntent.CheckAllMetalIntent>()
    override fun e() = R.layout.fragment_achievement
    /**
     * Keys are medal ids and values are "1"; a key's presence marks the medal as earned, and the
     * whole map is stored as JSON in MedalProcess.result.
     */
    val checkedMetals = HashMap<String, String>()

    /**
     * Event 51 emits the current roomSetting here after each progress update, whether or not a new
     * medal was found.
     */
    val settingSubject = PublishSubject.create<MedalIntent.SettingIntent>()

    /**
     * Parses roomSetting.content as a MedalProcess, then parses its result string again as a map
     * of medal ids. The in-memory map is replaced only when that map is non-empty, so a missing or
     * empty result keeps any marks already held. For example, a result of {"7":"1"} leaves
     * checkedMetals as {7=1}.
     */
    fun restoreCheckedMetals () {
        if( BaseApplication.getInstance().roomSetting != null ){
            val medalJson = BaseApplication.getInstance().roomSetting!!.content
            val medalProcess = GsonHolder.getGson().fromJson(medalJson, MedalProcess::class.java)
            if( medalProcess != null && medalProcess.result != null ) {
                val checkMap = GsonHolder.getGson().fromJson(medalProcess.result, HashMap::class.java)
                if( checkMap != null && checkMap.isNotEmpty() ) {
                    checkedMetals.clear()
                    checkedMetals.putAll(checkMap as HashMap<String, String>)
                }
            }
        }
    }

    /**
     * The first call builds the adapter, header, divider and layout manager; later calls only swap
     * the data, so the decoration and header are not added a second time.
     */
    fun setupRecyclerView() {
        if (rcy_achievement.adapter == null) {
            mAdapter = AchievementAdapter(mutableListMetals, checkedMetals)
            // The header takes adapter position 0, which is why the divider logic subtracts one
            // from each position.
            mAdapter.addHeaderView(headerView!!)

            rcy_achievement.addItemDecoration(DividerItemDecoration(context!!))

            rcy_achievement.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)

            rcy_achievement.adapter = mAdapter
            mAdapter.setOnItemClickListener(this@AchievementFragment)
        } else {
            mAdapter.setNewData(mutableListMetals)
        }
        // Loads the highlight image of the last finished medal into the header with full disk
        // caching, or the "none" placeholder when there is no last medal.
        medalImage?.let {
            lastMetal?.let { metal->
                val url = metal.highlighturl
                val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                Glide.with(it!!.context).asDrawable().load(url)
                    .apply(options)
                    .into(it!!)
            } ?: run {
                it.setImageResource(R.drawable.achviment_medal_none_img)
            }
        }

    }

    /**
     * Draws white 10-unit lines between grid cells. Positions are shifted by the header, so
     * (position - 1) % 3 == 0 picks positions 1, 4 and 7. Those cells also get a left line, which
     * assumes they sit in the first column. Position 2 gives 1 % 3 = 1, so it gets only bottom and
     * right lines. The header at 0 gives -1 % 3 = -1 in Kotlin and falls into the same
     * bottom-and-right case.
     */
    class DividerItemDecoration(context: Context) : Y_DividerItemDecoration(context) {

        override fun getDivider(itemPosition: Int): Y_Divider {
            return if ((itemPosition - 1) % 3 == 0) {
                Y_DividerBuilder()
                    .setBottomSideLine(true, Color.WHITE, 10f, 0f,0f)
                    .setLeftSideLine(true, Color.WHITE, 10f,0f,0f)
                    .setRightSideLine(true, Color.WHITE, 10f,0f,0f)
                    .create()
            } else Y_DividerBuilder()
                .setBottomSideLine(true, Color.WHITE, 10f, 0f,0f)
                .setRightSideLine(true, Color.WHITE, 10f,0f,0f)
                .create();
        }
    }

    /**
     * Paired with the registration in onViewCreated, so events stop reaching this fragment once
     * its views are gone.
     */
    override fun onDestroyView() {
        Log.i(TAG,"onDestroyView")
        super.onDestroyView()
        //卸载
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

    }

    /**
     * Popup sized by the width and height passed in; its overrides return the medal-detail layout,
     * MATCH_PARENT, empty bodies and null for both Animator hooks.
     */
    class MedalDetailPopup(ctx: Context, width: Int, height : Int) : g.k.a.a(ctx, width, height) {

        override fun d(): Int {
            return R.layout.layout_medal_detail_popup
        }

        override fun b(): Int {
            return LinearLayoutCompat.LayoutParams.MATCH_PARENT
        }

        override fun f() {}

        override fun g() {}

        override fun c(view: View): Animator? {
            return null
        }

        override fun j(view: View): Animator? {
            return null
        }
    }

    /**
     * Opens a detail popup at 60% of screen width and 40% of screen height; on a 1080×1920 screen
     * that is 648×768. A completed medal (iscomplete == 1) shows its highlight image, the blue
     * background, white text and "obtained". Any other value shows the normal image, the end
     * background, black text and "not obtained".
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        Log.i(TAG,"position $position")
        val metal = mAdapter.getItem(position) as RoomMetal?

        val popup =
            MedalDetailPopup(requireContext(),(ScreenUtils.getScreenWidth()*0.60).toInt(),(ScreenUtils.getScreenHeight()*0.40).toInt())
        popup.h = true
        popup.f = 0.3f

        // These ids must exist in layout_medal_detail_popup, which is the layout the popup's
        // content is built from.
        val tv_status = popup.contentView.findViewById<AppCompatTextView>(R.id.tv_status)
        val name_tv = popup.contentView.findViewById<AppCompatTextView>(R.id.tv_medal_name)
        val headLayout = popup.contentView.findViewById<LinearLayoutCompat>(R.id.ll_img_area)
        val medalLogo = popup.contentView.findViewById<AppCompatImageView>(R.id.medal_imageView)

        // The displayed name is looked up from code_key; metal!! throws if the adapter returns no
        // item at this position.
        name_tv.text = StringResUtils.getFinishItemText(requireContext(),metal!!.code_key)

        if( metal.iscomplete == 1 ) {
            name_tv.setTextColor(Color.WHITE)
            headLayout.setBackgroundResource(R.drawable.mdeal_detail_popup_bg_blue_img)
            val metalChallengedUrl = metal.highlighturl
            val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            Glide.with(medalLogo.context).asDrawable().load(metalChallengedUrl)
                .apply(options)
                .into(medalLogo)
            tv_status.text = StringResUtils.getStringWithFallback("obtained_key",requireContext(),R.string.obtained)
        } else {
            tv_status.text = StringResUtils.getStringWithFallback("not_obtained_key",requireContext(),R.string.not_obtained)
            name_tv.setTextColor(Color.BLACK)

            val url = metal.normalurl

            val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            Glide.with(medalLogo.context).asDrawable().load(url)
                .apply(options)
                .into(medalLogo)

            headLayout.setBackgroundResource(R.drawable.mdeal_detail_popup_bg_blue_end_img)
        }

        popup.i(R.layout.fragment_achievement)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //注册订阅
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }

        Log.i(TAG,"onViewCreated")
        // Inflated with no parent because the adapter attaches it as a header.
        headerView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_achievement_fragment_head_view, null)

        medalImage = headerView!!.findViewById(R.id.medalImageView)

        headerView!!.findViewById<AppCompatButton>(R.id.btn_to_challenge).text = StringResUtils.getStringWithFallback("challenge_tip_key",requireContext(),R.string.to_challenge)
        headerView!!.findViewById<AppCompatTextView>(R.id.tv_to_challenge).text = StringResUtils.getStringWithFallback("challenge_tip_key1",requireContext(),R.string.challenge_tip1)
        headerView!!.findViewById<AppCompatTextView>(R.id.medal_wal).text = StringResUtils.getStringWithFallback("medal_wall_key",requireContext(),R.string.medal_wall)

        headerView!!.findViewById<AppCompatButton>(R.id.btn_to_challenge).setOnClickListener(
            MedalItemClickListener(
                this
            )
        )

        mutableListMetals = mutableListOf()
        doneMetals = ArrayList()

        // A missing key decodes to "" and leaves lastMetal null.
        val lastChallengedJson: String = MMKV.defaultMMKV().decodeString("LastDoneChallengeJson","")
        if(lastChallengedJson.isNotEmpty()){
            lastMetal = GsonHolder.getGson().fromJson(lastChallengedJson, RoomMetal::class.java)
        }

        // Runs after the lists, header and lastMetal are set, since setupRecyclerView reads all of
        // them.
        setupRecyclerView()

        // The observer receives each view state, and the subscription is wrapped with AutoDispose.
        mViewModel.states.`as`(AutoDispose.autoDisposable(b())).subscribe(MedalResultObserver(this))

        // startWith makes InitialIntent the first intent the view model receives, ahead of any
        // setting or check-all intents.
        val intentObservable: Observable<MedalIntent> =
            Observable.mergeArray<MedalIntent>(settingSubject, checkAllSubject)
                .startWith(MedalIntent.InitialIntent)

        mViewModel.bindIntents(intentObservable)
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)

    }

    /**
     * Delivered on the main thread because the handlers load images with Glide and refresh the
     * adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        when (ev.code) {

            // reload the medal of the last finished challenge
            49 -> {
                // When no last-challenge JSON is stored, Gson yields null and the header falls
                // back to the placeholder.
                var medalTitleJson: String = MMKV.defaultMMKV().decodeString("LastDoneChallengeJson","")
                lastMetal = GsonHolder.getGson().fromJson(medalTitleJson, RoomMetal::class.java)
                lastMetal?.let {
                    medalImage?.let { v->
                        val metalChallengedUrl = it.highlighturl
                        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        Glide.with(v!!.context).asDrawable().load(metalChallengedUrl)
                            .apply(options)
                            .into(v)
                    }
                }?:run{
                    medalImage?.let {v->
                        v.setImageResource(R.drawable.achviment_medal_none_img)
                    }
                }
            }

            // mark every medal whose conditions the new progress meets
            51 -> {

                // Code 51 requires ev.value to be a MedalProcess; any other type fails this cast.
                val medalProcess = ev.value as MedalProcess
                // Reloads the persisted marks first, so medals already earned are not counted as
                // new.
                restoreCheckedMetals()
                Log.i(TAG,"medalProcess-> $medalProcess")
                var hasNewMedalRes = false
                mutableListMetals.forEach {
                    // Only the first condition of each medal is tested, with days converted to
                    // seconds. For example, day 2 gives 172800, which meets a limit_time of 86400.
                    // With count 5 against a limit_count of 3, the medal is then marked.
                    if( !checkedMetals.keys.contains(it.id) &&
                        medalProcess.day*24*60*60 >= ( it.conditions.get(0) as MetalCondition).limit_time &&
                        medalProcess.count >= ( it.conditions.get(0) as MetalCondition).limit_count ) {
                        checkedMetals.put(it.id,"1")
                        hasNewMedalRes = true
                        Log.i(TAG,"设置标注true " + hasNewMedalRes)
                    }
                }
                Log.i(TAG,"EventMetalResultChange" + hasNewMedalRes)
                // The adapter is refreshed and roomSetting rewritten only when at least one new
                // medal was marked.
                if (hasNewMedalRes) {
                    mAdapter.hashMapMedalGot = checkedMetals
                    mAdapter.notifyDataSetChanged()


                    val roomSetting : RoomSetting = BaseApplication.getInstance().roomSetting!!

                    // Re-parses the stored content, replaces only its result with the current
                    // marks, and writes it back into the in-memory roomSetting.
                    var medalProcess = GsonHolder.getGson().fromJson(roomSetting.content, MedalProcess::class.java)
                    medalProcess?.let {
                        it.result = checkedMetals.toJson()
                        BaseApplication.getInstance().roomSetting!!.content = medalProcess.toJson()
                    }

                }
                // roomSetting is read with !!, so it must be set before any code-51 event arrives.
                settingSubject.onNext(MedalIntent.SettingIntent(BaseApplication.getInstance().roomSetting!!))

            }
        }
    }

}
