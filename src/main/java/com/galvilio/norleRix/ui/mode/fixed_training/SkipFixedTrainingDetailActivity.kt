/*
 * Shows one fixed training plan received as an intent extra and starts its training flow. onCreate
 * reads the FixedTrain and copies its mode, then initViews styles the cards and picks labels by
 * mode. It also wires the clicks, sets up the collapsing toolbar, fills the data through bindData
 * and subscribes to the view model. Scrolling the app bar goes to onAppBarOffsetChanged, which
 * fades the top bar in through updateTopBarAlpha. Every method after onCreate dereferences
 * fixedTrain with !!. They rely on onCreate having returned before initViews whenever that field
 * stayed null.
 */
package com.galvilio.norleRix.ui.mode.fixed_training

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemeManager
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.google.android.material.appbar.AppBarLayout
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.fixedtrain.FixedTrain
import com.galvilio.norleRix.ui.mode.free.SkipModeIntent
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingEMOMSelectActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingSkipActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel
import com.galvilio.norleRix.ui.mode.free.SkipModeViewState
import com.galvilio.norleRix.ui.mode.free.TrainingManager
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCGuideActivity
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.ScreenHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.ToastHelper
import com.galvilio.norleRix.utils.CalcUtil
import com.galvilio.norleRix.utils.ViewHelper
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.kotlin.onClick
import com.uber.autodispose.AutoDispose
import org.greenrobot.eventbus.EventBus
import io.reactivex.Observable
import me.codeboy.android.aligntextview.AlignTextView

/**
 *<p>
 * 固定训练详情
 *
 */

class SkipFixedTrainingDetailActivity : BaseActivity<SkipModeIntent, SkipModeViewState>() {



    /**
     * Lateinit, and initViews subscribes to and sends intents through it, so it must be assigned
     * before initViews runs or an UninitializedPropertyAccessException is thrown.
     */
    lateinit var mViewModel: SkipModeViewModel
    /**
     * 固定训练数据
     */
    private var fixedTrain: FixedTrain? = null

    /**
     * Built lazily by updateStageList on first use and reused on later calls.
     */
    private var stageAdapter:SkipFixedTrainingStageAdapter? = null

    /**
     * Copied from fixedTrain in onCreate before initViews. Value 3 selects the group-mode labels
     * and values, and 4 is treated as isEmom.
     */
    private var mode: Int = 0


