package app.skip.core.ui.userinfo

import android.app.DatePickerDialog
import android.content.Intent
import android.view.View
import app.di.viewmodel.UserInfoIntent
import app.di.viewmodel.UserInfoViewState
import app.picker.PictureSelectorHost
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.userinfo.UserInfoActivity
import com.galvilio.norleRix.utils.CalcUtil
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.PictureEngine
import com.galvilio.norleRix.utils.SkipUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_userinfo.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/*
 * UserInfoActivity's listeners (the older profile editor that registration opens). The pickers'
 * columns are the unit lists of SkipUtils: whole numbers, decimals (or the cm values), units.
 */

class BackClickListener(private val screen: UserInfoActivity) : View.OnClickListener {
    override fun onClick(v: View) = screen.finish()
}

/** One square jpeg from the picker, answered in the screen's onActivityResult (188). */
class AvatarClickListener(private val screen: UserInfoActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        PictureSelectorHost.of(screen).createBuilder(1).setMaxSelectNum(1).setSelectionMode(1)
            .setImageLoader(PictureEngine.getInstance()).setMimeType(".jpeg").setCropSize(1, 1).startForResult(188)
    }
}

/** A screen that takes the user's birthday, height and weight through these pickers: UserInfoActivity and the profile editor. */
interface UserPickerScreen : DatePickerDialog.OnDateSetListener {
    val user: RoomUser
    var heightUnits: MutableList<MutableList<String>>
    var weightUnits: MutableList<MutableList<String>>
    val heightPickerOptions: PickerOptions?
    val weightPickerOptions: PickerOptions?
    var heightPicker: OptionsPickerView<String>?
    var weightPicker: OptionsPickerView<String>?
    fun updateHeightDisplay()
    fun updateWeightDisplay()
}

/** A date up to today, starting on the user's birthday; the screen takes it in onDateSet. */
class BirthdayClickListener(private val screen: UserPickerScreen) : View.OnClickListener {
    override fun onClick(v: View) {
        val day = Calendar.getInstance()
        runCatching { day.time = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse((screen.user.birthday ?: "").take(10))!! }
        DatePickerDialog(v.context, screen, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
            .apply { datePicker.maxDate = System.currentTimeMillis() }.show()
    }
}

/** The screen's sex values: 0 male, 1 female. */
class MaleClickListener(private val screen: UserInfoActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        screen.user.sex = 0
        screen.userInfoMale.isSelected = true
        screen.userInfoFeMale.isSelected = false
    }
}

class FemaleClickListener(private val screen: UserInfoActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        screen.user.sex = 1
        screen.userInfoFeMale.isSelected = true
        screen.userInfoMale.isSelected = false
    }
}

class NickClickListener(private val screen: UserInfoActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        screen.userInfoNickEt.isCursorVisible = true
    }
}

class NickFocusListener(private val screen: UserInfoActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        screen.userInfoNickEt.isCursorVisible = hasFocus
    }
}

private fun showPicker(screen: UserPickerScreen, options: com.bigkoo.pickerview.configure.PickerOptions?, columns: List<MutableList<String>>, selected: IntArray) =
    OptionsPickerView<String>(options).apply {
        setNPicker(columns[0], columns[1], columns[2])
        setSelectOptions(*selected)
        show()
    }

class HeightClickListener(private val screen: UserPickerScreen) : View.OnClickListener {
    override fun onClick(v: View) {
        val units = screen.heightUnits
        val user = screen.user
        val selected = if (user.heightUnit == 0) intArrayOf(0, maxOf(0, units[1].indexOf(user.height.toString())), 0)
        else intArrayOf(maxOf(0, units[0].indexOf(user.heightInch.toInt().toString())), maxOf(0, units[1].indexOf("." + ((user.heightInch * 10).toInt() % 10))), 1)
        screen.heightPicker = showPicker(screen, screen.heightPickerOptions, units, selected)
    }
}

/** A unit picked in the third column loads that unit's values (0 cm, 1 inch). */
class HeightChangeListener(private val screen: UserPickerScreen) : OnOptionsSelectChangeListener {
    override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int, options4: Int, options5: Int) {
        if (screen.heightUnits[0].isEmpty() == (options3 == 0)) return
        screen.heightUnits = SkipUtils.getHeightOptions(options3).also { it[2] = mutableListOf("cm", "inch") }
        screen.heightPicker?.setNPicker(screen.heightUnits[0], screen.heightUnits[1], screen.heightUnits[2])
        screen.heightPicker?.setSelectOptions(0, 0, options3)
    }
}

