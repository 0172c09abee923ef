/*
 * Lets the user bind a student to a skip-together device, or unbind the student already bound,
 * with the mode chosen by the launching intent's "type" flag. In class mode a student is picked
 * from the shared SkipTogetherSelection, and the button pushes a bind intent. Otherwise the bound
 * student is shown read-only, and the button asks for confirmation before pushing an unbind
 * intent. Both subjects are merged into the intent stream handed to DeviceMgrViewModel. Its states
 * come back through render, which reports the result, posts an EventBus message on success and
 * closes the screen.
 */
package com.galvilio.norleRix.ui.tab.mine.bind_together

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.actions.DeviceMgrIntent
import app.actions.DeviceMgrViewState
import org.greenrobot.eventbus.EventBus
import app.manager.SkipTogetherSelection
import app.theme.ThemeManager
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.skip_together.SkipTogetherBindInfo
import com.galvilio.norleRix.entity.skip_together.SkipTogetherClassInfo
import com.galvilio.norleRix.ui.tab.mine.device.DeviceDetailActivity
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrViewModel
import com.galvilio.norleRix.utils.DialogHelper
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.SkipDialogManager
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.ViewHelper
import com.qmuiteam.qmui.kotlin.onClick
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class BindTogetherStudentActivity : BaseActivity<DeviceMgrIntent, DeviceMgrViewState>() {
    companion object {
        /**
         * Only starts the given intent. The caller must add the "type" flag, a "value" extra whose
         * class matches that flag (SkipTogetherClassInfo or SkipTogetherBindInfo) and, optionally,
         * "room_bind", because onCreate reads exactly these.
         */
        fun launch(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

    /**
     * Declared lateinit, so it must be assigned before onCreate reads its states, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: DeviceMgrViewModel
    private val layoutId: Int = R.layout.device_bind_together_student_activity
    /**
     * The button handlers push into these two subjects, and createIntents merges them into the
     * stream given to the view model.
     */
    private val bindSubject = PublishSubject.create<DeviceMgrIntent.BindStudentIntent>()
    private val unbindSubject = PublishSubject.create<DeviceMgrIntent.UnbindStudentIntent>()
    /**
     * A shared singleton holding the roster and the current pick: the picker callback writes it
     * and the bind click reads it.
     */
    private val bindTogetherPartner: SkipTogetherSelection = SkipTogetherSelection.getInstance()
    private var materialDialog: MaterialDialog? = null
    /**
     * Decides which of classInfo and skipBindInfo gets initialised; only that one may be read
     * later, or the lateinit access throws.
     */
    private var isClassMode = false
    private lateinit var skipBindInfo: SkipTogetherBindInfo
    private lateinit var classInfo: SkipTogetherClassInfo
    private lateinit var roomBind: RoomBind
    private lateinit var selectDialogManager: SkipDialogManager

    override fun A(): Int = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBarColor(this, R.color.default_title_bg, false)

        val intent = intent
        // A missing extra or flag falls back to false, which means unbind mode.
        isClassMode = intent.extras?.getBoolean("type", false) ?: false
        // Without a "room_bind" extra a default RoomBind is used, and its mac is what later goes
        // into the intents.
        roomBind = intent.getParcelableExtra("room_bind") ?: RoomBind()

        if (isClassMode) {
            // A missing "value" extra, or one of the other class, makes this cast throw during
            // onCreate.
            classInfo = intent.extras?.getSerializable("value") as SkipTogetherClassInfo
        } else {
            skipBindInfo = intent.extras?.getSerializable("value") as SkipTogetherBindInfo
        }

        selectDialogManager = SkipDialogManager(this)

        initViews()
        // The subscription is disposed by AutoDispose according to the scope provider returned by
        // v().
        val s = mViewModel.states.`as`(AutoDispose.autoDisposable(v()))
        s.subscribe { state -> render(state) }
        mViewModel.bindIntents(createIntents())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any open picker or confirmation dialog so none outlives the activity.
        selectDialogManager.dismissAllDialogs()
        materialDialog?.dismiss()
    }

    private fun initViews() {
        findViewById<AppCompatImageView>(R.id.iv_right).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.iv_back).onClick {
            onBackPressed()
        }

        applyStrings()

        if (isClassMode) {
            findViewById<RelativeLayout>(R.id.rl_bind_together_student).onClick {
                val studentNames = bindTogetherPartner.getStudentNames()
                val selectedIndex = bindTogetherPartner.selectedIndex
                // The picker gets the current names and index. Its callback stores both the index
                // and the student at that index, then writes the formatted student into the row.
                selectDialogManager.showBindStudentDialog(
                    studentNames,
                    selectedIndex
                ) { selectedIndex ->
                    bindTogetherPartner.setSelectedIndex(selectedIndex)
                    bindTogetherPartner.setSelectedStudent(bindTogetherPartner.students[selectedIndex])
                    findViewById<TextView>(R.id.tv_bind_together_student_value).text =
                        SkipTogetherSelection.formatStudent(bindTogetherPartner.selectedStudent)
                }
            }
        } else {
            // Unbind mode has no picker: the arrow and notice are hidden and the button is tinted
            // with the default text colour.
            findViewById<ImageView>(R.id.iv_bind_together_go).visibility = View.GONE
            findViewById<TextView>(R.id.tv_bind_together_notice).visibility = View.GONE
            val tintColor = ColorUtils.getColor(R.color.default_text)
            ViewHelper.setBackgroundTint(tintColor, findViewById<AppCompatButton>(R.id.bt_go_bind))
        }

        findViewById<AppCompatButton>(R.id.bt_go_bind).onClick {
            if (isClassMode) {
                val student = bindTogetherPartner.selectedStudent
                // With nothing picked yet, the user is prompted and no intent is sent.
                if (student == null) {
                    ToastUtil.showShortToast(StringResUtils.getTranslatedString(R.string.select_student))
                    return@onClick
                }
                val studentId = student.id
                val deviceMac = roomBind.mac
                // Sends the chosen student's id together with the mac of the device this screen
                // was opened for.
                bindSubject.onNext(DeviceMgrIntent.BindStudentIntent(studentId, deviceMac))
            } else {
                // Unbinding goes through a confirmation dialog first; only its callback pushes the
                // intent, using the id of the student already bound.
                DialogHelper.createInstance()
                    .setActivity(this@BindTogetherStudentActivity)
                    .showColoredDialog(
                        materialDialog,
                        StringResUtils.getTranslatedString(R.string.press_unbind_together),
                        StringResUtils.getTranslatedString(R.string.unbind_now),
                        R.color.default_text
                    ) {
                        unbindSubject.onNext(
                            DeviceMgrIntent.UnbindStudentIntent(
                                skipBindInfo.student.id,
                                roomBind.mac
                            )
                        )
                        LogHelper.logInfo(x(), "unbind()")
                    }
            }
        }

        // Must run after applyStrings: both write tv_bind_together_student_value, and the later
        // write is the one shown.
        showSchoolInfo()
    }

    private fun showSchoolInfo() {
        // In class mode the student row keeps the "select student" prompt until a pick is made,
        // while unbind mode overwrites it with the bound student.
        if (isClassMode) {
            findViewById<TextView>(R.id.tv_bind_together_school_value).text = classInfo.school_name
            findViewById<TextView>(R.id.tv_bind_together_class_value).text = classInfo.class_name
        } else {
            findViewById<TextView>(R.id.tv_bind_together_school_value).text =
                skipBindInfo.school_name
            findViewById<TextView>(R.id.tv_bind_together_class_value).text =
                skipBindInfo.class_name
            findViewById<TextView>(R.id.tv_bind_together_student_value).text =
                SkipTogetherSelection.formatStudent(skipBindInfo.student)
        }
    }

    private fun applyStrings() {
        findViewById<AppCompatTextView>(R.id.tv_title).text =
            StringResUtils.getTranslatedString(R.string.skip_together)
        findViewById<TextView>(R.id.tv_bind_together_school_name).text =
            StringResUtils.getTranslatedString(R.string.bind_together_school)
        findViewById<TextView>(R.id.tv_bind_together_class_name).text =
            StringResUtils.getTranslatedString(R.string.skip_together_class)
        findViewById<TextView>(R.id.tv_bind_together_student_name).text =
            StringResUtils.getTranslatedString(R.string.skip_together_student)
        findViewById<TextView>(R.id.tv_bind_together_student_value).text =
            StringResUtils.getTranslatedString(R.string.select_student)
        findViewById<TextView>(R.id.tv_bind_together_notice).text =
            StringResUtils.getTranslatedString(R.string.bind_together_notice)
        // The same button reads "bind student" or "unbind now" depending on the mode.
        findViewById<AppCompatButton>(R.id.bt_go_bind).text =
            StringResUtils.getTranslatedString(if (isClassMode) R.string.bind_student else R.string.unbind_now)
    }

    override fun C() {
        super.C()
        // Applies the current theme's colours to the bottom bar and to the action button.
        findViewById<RelativeLayout>(R.id.rl_bottom)
            .setBackgroundColor(ThemeManager.getThemeBgColor())
        ViewHelper.setBackgroundTint(
            ThemeManager.getThemeColor(),
            findViewById<AppCompatButton>(R.id.bt_go_bind)
        )
    }

    /**
     * InitialIntent comes first, then bind and unbind intents in the order they are pushed.
     * Neither subject is completed here, so the stream stays open.
     */
    fun createIntents(): Observable<DeviceMgrIntent> =
        Observable.mergeArray<DeviceMgrIntent>(
            bindSubject,
            unbindSubject
        ).startWith(DeviceMgrIntent.InitialIntent)

    /**
     * Every state first handles its one-shot uiEvent, then updates the loading indicator and shows
     * any errors.
     */
    override fun render(state: DeviceMgrViewState) {
        when (val uiEvent = state.uiEvent) {
            is DeviceMgrViewState.UiEvent.BindSkipTogetherMacStudentSuccess -> {
                ToastUtil.showShortToast(StringResUtils.getTranslatedString(R.string.bind_together_success))
                // The same MessageEvent goes to the default EventBus after both a bind success and
                // an unbind success.
                EventBus.getDefault()
                    .post(MessageEvent(5657, -1))
                // On bind success the class and device picking screens are closed along with this
                // one, and the device detail screen opens for the same RoomBind.
                ActivityUtils.finishActivity(BindTogetherClassActivity::class.java)
                ActivityUtils.finishActivity(BindTogetherDeviceActivity::class.java)
                finish()
                openDeviceDetail(roomBind)
            }
            is DeviceMgrViewState.UiEvent.BindSkipTogetherMacStudentFail -> {
                ToastUtil.showShortToast(StringResUtils.getTranslatedString(R.string.bind_together_fail))
            }
            is DeviceMgrViewState.UiEvent.UnbindSkipTogetherMacStudentSuccess -> {
                ToastUtil.showShortToast(StringResUtils.getTranslatedString(R.string.unbind_together_success))
                EventBus.getDefault()
                    .post(MessageEvent(5657, -1))
                // Unbind success only closes this screen and opens nothing new.
                finish()
            }
            is DeviceMgrViewState.UiEvent.UnbindSkipTogetherMacStudentFail -> {
                ToastUtil.showShortToast(StringResUtils.getTranslatedString(R.string.unbind_together_fail))
            }
            else -> {}
        }
        if (state.isLoading) {
            D()
        } else {
            y()
        }

        // Errors are shown on every state whose errors field is non-null, not just once.
        if (state.errors != null) {
            NetworkErrorHelper.showNetworkError(this, state.errors)
        }
    }

    private fun openDeviceDetail(roomBind: RoomBind) {
        val intent = Intent(this, DeviceDetailActivity::class.java)
        // Uses the same "room_bind" key that onCreate reads.
        intent.putExtra("room_bind", roomBind)
        DeviceDetailActivity.launch(this, intent)
    }
}
