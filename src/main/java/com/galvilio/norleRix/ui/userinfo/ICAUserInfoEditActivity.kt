/*
 * Edits a RoomUser in place: dialogs and the shared UserPickerScreen listeners write to user and
 * redraw its fields. heightUnits, weightUnits and the two pickers are the state those listeners
 * read and fill through this activity. Avatar uploads and the final save go as intents to
 * UserInfoViewModel, bound after its states are subscribed, with LoadIntent first. render handles
 * an uploaded photo url, upload errors and JumpMain, which ends the screen.
 */
package com.galvilio.norleRix.ui.userinfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView
import app.picker.PictureSelectorHost
import app.di.viewmodel.UserInfoIntent
import app.di.viewmodel.UserInfoViewState
import app.skip.core.ui.userinfo.BirthdayClickListener
import app.skip.core.ui.userinfo.HeightChangeListener
import app.skip.core.ui.userinfo.HeightClickListener
import app.skip.core.ui.userinfo.HeightSelectListener
import app.skip.core.ui.userinfo.UserPickerScreen
import app.skip.core.ui.userinfo.WeightChangeListener
import app.skip.core.ui.userinfo.WeightClickListener
import app.skip.core.ui.userinfo.WeightSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.widget.input_dialog.ICAInputGenderDialog
import com.galvilio.norleRix.ui.widget.input_dialog.ICAInputNicknameDialog
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.PictureEngine
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.UiUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus
import java.util.Locale
import kotlin.math.roundToInt

/**
 * The profile editor (avatar, nickname, gender, birthday, height, weight). "type" 4 edits the user
 * in "i_user" (or the stored one) and returns; type 2 completes a new account's user and then opens
 * the device guide (type 100), which ends in the main screen. Nickname and gender are picked in their
 * input dialogs; the avatar is picked with the picture picker (request 188) and uploaded at once, its
 * url kept for the save. The user is saved through UserInfoViewModel (UserInfoModule).
 */
class ICAUserInfoEditActivity : BaseActivity<UserInfoIntent, UserInfoViewState>(), UserPickerScreen {

    lateinit var mViewModel: UserInfoViewModel

    private val submitSubject = PublishSubject.create<UserInfoIntent.SubmitIntent>()
    private val uploadSubject = PublishSubject.create<UserInfoIntent.UploadPhoto2>()
    override lateinit var user: RoomUser
    override var heightUnits: MutableList<MutableList<String>> = mutableListOf()
    override var weightUnits: MutableList<MutableList<String>> = mutableListOf()
    /**
     * Each option set is built on first use with this activity as its listeners' screen;
     * heightPicker and weightPicker start null.
     */
    override val heightPickerOptions by lazy { ViewHelper.createPickerOptions(this).apply { optionsSelectListener = HeightSelectListener(this@ICAUserInfoEditActivity); optionsSelectChangeListener = HeightChangeListener(this@ICAUserInfoEditActivity) } }
    override val weightPickerOptions by lazy { ViewHelper.createPickerOptions(this).apply { optionsSelectListener = WeightSelectListener(this@ICAUserInfoEditActivity); optionsSelectChangeListener = WeightChangeListener(this@ICAUserInfoEditActivity) } }
    override var heightPicker: OptionsPickerView<String>? = null
    override var weightPicker: OptionsPickerView<String>? = null

