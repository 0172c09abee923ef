/*
 * Runs the settings screen: a header with a leaderboard-join switch sits above a RecyclerView of
 * setting entries, and tapping an entry opens another screen. User actions become SettingIntent
 * values sent through two PublishSubjects, which are merged, prefixed with LoadSettingIntent and
 * handed to SettingViewModel. The view model's state stream drives render. The switch flips the
 * stored "is_join" value before the server answers and sends the new value; if the request fails,
 * render flips it back and resyncs the switch. Views looked up by id are cached in viewCache until
 * the view is destroyed, and initViews runs again each time the fragment becomes visible.
 */
package com.galvilio.norleRix.ui.tab.mine.setting

import app.setting.SettingIntent
import app.setting.SettingViewState
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.dalnebex.mvi.base.view.fragment.BaseFragment
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.UserSettingReqModel
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.AboutActivity
import com.galvilio.norleRix.ui.HUAWEIHealthActivity
import com.galvilio.norleRix.ui.LanguageActivity
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.WebViewActivity
import com.galvilio.norleRix.ui.email.EmailBindActivity
import com.galvilio.norleRix.ui.email.EmailModifyStep1Activity
import com.galvilio.norleRix.ui.feedback.FeedbackNewActivity
import com.galvilio.norleRix.ui.fitbit.FitbitActivity
import com.galvilio.norleRix.ui.google.GoogleFitActivity
import com.galvilio.norleRix.ui.samsung.SamsungActivity
import com.galvilio.norleRix.ui.tab.mine.MineAdapter
import com.galvilio.norleRix.utils.DataUtil
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.ScreenAdapterHelper
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.uber.autodispose.AutoDispose
import com.yanyusong.y_divideritemdecoration.Y_Divider
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus

