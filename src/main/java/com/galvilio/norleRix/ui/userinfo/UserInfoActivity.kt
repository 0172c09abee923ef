/*
 * Shows and edits a user's profile (nickname, sex, birthday, height, weight and avatar) and feeds
 * the edits into an MVI view model. onCreate takes the user from the launching intent, or builds a
 * default one. It fills the labels and unit pickers, attaches listener objects that each receive
 * this activity, and subscribes to the view model's state stream. It then hands the view model one
 * merged intent stream: a load intent first, then submit and photo-upload intents as they are
 * pushed. Picked photos arrive through onActivityResult and chosen birthdays through onDateSet or
 * onTimeSelect, and both write back into user and the matching views.
 */
package com.galvilio.norleRix.ui.userinfo

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.utils.ViewHelper
import com.jakewharton.rxbinding3.view.clicks
import com.tencent.mmkv.MMKV
import com.uber.autodispose.AutoDispose
import app.skip.core.ui.userinfo.BackClickListener
import app.skip.core.ui.userinfo.AvatarClickListener
import app.skip.core.ui.userinfo.BirthdayClickListener
import app.skip.core.ui.userinfo.FemaleClickListener
import app.skip.core.ui.userinfo.HeightChangeListener
import app.skip.core.ui.userinfo.HeightClickListener
import app.skip.core.ui.userinfo.HeightSelectListener
import app.skip.core.ui.userinfo.MaleClickListener
import app.skip.core.ui.userinfo.NickClickListener
import app.skip.core.ui.userinfo.NickFocusListener
import app.skip.core.ui.userinfo.SubmitClickListener
import app.skip.core.ui.userinfo.UserPickerScreen
import app.di.viewmodel.UserInfoIntent
import app.di.viewmodel.UserInfoViewState
import app.skip.core.ui.userinfo.ViewStateConsumer
import app.skip.core.ui.userinfo.WeightChangeListener
import app.skip.core.ui.userinfo.WeightClickListener
import app.skip.core.ui.userinfo.WeightSelectListener
import com.galvilio.norleRix.utils.ImageLoader
import app.skip.core.util.DateFormatter
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.SkipUtils
import app.picker.PictureSelectorHost
import com.galvilio.norleRix.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.activity_userinfo.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

class UserInfoActivity : BaseActivity<UserInfoIntent, UserInfoViewState>(), UserPickerScreen, OnTimeSelectListener {
    override fun A(): Int = R.layout.activity_userinfo

    /**
     * Picker options and pickers exposed through UserPickerScreen; the options are created and
     * given their select and change listeners in onCreate.
     */
    override var heightPickerOptions: PickerOptions? = null
    override var weightPickerOptions: PickerOptions? = null
    var birthdayPickerOptions: PickerOptions? = null
    override var heightPicker: OptionsPickerView<String>? = null
    override var weightPicker: OptionsPickerView<String>? = null

    /**
     * The record being edited; the birthday handlers write into it and the display updaters read
     * its unit fields to pick a format.
     */
    override lateinit var user: RoomUser

    lateinit var mViewModel: UserInfoViewModel

    /**
     * Copies of the user's height and weight in the active unit, refreshed by updateHeightDisplay
     * and updateWeightDisplay.
     */
    var height = 0
    var heightInch = 0.0
    var heightUnit = 0
    var weight = 0.0
    var weightUnit = 0
    var weightSt = 0.0
    var weightPounds = 0.0

    /**
     * Local file path of the last picked image, chosen from its compressed, cropped or original
     * path in that order.
     */
    var photoPath = ""

    /**
     * Both subjects are merged into the one intent stream given to the view model, so anything
     * pushed here after onCreate reaches it.
     */
    val submitSubject: PublishSubject<UserInfoIntent.SubmitIntent> = PublishSubject.create()

    val uploadSubject: PublishSubject<UserInfoIntent.UploadPhoto2> = PublishSubject.create()