class HeightSelectListener(private val screen: UserPickerScreen) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, options4: Int, options5: Int, v: View?) {
        val units = screen.heightUnits
        val user = screen.user
        if (options3 == 0) {
            user.height = units[1][options2].toInt()
            user.heightInch = CalcUtil.cmToInch(user.height)
        } else {
            user.heightInch = (units[0][options1] + units[1][options2]).toDouble()
            user.height = CalcUtil.inchToCm(user.heightInch)
        }
        user.heightUnit = options3
        screen.updateHeightDisplay()
    }
}

/** The weight units in the picker's order and their codes: kg 0, lb 2, st 3. */
private val weightCodes = listOf(0, 2, 3)

class WeightClickListener(private val screen: UserPickerScreen) : View.OnClickListener {
    override fun onClick(v: View) {
        val user = screen.user
        val value = when (user.weightUnit) { 0 -> user.weight.toDouble(); 2 -> user.weightLb; else -> user.weightSt }
        val units = screen.weightUnits
        val selected = intArrayOf(maxOf(0, units[0].indexOf(value.toInt().toString())), maxOf(0, units[1].indexOf("." + ((value * 10).toInt() % 10))),
            maxOf(0, weightCodes.indexOf(user.weightUnit)))
        screen.weightPicker = showPicker(screen, screen.weightPickerOptions, units, selected)
    }
}

class WeightChangeListener(private val screen: UserPickerScreen) : OnOptionsSelectChangeListener {
    override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int, options4: Int, options5: Int) {
        val fresh = SkipUtils.getWeightOptions(weightCodes[options3]).also { it[2] = mutableListOf("kg", "lb", "st") }
        if (fresh[0].size == screen.weightUnits[0].size) return
        screen.weightUnits = fresh
        screen.weightPicker?.setNPicker(fresh[0], fresh[1], fresh[2])
        screen.weightPicker?.setSelectOptions(0, 0, options3)
    }
}

class WeightSelectListener(private val screen: UserPickerScreen) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, options4: Int, options5: Int, v: View?) {
        val units = screen.weightUnits
        val value = (units[0][options1] + units[1][options2]).toDouble()
        val user = screen.user
        val code = weightCodes[options3]
        val kg = when (code) { 0 -> value; 2 -> CalcUtil.lbToKg(value); else -> CalcUtil.stToKg(value) }
        user.weight = CalcUtil.roundPoint(kg, 1).toFloat()
        user.weightLb = if (code == 2) value else CalcUtil.kgToLb(kg)
        user.weightSt = if (code == 3) value else CalcUtil.kgToSt(kg)
        user.weightUnit = code
        screen.updateWeightDisplay()
    }
}

/** Saves the user with the typed nickname; the processor refuses a nickname it finds invalid. */
class SubmitClickListener(private val screen: UserInfoActivity) : Consumer<Unit> {
    override fun accept(t: Unit) {
        val user = screen.user.clone().apply { nickname = screen.userInfoNickEt.text.toString().trim() }
        screen.submitSubject.onNext(UserInfoIntent.SubmitIntent(user))
    }
}

/**
 * The saved user closes the screen (a new account's first user, type 2, goes on to the main
 * screen); an uploaded avatar becomes the user's photo; errors are shown.
 */
class ViewStateConsumer(private val screen: UserInfoActivity) : Consumer<UserInfoViewState> {
    override fun accept(state: UserInfoViewState) {
        when (val event = state.uiEvent) {
            is UserInfoViewState.UserInfoUiEvent.JumpMain -> {
                if (screen.entryType == 2) screen.startActivity(Intent().setClassName(screen, "com.galvilio.norleRix.ui.MainActivity"))
                screen.finish()
            }
            is UserInfoViewState.UserInfoUiEvent.UploadPhoto2Success -> screen.user.photo = event.data.url
            is UserInfoViewState.UserInfoUiEvent.UploadPhoto2Fail -> NetworkErrorHelper.showNetworkError(screen, event.throwable)
            null -> {}
        }
        state.errors?.let { NetworkErrorHelper.showNetworkError(screen, it) }
    }
}