class SettingFragment : BaseFragment<SettingIntent, SettingViewState>() ,
  BaseQuickAdapter.OnItemClickListener {

    /**
     * Created by the first initViews call, made while the RecyclerView still has no adapter; later
     * calls reuse it through setNewData.
     */
    private lateinit var mAdapter: MineAdapter
    /**
     * Inflated in onViewCreated before initViews reads it; it holds the ranking switch and becomes
     * the adapter's header view.
     */
    private lateinit var header: View


    lateinit var mViewModel: SettingViewModel

    /**
     * Filled by findCachedView and emptied by a(); entries are only valid for the view hierarchy
     * they were found in.
     */
    protected val viewCache: Map<Int, View> = mutableMapOf()

    override fun e(): Int = R.layout.fragment_setting


    private fun initViews() {
        //是否加入排行榜设置
        header.findViewById<AppCompatTextView>(R.id.tv_ranking_off).text = StringResUtils.getStringWithFallback("key_joinleaderboard", requireContext(), R.string.join_board)
        // "2" means joined and checks the switch; "1", or no stored value (which defaults to "1"),
        // leaves it unchecked.
        var is_join = SpHelper.getString2("is_join", "1")
        LogHelper.logInfo(d(), "RankingOff  设置开关:$is_join")
        header.findViewById<SwitchCompat>(R.id.sc_light_setting).isChecked = is_join == "2"
        // Re-reads the preference instead of trusting the local variable, then toggles it. For
        // example, a stored "2" becomes "1" and is_join "1" is sent. The preference changes before
        // the server confirms, and render's failure branch undoes it.
        header.findViewById<SwitchCompat>(R.id.sc_light_setting).setOnClickListener {
            if (SpHelper.getString2("is_join", "1") == "2") {
                SpHelper.putString("is_join", "1")
                is_join = "1"
            } else {
                SpHelper.putString("is_join", "2")
                is_join = "2"
            }
            LogHelper.logInfo(d(), "去设置")
            val userJson = SpHelper.getUserJson()

            // If the stored user JSON cannot be parsed, a RoomUser made by its no-argument
            // constructor is used so that the setting request is still sent.
            val roomUser = try {
                GsonHolder.getGson().fromJson(userJson, RoomUser::class.java)
            } catch (e: Exception) {
                GsonUtil.logJsonError("String.fromJson()", e)
                RoomUser::class.java.newInstance()
            }
            val userSettingReqModel =
              UserSettingReqModel(roomUser.suid, "is_join", is_join)
            userSettingIntents.onNext(SettingIntent.UserSettingIntent(userSettingReqModel))
        }

        // A null adapter marks the first setup, which attaches the adapter, listener, divider and
        // header once. Later calls (from setMenuVisibility) only reload the list, so decorations
        // and headers are not added again.
        if (findCachedView(R.id.settingRcy).let { it as RecyclerView }.adapter == null) {
            mAdapter = MineAdapter(SkipUtils.getSettingList(requireContext()));
            findCachedView(R.id.settingRcy).let { it as RecyclerView }.adapter = mAdapter
            mAdapter.setOnItemClickListener(this)
            findCachedView(R.id.settingRcy).let {
                it as RecyclerView
            }.addItemDecoration(
              DividerItemDecoration(
                requireContext()
              )
            )
            mAdapter.addHeaderView(header)
        } else {
            mAdapter.setNewData(SkipUtils.getSettingList(requireContext()))
        }
    }


    /**
     * Returns the cached view if there is one. Otherwise it looks the id up in the current
     * fragment view and caches a hit. It returns null, caching nothing, when there is no view or
     * no such id; callers cast the result to a non-null type, so they need a live view.
     */
    fun findCachedView(id: Int): View? {
        var findViewCache = viewCache[id]
        if (findViewCache == null) {
            val inflate = view?.findViewById<View>(id)
            if (inflate != null) {
                findViewCache = inflate
                (viewCache as MutableMap)[id] = findViewCache as View
            }else
                return null
        }
        return findViewCache
    }

    /**
     * Empties the cache so that a recreated view does not reuse views from the destroyed one;
     * onDestroyView calls it.
     */
    override fun a() {
        (viewCache as MutableMap).clear()
    }

    /**
     * Hot subjects: anything emitted before processIntents subscribes is not delivered.
     */
    private val logoutIntents = PublishSubject.create<SettingIntent.LogoutIntent>()
    private val userSettingIntents =
      PublishSubject.create<SettingIntent.UserSettingIntent>()

    /**
     * LoadSettingIntent comes first, so the view model gets a load request as soon as it
     * subscribes, before any user action.
     */
    private fun createIntents(): Observable<SettingIntent> {
        return Observable.mergeArray(logoutIntents, userSettingIntents)
          .startWith(SettingIntent.LoadSettingIntent)
    }

    /**
     * Routes by the tapped entry's id rather than its position; a null item or an unlisted id does
     * nothing.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (mAdapter.getItem(position)?.id) {
            47 -> {
                HUAWEIHealthActivity.start(requireActivity())
            }
            43 -> {
                SettingVoiceBCActivity.start(requireActivity())
            }

            // 邮箱
            40 -> {
                //检测是否绑定了邮箱，没有绑定，跳转绑定，有跳转修改
              if (SpHelper.getEmail().isEmpty()) {
                EmailBindActivity.start(
                  requireActivity(),
                  Intent(
                    requireActivity(),
                    EmailBindActivity::class.java
                  )
                )
              } else {
                EmailModifyStep1Activity.start(requireActivity())
              }
            }

            // 关于

            33 -> {
              AboutActivity.start(requireActivity())
            }

            // 用户协议

            38 -> {
                // WebViewActivity receives the page address in the "value" extra and its title in
                // the "title" extra.
                val tIntent = Intent(activity, WebViewActivity::class.java)
                tIntent.putExtra("value", "https://online.vendor.example/app/agreement")
                tIntent.putExtra("title", StringResUtils.getStringWithFallback("privacy_agreement_2", requireContext(), R.string.privacy_agreement_2))
                WebViewActivity.start(requireActivity(), tIntent)
            }

            // 隐私政策
            31 -> {
                val tIntent = Intent(activity, WebViewActivity::class.java)
                tIntent.putExtra("value", "https://online.vendor.example:/app/privacy")
                // The title depends on the app language: simplified Chinese uses the
                // privacy_agreement_3 text, and every other language uses privacy_agreement.
                tIntent.putExtra("title", if (SpHelper.isSimplifiedChinese()) StringResUtils.getStringWithFallback("privacy_agreement_3", requireContext(), R.string.privacy_agreement_3) else StringResUtils.getStringWithFallback("privacy_agreement", requireContext(), R.string.privacy_agreement))
                WebViewActivity.start(requireActivity(), tIntent)
            }

            // 切换语言
            28 -> {
                LanguageActivity.start(requireActivity())
            }

            27 -> {
                //绑定 fitbit
                FitbitActivity.launch(requireActivity())
            }
            39 -> {
                //绑定googleFit
                GoogleFitActivity.start(requireActivity())
            }
            45 -> {
                //绑定 三星健康
                SamsungActivity.start(requireActivity())
            }

            37 -> ICADeviceGuideActivity.start(requireActivity(), Intent(requireActivity(), ICADeviceGuideActivity::class.java))
            29 -> FeedbackNewActivity.start(requireActivity())
            42 -> {

              //跳转到H5界面
              val tIntent = Intent(activity, WebViewActivity::class.java)
              tIntent.putExtra("value", "https://gateway.vendor.example/tutorials/app")
              // This title is a fixed literal rather than a looked-up string, so it does not
              // change with the language setting.
              tIntent.putExtra("title", "视频教程")
              WebViewActivity.start(requireActivity(), tIntent)

            }
            36 -> {
                //跳转到H5界面
                val tIntent = Intent(activity, WebViewActivity::class.java)
                tIntent.putExtra("value", "https://online.vendor.example:/app/faq")
                tIntent.putExtra("title", StringResUtils.getStringWithFallback("FAQ", requireContext(), R.string.FAQ))
                WebViewActivity.start(requireActivity(), tIntent)

            }
            else -> {
                // do nothing
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Subscribing before processIntents lets render receive the states produced by the initial
        // LoadSettingIntent; AutoDispose ends the subscription through the scope passed in.
        mViewModel
          .states()
          .`as`(AutoDispose.autoDisposable(b()))
          .subscribe(::render)

        mViewModel.processIntents(createIntents())
        // Inflated with no parent, because the adapter attaches it as a header later in initViews.
        header = LayoutInflater.from(requireContext()).inflate(R.layout.item_ranking_off, null)
        initViews()
    }

    /**
     * Handles the one-off uiEvent first, then applies the loading flag and errors that every state
     * carries.
     */
    override fun render(state: SettingViewState) {
        when (state.uiEvent) {
            is SettingViewState.SettingUiEvent.LogoutSuccessEvent -> {
                // The cast assumes the host activity is MainActivity; finishing it closes the
                // screen after logout.
                LogHelper.logInfo(d(), "render LoginOutSuccess")
                (activity as MainActivity).finish()
            }

            is SettingViewState.SettingUiEvent.UserSettingSuccessEvent -> {
                // Posts the ranking-join change with -1 as its value so that EventBus subscribers
                // elsewhere can react.
                EventBus.getDefault().post(MessageEvent(Constants.EventRankingIsJoin, -1))
                ToastUtil.showShortToast(StringResUtils.getStringWithFallback("save_success", requireContext(), R.string.save_success))
            }

            is SettingViewState.SettingUiEvent.UserSettingFailureEvent -> {
              // Inverts is_join once more, which restores the value from before the click. For
              // example, a click that changed "1" to "2" writes "1" back and unchecks the switch.
              if (SpHelper.getString2("is_join", "1") == "2") {
                SpHelper.putString("is_join", "1")
              } else {
                SpHelper.putString("is_join", "2")
              }
              header.findViewById<SwitchCompat>(R.id.sc_light_setting).isChecked = SpHelper.getString2(
                        "is_join", "1"
                      ) == "2"
              NetworkErrorHelper.showNetworkError(requireActivity(), state.uiEvent.error)
            }
            else -> {}
        }


        // The progress bar follows isLoading, and a network error is shown for every state whose
        // errors field is non-null.
        findCachedView(R.id.pb_setting).let{
            (it as ContentLoadingProgressBar).visibility = if (state.isLoading){
                LogHelper.logInfo(d(), "显示")
                View.VISIBLE
            }else{
                LogHelper.logInfo(d(), "隐藏")
                View.GONE
            }
            if (state.errors!=null)
                NetworkErrorHelper.showNetworkError(requireActivity(), state.errors)
        }
    }

    /**
     * Treats becoming menu-visible, as when a pager brings this page forward, as the signal to
     * adjust the screen and refresh the switch and list through initViews.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if(menuVisible){
            ScreenAdapterHelper.adjustScreen()
            initViews()
        }
    }

    companion object

    /**
     * getDivider ignores the position, so every row, the header included, gets the same 0.5 top
     * line in colour _E0E0E0.
     */
    class DividerItemDecoration(context: Context) : Y_DividerItemDecoration(context) {
        private var context: Context? = null
        override fun getDivider(itemPosition: Int): Y_Divider? {
            return Y_DividerBuilder()
              .setTopSideLine(true, ContextCompat.getColor(context!!, R.color._E0E0E0), 0.5f, 0.0f, 0.0f)
              .create()
        }

        init {
            this.context = context
        }
    }

    /**
     * Clears the view cache once the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        a()
    }

}