    /**
     * Built as "app/", the year and month, the current milliseconds and the stored uid, ending in
     * ".jpg".
     */
    var photoKey = ""

    /**
     * Picker columns from SkipUtils; onCreate overwrites column index 2 with unit names, so each
     * list needs at least three columns.
     */
    override var heightUnits: MutableList<MutableList<String>> = mutableListOf()
    override var weightUnits: MutableList<MutableList<String>> = mutableListOf()
    /**
     * Read from the "type" extra, defaulting to -1; a value of 2 hides the back button.
     */
    var entryType = -1

    /**
     * Pattern used by onTimeSelect; being lateinit, it must be assigned before a time is selected.
     */
    lateinit var dateFormat: SimpleDateFormat

    companion object{
        val NO_FLAG = 0

        /**
         * Starts whatever the given intent targets; to open this screen with data, the intent
         * should carry the "type" and "i_user" extras read in onCreate.
         */
        fun launch(activity: FragmentActivity, intent:Intent) {
            intent.run {
                activity.startActivity(this)
            }
        }
    }

    /**
     * Handles only request code 188 with RESULT_OK, and uses just the first selected item, so the
     * result list must not be empty.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode== Activity.RESULT_OK && requestCode==188){
            val selectList = PictureSelectorHost.obtainResultList(data)
            val selectMedia = selectList[0]
            val pictureType = selectList[0].a()
            if (!pictureType.isNullOrEmpty()){
                // Only MIME types beginning with "image/" are previewed and uploaded; other media
                // are ignored.
                if (pictureType.startsWith("image/")){
                    val compressPath = selectMedia.compressPath
                    val cutPath = selectMedia.cutPath
                    photoPath = when {
                        !compressPath.isNullOrEmpty() -> {
                            selectMedia.compressPath
                        }
                        !cutPath.isNullOrEmpty() -> {
                            selectMedia.cutPath
                        }
                        else -> {
                            selectMedia.path
                        }
                    }
                    val uid = MMKV.defaultMMKV().decodeString("uid", "")
                    var time = System.currentTimeMillis()
                    val simpleDateFormat = SimpleDateFormat("yyyyMM", Locale.getDefault())//初始化Formatter的转换格式。
                    var format = simpleDateFormat.format(Date(time))
                    photoKey = "app/" + format + "/" + time + "/" + uid + ".jpg"

                    // Previews the picked file at once as a circle-cropped avatar, before the
                    // upload intent is sent.
                    Glide.with(this).load(photoPath).apply(RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL)).into(userInfoAvt)

                    val uid_ = MMKV.defaultMMKV().decodeString("uid", "")
                    time = System.currentTimeMillis()
                    var format_ = SimpleDateFormat("yyyyMM", Locale.getDefault()).format(Date(time))
                    // Sends the local path into the intent stream, where the view model receives
                    // it as an upload.
                    uploadSubject.onNext(UserInfoIntent.UploadPhoto2(photoPath))
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies to the inflated layout.
        setTheme(R.style.LoginStyleUserInfo)
        super.onCreate(savedInstanceState)

        entryType = intent.getIntExtra("type", -1)

        // Fallback user when no "i_user" extra is present: metric units, 165 cm, and a weight in
        // kg, lb and st.
        user = intent.getParcelableExtra<RoomUser>("i_user") ?: RoomUser().apply {
            weight = 56.1f
            height = 165
            sex = 1
            people_type = 0
            birthday = "1995-01-01"
            weightUnit = 0
            heightUnit = 0
            suid = ""

            // Math.random() is in [0, 1), so (x * 9 + 1) * 10000 falls in [10000, 100000) and the
            // nickname is a five-digit number.
            nickname = ((Math.random() * 9 + 1) * 10000).toInt().toString()
            // 公制是cm 和kg
            heightInch = (165 * 0.393701 * 10.0).roundToInt() / 10.0
            weightLb = 123.67932786
            weightSt = 8.8342353
        }

        heightUnits = SkipUtils.getHeightOptions(user.heightUnit)
        heightUnits[2] = mutableListOf("cm","inch")
        weightUnits = SkipUtils.getWeightOptions(user.weightUnit)
        weightUnits[2] = mutableListOf("kg","lb","st")


        heightPickerOptions = ViewHelper.createPickerOptions(this)
        weightPickerOptions = ViewHelper.createPickerOptions(this)

        // Only the first three flags are on, so the picker shows year, month and day; endDate set
        // to now keeps future dates out.
        birthdayPickerOptions = PickerOptions(-1).apply {
            context = this@UserInfoActivity
            bgColorWheel = Color.WHITE
            textContentCancel = StringResUtils.getStringWithFallback("cancel", this@UserInfoActivity, R.string.cancel)
            textContentConfirm = StringResUtils.getStringWithFallback("confirm", this@UserInfoActivity, R.string.confirm)
            textColorConfirm = Color.WHITE
            textColorCancel = Color.WHITE
            textColorCenter = Color.BLACK
            textSizeSubmitCancel = 15
            lineSpacingMultiplier = 2.5f
            textSizeTitle = 15
            textSizeContent = 22
            label_year = ""
            label_month = ""
            label_day = ""
            type = booleanArrayOf(true, true, true, false, false, false)
            endDate = Calendar.getInstance()
        }
        // Confirming a date in this picker calls onTimeSelect on this activity.
        birthdayPickerOptions!!.timeSelectListener = this

        // The texts for birthday, height and weight set here are replaced shortly after by the
        // user's actual values.
        userInfo.setText(StringResUtils.getStringWithFallback("userInfo_tip_key", this@UserInfoActivity, R.string.userInfo_tip_key))
        userInfoBirthday.setText(StringResUtils.getStringWithFallback("your_birthday", this@UserInfoActivity, R.string.your_birthday))
        userInfoHeight.setText(StringResUtils.getStringWithFallback("your_height", this@UserInfoActivity, R.string.your_height))
        userInfoWeight.setText(StringResUtils.getStringWithFallback("target_weight", this@UserInfoActivity, R.string.target_weight))
        userInfoBtn.setText(StringResUtils.getStringWithFallback("save", this@UserInfoActivity, R.string.save))
        userInfoNickEt.setHint(StringResUtils.getStringWithFallback("your_nick", this@UserInfoActivity, R.string.your_nick))

        // Fills the height and weight views from user and copies the active-unit values into the
        // fields above.
        updateWeightDisplay()
        updateHeightDisplay()


        heightPickerOptions!!.optionsSelectListener = HeightSelectListener(this)
        weightPickerOptions!!.optionsSelectListener = WeightSelectListener(this)
        heightPickerOptions!!.optionsSelectChangeListener = HeightChangeListener(this)
        weightPickerOptions!!.optionsSelectChangeListener = WeightChangeListener(this)
        // A sex of 1 selects the female button; any other value selects male.
        if (user.sex == 1) {
            userInfoFeMale.isSelected = true
            userInfoMale.isSelected = false
        } else {
            userInfoMale.isSelected = true
            userInfoFeMale.isSelected = false
        }
        userInfoNickEt.setText(user.nickname)
        // A birthday longer than ten characters keeps only its first ten, the date part, before
        // formatting. A null birthday counts as length 0, so null is passed to formatDate.
        if (user.birthday?.length ?: 0 > 10) {
            userInfoBirthday.setText(DateFormatter.formatDate(user.birthday?.subSequence(0, 10).toString()))
        } else {
            userInfoBirthday.setText(DateFormatter.formatDate(user.birthday))
        }

        ImageLoader.loadAvatar(this@UserInfoActivity, user.photo,userInfoAvt,user.sex)

        userInfoBirthday.setOnClickListener(BirthdayClickListener(this))
        userInfoBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.login_status_bar))

        // Submit taps come through RxBinding, and AutoDispose ends the subscription with the
        // activity's scope.
        userInfoBtn.clicks().`as`(AutoDispose.autoDisposable(this.scopeProvider)).subscribe(SubmitClickListener(this))
        userInfoMale.setOnClickListener(MaleClickListener(this))
        userInfoFeMale.setOnClickListener(FemaleClickListener(this))
        userInfoAvt.setOnClickListener(AvatarClickListener(this))
        back.visibility = if (entryType == 2) View.GONE else View.VISIBLE
        back.setOnClickListener(BackClickListener(this))
        userInfoHeight.setOnClickListener(HeightClickListener(this))
        userInfoWeight.setOnClickListener(WeightClickListener(this))


        // The state stream is subscribed before the intents are handed over to the view model just
        // below.
        mViewModel.t().`as`(AutoDispose.autoDisposable(this.scopeProvider))
                .subscribe(ViewStateConsumer(this))

        // startWith makes LoadIntent the first intent, ahead of any submit or upload.
        val initialSubject = Observable.mergeArray(submitSubject, uploadSubject).startWith(UserInfoIntent.LoadIntent)

        mViewModel.r(initialSubject)

        userInfoNickEt.setOnFocusChangeListener(NickFocusListener(this))
        userInfoNickEt.setOnClickListener(NickClickListener(this))
    }

    /**
     * DatePicker months are zero-based, so one is added, and month and day are zero-padded. For
     * example, month 2 and day 7 give "-03-07".
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        var mon = (month + 1).toString()
        var day = dayOfMonth.toString()
        if (month + 1 < 10) {
            mon = "0$mon"
        }
        if (dayOfMonth < 10) {
            day = "0$day"
        }
        user.birthday = "$year-$mon-$day"
        userInfoBirthday.setText(DateFormatter.formatDate(user.birthday))
        userInfoNickEt.setCursorVisible(false)
    }

    override fun onTimeSelect(date: Date?, v: View?) {
        // Formats the picked date with dateFormat and shows it; hiding the nickname cursor takes
        // the visible focus cue off the text field.
        user.birthday = TimeUtils.date2String(date, dateFormat)
        userInfoBirthday.setText(DateFormatter.formatDate(user.birthday))
        userInfoNickEt.setCursorVisible(false)

    }

    /**
     * Unit 0 shows whole centimetres from height; any other unit shows heightInch. The active
     * value and unit are copied into this activity's fields.
     */
    override fun updateHeightDisplay(){
        val heightUnitId = user.heightUnit
        if (heightUnitId==0){
            height = user.height
            userInfoHeight.setText("${user.height}cm")
        }else{
            heightInch = user.heightInch
            userInfoHeight.setText("${user.heightInch}inch")
        }
        heightUnit = user.heightUnit

    }

    /**
     * Unit 0 shows kg as stored; unit 2 shows pounds; every other unit shows stones. Pounds and
     * stones are rounded to one decimal, e.g. 123.679 becomes 1236.79, rounds to 1237 and shows as
     * 123.7lb.
     */
    override fun updateWeightDisplay(){
        val unid = user.weightUnit
        when(unid){
            0->{
                userInfoWeight.setText("${user.weight}kg")
                weight = user.weight.toDouble()
            }
            2->{
                userInfoWeight.setText("${(user.weightLb * 10).roundToInt() / 10.0}lb")
                // In the pound case the pound value goes into weight, not into weightPounds.
                weight = user.weightLb
            }
            else->{
                // For example, 8.8342353 * 10 = 88.34, which rounds to 88 and shows as 8.8st.
                userInfoWeight.setText("${(user.weightSt * 10).roundToInt() / 10.0}st")
                weightSt = user.weightSt

            }
        }


        weightUnit = user.weightUnit
    }

}
