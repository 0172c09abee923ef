package com.galvilio.norleRix.ui.userinfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.picker.PictureSelectorHost
import app.di.viewmodel.UserInfoIntent
import app.di.viewmodel.UserInfoViewState
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.widget.input_dialog.ICAInputGenderDialog
import com.galvilio.norleRix.ui.widget.input_dialog.ICAInputNicknameDialog
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.PictureEngine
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
 * The profile editor (avatar, nickname, gender, birthday, height, weight). "type" 4 edits the user
 * in "i_user" (or the stored one) and returns; type 2 completes a new account's user and then opens
 * the device guide (type 100), which ends in the main screen. Nickname and gender are picked in their
 * input dialogs; the avatar is picked with the picture picker (request 188) and uploaded at once, its
 * url kept for the save. The user is saved through UserInfoViewModel (UserInfoModule).
 */
class ICAUserInfoEditActivity : BaseActivity<UserInfoIntent, UserInfoViewState>() {

    lateinit var mViewModel: UserInfoViewModel

    private val submitSubject = PublishSubject.create<UserInfoIntent.SubmitIntent>()
    private val uploadSubject = PublishSubject.create<UserInfoIntent.UploadPhoto2>()
    private lateinit var user: RoomUser

    override fun A(): Int = R.layout.activity_user_info_edit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        user = intent.getParcelableExtra<RoomUser>("i_user")
            ?: runCatching { GsonHolder.getGson().fromJson(SpHelper.getUser(), RoomUser::class.java) }.getOrNull()
            ?: RoomUser()
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = StringResUtils.getStringWithFallback("user_info", this, R.string.user_info)
        showNicknameAndGender()
        ImageLoader.loadAvatar(this, user.photo, findViewById<ImageView>(R.id.iv_user_avatar), user.sex)
        findViewById<View>(R.id.iv_user_avatar).setOnClickListener {
            PictureSelectorHost.of(this).createBuilder(1).setMaxSelectNum(1).setSelectionMode(1)
                .setImageLoader(PictureEngine.getInstance()).setMimeType(".jpeg").setCropSize(1, 1).startForResult(188)
        }
        findViewById<View>(R.id.tv_user_nickname).setOnClickListener {
            ICAInputNicknameDialog(this) { user.nickname = it; showNicknameAndGender() }.apply { setInputText(user.nickname) }.show()
        }
        findViewById<View>(R.id.tv_user_gender).setOnClickListener {
            // The dialog counts 1 as male; the user (as UserInfoActivity and ImageLoader read it) 1 as female, 0 as male.
            ICAInputGenderDialog(this) { user.sex = if (it == 1) 0 else 1; showNicknameAndGender() }.apply { setGender(if (user.sex == 1) 0 else 1) }.show()
        }
        field(R.id.et_user_birthday).setText(user.birthday)
        field(R.id.et_user_height).setText(if (user.height > 0) user.height.toString() else "")
        field(R.id.et_user_weight).setText(if (user.weight > 0) user.weight.toString() else "")
        findViewById<View>(R.id.tv_user_submit).setOnClickListener { submit() }
        mViewModel.t().`as`(AutoDispose.autoDisposable<UserInfoViewState>(v())).subscribe(::render)
        mViewModel.r(intents())
    }

    private fun field(id: Int) = findViewById<EditText>(id)

    /** The gender dialog's values: 1 male, 0 female. */
    private fun showNicknameAndGender() {
        findViewById<TextView>(R.id.tv_user_nickname).text = user.nickname
        findViewById<TextView>(R.id.tv_user_gender).setText(if (user.sex == 1) R.string.ica_input_gender_female_text else R.string.ica_input_gender_male_text)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != 188 || resultCode != RESULT_OK) return
        val media = PictureSelectorHost.obtainResultList(data).firstOrNull() ?: return
        if (media.mimeType?.startsWith("image/") != true) return
        val path = listOf(media.c(), media.d()).firstOrNull { !it.isNullOrEmpty() } ?: media.l()
        uploadSubject.onNext(UserInfoIntent.UploadPhoto2(path))
    }

    private fun submit() {
        val edited = user.clone().apply {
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
        Observable.mergeArray<UserInfoIntent>(submitSubject, uploadSubject).startWith(UserInfoIntent.LoadIntent)

    override fun render(state: UserInfoViewState) {
        findViewById<View>(R.id.userInfoPb).visibility = if (state.isLoading) {
            UiUtils.setNotTouchable(window)
            View.VISIBLE
        } else {
            UiUtils.clearNotTouchable(window)
            View.GONE
        }
        when (val event = state.uiEvent) {
            is UserInfoViewState.UserInfoUiEvent.UploadPhoto2Success -> {
                user.photo = event.data.url
                ImageLoader.loadAvatar(this, user.photo, findViewById<ImageView>(R.id.iv_user_avatar), user.sex)
            }
            is UserInfoViewState.UserInfoUiEvent.UploadPhoto2Fail -> NetworkErrorHelper.showNetworkError(this, event.throwable)
            is UserInfoViewState.UserInfoUiEvent.JumpMain -> {
                ToastUtil.showShortToast(StringResUtils.getStringWithFallback("save_success", this, R.string.save_success))
                EventBus.getDefault().post(MessageEvent(20, -1))
                if (intent.getIntExtra("type", 4) == 2) {
                    // A new user sees the device guide first; its type 100 ends in the main screen.
                    startActivity(Intent().setClassName(this, "com.galvilio.norleRix.ui.tab.mine.setting.ICADeviceGuideActivity").putExtra("type", 100))
                }
                finish()
            }
            null -> {}
        }
        state.errors?.let { NetworkErrorHelper.showNetworkError(this, it) }
    }

    companion object {
        fun launch(activity: Activity, intent: Intent) = activity.startActivity(intent)
    }
}
