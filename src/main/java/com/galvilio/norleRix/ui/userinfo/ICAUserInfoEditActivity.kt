package com.galvilio.norleRix.ui.userinfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import app.di.viewmodel.UserInfoIntent
import app.di.viewmodel.UserInfoViewState
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.UiUtils
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus

/**
 * The profile editor (nickname, gender, birthday, height, weight). "type" 4 edits the user in
 * "i_user" (or the stored one) and returns; type 2 completes a new account's user and then opens
 * the device guide (type 100), which ends in the main screen. The user is saved through UserInfoViewModel (UserInfoModule).
 */
class ICAUserInfoEditActivity : BaseActivity<UserInfoIntent, UserInfoViewState>() {

    lateinit var mViewModel: UserInfoViewModel

    private val submitSubject = PublishSubject.create<UserInfoIntent.SubmitIntent>()
    private lateinit var user: RoomUser

    override fun A(): Int = R.layout.activity_user_info_edit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        user = intent.getParcelableExtra<RoomUser>("i_user")
            ?: runCatching { GsonHolder.getGson().fromJson(SpHelper.getUser(), RoomUser::class.java) }.getOrNull()
            ?: RoomUser()
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = StringResUtils.getStringWithFallback("user_info", this, R.string.user_info)
        field(R.id.et_user_nickname).setText(user.nickname)
        field(R.id.et_user_birthday).setText(user.birthday)
        field(R.id.et_user_height).setText(if (user.height > 0) user.height.toString() else "")
        field(R.id.et_user_weight).setText(if (user.weight > 0) user.weight.toString() else "")
        findViewById<RadioButton>(if (user.sex == 0) R.id.rb_user_male else R.id.rb_user_female).isChecked = true
        findViewById<View>(R.id.tv_user_submit).setOnClickListener { submit() }
        mViewModel.t().`as`(AutoDispose.autoDisposable<UserInfoViewState>(v())).subscribe(::render)
        mViewModel.r(intents())
    }

    private fun field(id: Int) = findViewById<EditText>(id)

    private fun submit() {
        val edited = user.clone().apply {
            nickname = field(R.id.et_user_nickname).text.toString().trim()
            sex = if (findViewById<RadioButton>(R.id.rb_user_male).isChecked) 0 else 1
            birthday = field(R.id.et_user_birthday).text.toString().trim()
            height = field(R.id.et_user_height).text.toString().toIntOrNull() ?: height
            weight = field(R.id.et_user_weight).text.toString().toFloatOrNull() ?: weight
            heightUnit = SpHelper.getHeightUnit()
            weightUnit = SpHelper.getWeightUnit()
            heightInch = SpHelper.getHeightInch(height)
            weightLb = SpHelper.getWeightLb(weight.toDouble())
            weightSt = SpHelper.getWeightSt(weight.toDouble())
        }
        submitSubject.onNext(UserInfoIntent.SubmitIntent(edited))
    }

    override fun intents(): Observable<UserInfoIntent> =
        Observable.mergeArray<UserInfoIntent>(submitSubject).startWith(UserInfoIntent.LoadIntent)

    override fun render(state: UserInfoViewState) {
        findViewById<View>(R.id.userInfoPb).visibility = if (state.isLoading) {
            UiUtils.setNotTouchable(window)
            View.VISIBLE
        } else {
            UiUtils.clearNotTouchable(window)
            View.GONE
        }
        if (state.uiEvent is UserInfoViewState.UserInfoUiEvent.JumpMain) {
            ToastUtil.showShortToast(StringResUtils.getStringWithFallback("save_success", this, R.string.save_success))
            EventBus.getDefault().post(MessageEvent(20, -1))
            if (intent.getIntExtra("type", 4) == 2) {
                // A new user sees the device guide first; its type 100 ends in the main screen.
                startActivity(Intent().setClassName(this, "com.galvilio.norleRix.ui.tab.mine.setting.ICADeviceGuideActivity").putExtra("type", 100))
            }
            finish()
        }
        state.errors?.let { NetworkErrorHelper.showNetworkError(this, it) }
    }

    companion object {
        fun launch(activity: Activity, intent: Intent) = activity.startActivity(intent)
    }
}