    companion object {

        /**
         * Only launches the given intent, so the caller must already have put the
         * "intent_value_fixed_train" extra on it, or onCreate backs out immediately.
         */
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }

    }

    override fun A(): Int = 2131558538

    /**
     * Recolours the root, toolbar, image backdrop, start button, value texts and section titles,
     * and the decorative images beside each title, all from ThemeManager's current theme colour.
     */
    override fun applyTheme() {
        super.applyTheme()

        findViewById<CoordinatorLayout>(R.id.cdl_root).setBackgroundColor(ThemeManager.getThemeBgColor())
        findViewById<Toolbar>(R.id.toolbar_fixed_train).setBackgroundColor(ThemeManager.getThemeColor())
        findViewById<AppCompatImageView>(R.id.iv_pic).setBackgroundColor(ThemeManager.getThemeColor())

        ViewHelper.setBackgroundTint(ThemeManager.getThemeColor(), findViewById<TextView>(R.id.tv_start_training))

        ViewHelper.setTextColors(ThemeManager.getThemeColor(),
            findViewById<TextView>(R.id.tv_fixed_train_spend_time_value),
            findViewById<TextView>(R.id.tv_fixed_train_cal_value),
            findViewById<TextView>(R.id.tv_fixed_train_difficulty_value),
            findViewById<TextView>(R.id.tv_fixed_train_course_introduce_title),
            findViewById<TextView>(R.id.tv_fixed_train_suitable_people_title),
            findViewById<TextView>(R.id.tv_fixed_train_taboo_people_title),
            findViewById<TextView>(R.id.tv_fixed_train_training_stage_title))



    ViewHelper.tintImageViews(ThemeManager.getThemeColor(),
        findViewById<ImageView>(R.id.iv_pic_shadow),
        findViewById<ImageView>(R.id.iv_fixed_train_course_introduce_title_left),
        findViewById<ImageView>(R.id.iv_fixed_train_course_introduce_title_right),
        findViewById<ImageView>(R.id.iv_fixed_train_suitable_people_title_left),
        findViewById<ImageView>(R.id.iv_fixed_train_suitable_people_title_right),
        findViewById<ImageView>(R.id.iv_fixed_train_taboo_people_title_left),
        findViewById<ImageView>(R.id.iv_fixed_train_taboo_people_title_right),
        findViewById<ImageView>(R.id.iv_fixed_train_training_stage_title_left),
        findViewById<ImageView>(R.id.iv_fixed_train_training_stage_title_right))


    }



    /**
     * Order matters here: labels and visibility depend on mode, initToolbar sizes the header
     * before bindData fills it, and the ViewState subscription is made before processIntents sends
     * the initial intent.
     */
    private fun initViews() {
        ViewHelper.setTopRoundedBackground(Color.WHITE, 18, findViewById<View>(R.id.v_top_round))
        ViewHelper.setBottomRoundedBackground(Color.WHITE, 18, findViewById<View>(R.id.rl_top))

        ViewHelper.setCornerBackground(
            Color.WHITE,
            18,
            findViewById<View>(R.id.ll_fixed_train_course_introduce),
            findViewById<View>(R.id.ll_fixed_train_suitable_people),
            findViewById<View>(R.id.ll_fixed_train_taboo_people),
            findViewById<View>(R.id.ll_fixed_train_training_stage))


        // 分组训练模式下参数标题使用不同文案
        val isGroupMode = mode == 3
        // In group mode the three parameter slots show group count, group time and group rest time
        // instead of duration, calories and difficulty, so the titles switch together with the
        // values chosen in bindData.
        findViewById<TextView>(R.id.tv_fixed_train_spend_time_title).text = StringResUtils.getTranslatedString(if (isGroupMode) 2131952546 else 2131952529)

        findViewById<TextView>(R.id.tv_fixed_train_cal_title).text = StringResUtils.getTranslatedString(if (isGroupMode) 2131952548 else 2131952441)
        findViewById<TextView>(R.id.tv_fixed_train_difficulty_title).text = StringResUtils.getTranslatedString(if (isGroupMode) 2131952547 else 2131952528)

        val isEmom = mode== 4

        // EMOM hides the whole parameter row and gives the top card 24dp side padding and 18dp
        // bottom padding to compensate.
        if(isEmom){
            findViewById<LinearLayoutCompat>(R.id.ll_fixed_train_params).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_top).setPadding(SizeUtils.dp2px(24f),0,SizeUtils.dp2px(24f), SizeUtils.dp2px(18f))
        }


        // The stage list card is shown only for modes other than 3 and 4.
        if (isGroupMode || isEmom) {
            findViewById<LinearLayoutCompat>(R.id.ll_fixed_train_training_stage).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_fixed_train_course_introduce_title).text = StringResUtils.getTranslatedString(2131952505)
        findViewById<TextView>(R.id.tv_fixed_train_suitable_people_title).text = StringResUtils.getTranslatedString(2131952532)
        findViewById<TextView>(R.id.tv_fixed_train_taboo_people_title).text = StringResUtils.getTranslatedString(2131952550)
        findViewById<TextView>(R.id.tv_fixed_train_training_stage_title).text = StringResUtils.getTranslatedString(2131952551)




        val tvStartTraining = findViewById<TextView>(R.id.tv_start_training)
        tvStartTraining.text = StringResUtils.getTranslatedString(2131952531)
        tvStartTraining.setOnClickListener { v -> onStartTrainingClick(v) }
        findViewById<ImageView>(R.id.back).onClick {
            onBackPressed()
        }
        initToolbar()
        // Fills texts, image and stage list; it runs after initToolbar so the header height is
        // already set when the image loads.
        bindData()

        // 订阅 ViewState
        mViewModel.states.`as`(AutoDispose.autoDisposable<SkipModeViewState>(scopeProvider())).subscribe(this::render)
        // 通知 ViewModel 初始化，开始处理意图
        mViewModel.processIntents(createInitialIntent())
    }


    /**
     * Refuses to start when BaseApplication is not initialized, showing the "no_connect" toast.
     * For non-EMOM plans a null or empty list_round returns silently, before the running event is
     * posted.
     */
    private fun onStartTrainingClick(view: View) {

        /**
         * 未连接设备
         */
        if (!BaseApplication.getInstance().isInitialized) {
            ToastHelper.showShortToast(StringResUtils.getStringWithFallback("no_connect", this, 2131952847))
            return
        }
        val trainInfo = fixedTrain
        if(trainInfo!=null){
            trainInfo?.apply {
                if(this.mode!=4) {
                    if (list_round == null) return
                    if (list_round.isEmpty()) return
                }
            }
            // Posted before any navigation, so listeners see the running flag even on the EMOM
            // path, which does not finish this screen.
            EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, true))
            // EMOM hands the plan to the selection screen without calling applyFixedTrain and
            // returns without finish(), so this detail page stays in the back stack.
            if (trainInfo?.mode==4){
                val intent = Intent(this, SkipModeTrainingEMOMSelectActivity::class.java)
                intent.putExtra("mac", BaseApplication.getInstance().language)
                intent.putExtra("intent_value_fixed_train", fixedTrain)
                SkipModeTrainingEMOMSelectActivity.start(this, intent)
                return
            }
            // The plan is applied to TrainingManager before either target screen starts; only the
            // broadcast guide also receives the plan as an extra.
            TrainingManager.getInstance(true).applyFixedTrain(fixedTrain)
            if (SpHelper.getCommunicationSubType() == 1) {
                val intent = Intent(this, SkipBCGuideActivity::class.java)
                intent.putExtra("mac", BaseApplication.getInstance().language)
                intent.putExtra("INTENT_FROM", 6001)
                intent.putExtra("intent_value_fixed_train", fixedTrain)
                SkipBCGuideActivity.start(this, intent)
            }else{
                val intent = Intent(this, SkipModeTrainingSkipActivity::class.java)
                intent.putExtra("mac", BaseApplication.getInstance().language)
                SkipModeTrainingSkipActivity.start(this, intent)
            }
            // Closes the detail page after launching the guide or skip screen, so back from those
            // does not return here.
            finish()


        }

    }




    private fun onAppBarOffsetChanged(
        scrollRange: Int,
        layout: AppBarLayout?,
        verticalOffset: Int
    ) {
        // verticalOffset is 0 when expanded and grows negative while collapsing. With a threshold
        // of 648 and an offset of -324 this gives 0.5. Values past the threshold exceed 1 and are
        // clamped later.
        val alpha = -verticalOffset.toFloat() / scrollRange
        updateTopBarAlpha(alpha)
    }



    /**
     * The first call wraps list_round in a new adapter and attaches it to the RecyclerView. Later
     * calls swap the data into the existing adapter instead of rebuilding it.
     */
    private fun updateStageList(){
        val stageAdapter1 = stageAdapter
        if (stageAdapter1 == null) {
           val list =  fixedTrain!!.list_round
           this.stageAdapter  = SkipFixedTrainingStageAdapter(list)
            val recyclerView = findViewById<RecyclerView>(R.id.rcy_training_stage)
            recyclerView.adapter = stageAdapter
        } else {
            stageAdapter1.setNewData(fixedTrain!!.list_round)
        }
    }




    private fun initToolbar() {

        val toolbar = findViewById<Toolbar>(R.id.toolbar_fixed_train)
        val statusBarHeight = ScreenHelper.getTopInset(this, toolbar)
        // Keeps the header image at a 1440:960 ratio of the screen width. For example, 1080 px
        // wide gives 1080*960/1440 = 720 px.
        val picHeight = ScreenUtils.getAppScreenWidth()*960/1440
        findViewById<RelativeLayout>(R.id.rl_pic).layoutParams.height = picHeight
        // The top bar reaches full opacity once the header has scrolled up by its height minus the
        // status bar inset. With 720 and 72 that is 648 px.
        val scrollThreshold =  picHeight- statusBarHeight
        // Starts fully transparent, so the bar only appears as the app bar collapses.
        updateTopBarAlpha(0f)
        var appBarOffsetLis: AppBarLayout.OnOffsetChangedListener? = null
        appBarOffsetLis = AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            onAppBarOffsetChanged(
                scrollThreshold,
                layout,
                verticalOffset
            )
        }
        val appBar = findViewById<AppBarLayout>(R.id.app_bar)
        appBar.addOnOffsetChangedListener(appBarOffsetLis)
    }

    /**
     * 创建 Intent
     */
    fun createInitialIntent(): Observable<SkipModeIntent> {
        return Observable.just(SkipModeIntent.InitialIntent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so views inflated afterwards use the chosen
        // style.
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)

        if (intent != null && intent.extras != null) {
            val bundle = intent.extras
            fixedTrain = bundle!!.getSerializable("intent_value_fixed_train") as FixedTrain
        }
        // Leaves without reaching initViews when no plan was supplied, because every later method
        // dereferences fixedTrain with !!.
        if (fixedTrain == null) {
            onBackPressed()
            return
        }
        mode = fixedTrain!!.mode
        // The sum of skip_count across all rounds is only logged and is not shown on screen.
        var all = 0
        for(item in fixedTrain!!.list_round){
            all+=item.skip_count
        }
        LogHelper.logInfo("SkipFixedTrainingDetailActivity","train all round total count:$all")

        initViews()
    }

    /***
     * 渲染状态
     */
   override fun render(state: SkipModeViewState) {
        state.uiEvent

    }

    /**
     * 将训练数据填充到界面
     */
    private fun bindData() {
        // The same title key fills both the collapsing top-bar title and the large title in the
        // header.
        findViewById<QMUIAlphaTextView>(R.id.tv_fixed_train_top_bar_title).text = StringResUtils.getStringByKey(fixedTrain!!.title_key)
        findViewById<TextView>(R.id.tv_fixed_train_title).text = StringResUtils.getStringByKey(fixedTrain!!.title_key)
        val isGroupMode = mode== 3
        findViewById<TextView>(R.id.tv_fixed_train_spend_time_value).text = if (isGroupMode) fixedTrain!!.group_num else CalcUtil.secondDisplayFormat(fixedTrain!!.spend_time)
        // Outside group mode this shows a calorie range plus a unit string. For example, cal_min
        // 80 and cal_max 120 give "80-120 " followed by the unit.
        findViewById<TextView>(R.id.tv_fixed_train_cal_value).text = if (isGroupMode) CalcUtil.formatSecondsString(fixedTrain!!.group_time) else fixedTrain!!.cal_min.toString() + "-" + fixedTrain!!.cal_max + " " + StringResUtils.getTranslatedString(2131952663)
        findViewById<TextView>(R.id.tv_fixed_train_difficulty_value).text = if (isGroupMode) CalcUtil.formatSecondsString(fixedTrain!!.group_rest_time) else StringResUtils.getStringByKey(fixedTrain!!.difficulty_key)
        findViewById<AlignTextView>(R.id.tv_fixed_train_course_introduce_value).text = StringResUtils.getStringByKey(fixedTrain!!.course_introduce_key)
        findViewById<AlignTextView>(R.id.tv_fixed_train_suitable_people_value).text = StringResUtils.getStringByKey(fixedTrain!!.suitable_people_key)
        findViewById<AlignTextView>(R.id.tv_fixed_train_taboo_people_value).text = StringResUtils.getStringByKey(fixedTrain!!.taboo_people_key)
       // ImageLoader gets both the path and a resource id for the header image.
       val picPath = fixedTrain!!.image_path
        val picResId = fixedTrain!!.pic_res_id
        ImageLoader.loadImage(this,picPath,picResId,findViewById<AppCompatImageView>(R.id.iv_pic))
        // Runs even when the stage card was hidden for group or EMOM mode, so the adapter is still
        // built from list_round.
        updateStageList()


    }


    private fun updateTopBarAlpha(alpha: Float) {
        var alpha = alpha
        // Clamps to 0..1, so overscroll or offsets past the threshold never give an invalid alpha.
        alpha = when {
            alpha < 0f -> 0f
            alpha > 1f -> 1f
            else -> alpha
        }
        findViewById<QMUIAlphaTextView>(R.id.tv_fixed_train_top_bar_title).alpha = alpha
        // mutate() keeps the alpha change on this toolbar's background rather than on a drawable
        // state shared with other users. For example, alpha 0.5 sets 255*0.5 = 127.5, which toInt
        // truncates to 127.
        findViewById<Toolbar>(R.id.toolbar_fixed_train).background.mutate().alpha = (255 * alpha).toInt()
    }
}