    override fun A(): Int = R.layout.activity_user_info_edit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tries the extra first, then the stored JSON, and last an empty RoomUser; runCatching
        // turns unreadable JSON into null. It is set after super.onCreate and before any view
        // reads it.
        user = intent.getParcelableExtra<RoomUser>("i_user")
            ?: runCatching { GsonHolder.getGson().fromJson(SpHelper.getUser(), RoomUser::class.java) }.getOrNull()
            ?: RoomUser()
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = StringResUtils.getStringWithFallback("user_info", this, R.string.user_info)
        showNicknameAndGender()
        ImageLoader.loadAvatar(this, user.photo, findViewById<ImageView>(R.id.iv_user_avatar), user.sex)
        findViewById<View>(R.id.iv_user_avatar).setOnClickListener {
            // At most one file is picked, and the result comes back to onActivityResult with
            // request code 188.
            PictureSelectorHost.of(this).createBuilder(1).setMaxSelectNum(1).setSelectionMode(1)
                .setImageLoader(PictureEngine.getInstance()).setMimeType(".jpeg").setCropSize(1, 1).startForResult(188)
        }
        findViewById<View>(R.id.tv_user_nickname).setOnClickListener {
            // The dialog writes the nickname straight into user; nothing reaches the server until
            // submit.
            ICAInputNicknameDialog(this) { user.nickname = it; showNicknameAndGender() }.apply { setInputText(user.nickname) }.show()
        }
        findViewById<View>(R.id.tv_user_gender).setOnClickListener {
            // The dialog counts 1 as male; the user (as UserInfoActivity and ImageLoader read it) 1 as female, 0 as male.
            ICAInputGenderDialog(this) { user.sex = if (it == 1) 0 else 1; showNicknameAndGender() }.apply { setGender(if (user.sex == 1) 0 else 1) }.show()
        }
        // Birthday, height and weight are picked as UserInfoActivity picks them: a past date, values in the pickers' ranges.
        heightUnits = SkipUtils.getHeightOptions(user.heightUnit).also { it[2] = mutableListOf("cm", "inch") }
        // Both assignments replace the third column with unit names, so each options list needs at
        // least three columns; the weight column then reads kg, lb, st.
        weightUnits = SkipUtils.getWeightOptions(user.weightUnit).also { it[2] = mutableListOf("kg", "lb", "st") }
        // Keeps the first ten characters: "1990-05-01 08:00:00" shows "1990-05-01", and a null
        // birthday shows nothing.
        field(R.id.et_user_birthday).text = user.birthday.orEmpty().take(10)
        updateHeightDisplay()
        updateWeightDisplay()
        field(R.id.et_user_birthday).setOnClickListener(BirthdayClickListener(this))
        field(R.id.et_user_height).setOnClickListener(HeightClickListener(this))
        field(R.id.et_user_weight).setOnClickListener(WeightClickListener(this))
        findViewById<View>(R.id.tv_user_submit).setOnClickListener { submit() }
        mViewModel.t().`as`(AutoDispose.autoDisposable<UserInfoViewState>(v())).subscribe(::render)
        mViewModel.r(intents())
    }

    private fun field(id: Int) = findViewById<TextView>(id)

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // DatePicker months count from 0, hence the + 1, and Locale.US keeps the digits ASCII:
        // 2001, 0, 9 gives "2001-01-09".
        user.birthday = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth)
        field(R.id.et_user_birthday).text = user.birthday
    }

    override fun updateHeightDisplay() {
        // A height of zero or less shows nothing; unit 0 shows centimetres and any other unit
        // shows heightInch, so 170 with unit 0 shows "170cm".
        field(R.id.et_user_height).text = if (user.height <= 0) "" else if (user.heightUnit == 0) "${user.height}cm" else "${user.heightInch}inch"
    }

    override fun updateWeightDisplay() {
        // Pounds and stones are rounded to one decimal: weightLb 154.32 becomes 1543.2, rounds to
        // 1543 and shows "154.3lb"; units other than 0 and 2 show stones.
        field(R.id.et_user_weight).text = if (user.weight <= 0) "" else when (user.weightUnit) {
            0 -> "${user.weight}kg"
            2 -> "${(user.weightLb * 10).roundToInt() / 10.0}lb"
            else -> "${(user.weightSt * 10).roundToInt() / 10.0}st"
        }
    }

    /** The gender dialog's values: 1 male, 0 female. */
    private fun showNicknameAndGender() {
        findViewById<TextView>(R.id.tv_user_nickname).text = user.nickname
        // sex 1 shows the female text, and any other value shows the male text.
        findViewById<TextView>(R.id.tv_user_gender).setText(if (user.sex == 1) R.string.ica_input_gender_female_text else R.string.ica_input_gender_male_text)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the avatar request with RESULT_OK is handled, so a cancelled pick changes nothing.
        if (requestCode != 188 || resultCode != RESULT_OK) return
        val media = PictureSelectorHost.obtainResultList(data).firstOrNull() ?: return
        // Media that is not an image, or has a null mime type, is ignored.
        if (media.mimeType?.startsWith("image/") != true) return
        // Uses the first of c() and d() that is not null or empty, and otherwise l() as it is.
        val path = listOf(media.c(), media.d()).firstOrNull { !it.isNullOrEmpty() } ?: media.l()
        // The upload starts at once, but user.photo changes only when render sees
        // UploadPhoto2Success.
        uploadSubject.onNext(UserInfoIntent.UploadPhoto2(path))
    }

    private fun submit() {
        // Sends user.clone() rather than the object that the dialogs and pickers keep editing.
        submitSubject.onNext(UserInfoIntent.SubmitIntent(user.clone()))
    }

    /**
     * LoadIntent comes first through startWith, followed by uploads and submits in arrival order.
     */
    override fun intents(): Observable<UserInfoIntent> =
        Observable.mergeArray<UserInfoIntent>(submitSubject, uploadSubject).startWith(UserInfoIntent.LoadIntent)

    override fun render(state: UserInfoViewState) {
        findViewById<View>(R.id.userInfoPb).visibility = if (state.isLoading) {
            // While loading, touches on the window are blocked and the progress bar shows; the
            // other branch undoes both.
            UiUtils.setNotTouchable(window)
            View.VISIBLE
        } else {
            UiUtils.clearNotTouchable(window)
            View.GONE
        }
        when (val event = state.uiEvent) {
            is UserInfoViewState.UserInfoUiEvent.UploadPhoto2Success -> {
                // The uploaded url replaces photo on the live user, so the next submit carries it.
                user.photo = event.data.url
                ImageLoader.loadAvatar(this, user.photo, findViewById<ImageView>(R.id.iv_user_avatar), user.sex)
            }
            is UserInfoViewState.UserInfoUiEvent.UploadPhoto2Fail -> NetworkErrorHelper.showNetworkError(this, event.throwable)
            is UserInfoViewState.UserInfoUiEvent.JumpMain -> {
                ToastUtil.showShortToast(StringResUtils.getStringWithFallback("save_success", this, R.string.save_success))
                EventBus.getDefault().post(MessageEvent(Constants.EventUptUser, -1))
                // Without a "type" extra the screen acts as type 4: save and close.
                if (intent.getIntExtra("type", 4) == 2) {
                    // A new user sees the device guide first; its type 100 ends in the main screen.
                    startActivity(Intent().setClassName(this, "com.galvilio.norleRix.ui.tab.mine.setting.ICADeviceGuideActivity").putExtra("type", 100))
                }
                // The editor closes in both cases, after starting the guide when the type is 2.
                finish()
            }
            // null means this state has no event, so only its loading and error parts apply.
            null -> {}
        }
        state.errors?.let { NetworkErrorHelper.showNetworkError(this, it) }
    }

    companion object {
        fun launch(activity: Activity, intent: Intent) = activity.startActivity(intent)
    }
}
