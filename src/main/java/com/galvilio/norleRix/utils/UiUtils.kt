/*
 * Window, keyboard and text helpers for activities. They toggle FLAG_NOT_TOUCHABLE on a window,
 * title-case words, build a device name from Build fields, hide the soft keyboard for the focused
 * view and tint the status bar.
 */
package com.galvilio.norleRix.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object UiUtils {
    /**
     * 添加 flag，使该窗口不接收触摸事件
     */
    fun setNotTouchable(window: Window) {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    /**
     * 清除 flag，使该窗口可以接收所有触摸事件
     */
    fun clearNotTouchable(window: Window) {
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    /**
     * Uppercases the first letter after the start or after whitespace. Non-letters do not reset
     * the flag, so "1st place" becomes "1St Place", and "a-b" stays "A-b".
     */
    fun capitalizeWords(input: String): String {
        if(TextUtils.isEmpty(input)) return input
        val charArray = input.toCharArray()
        val stringBuilder = StringBuilder()
        var isCapitalizeNext = true

        for (char in charArray) {
            if (isCapitalizeNext && Character.isLetter(char)) {
                stringBuilder.append(Character.toUpperCase(char))
                isCapitalizeNext = false
            } else {
                if (Character.isWhitespace(char)) {
                    isCapitalizeNext = true
                }
                stringBuilder.append(char)
            }
        }

        return stringBuilder.toString()
    }
    /**
     * 获取设备名称
     */

    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // startsWith is case-sensitive. For example, manufacturer "foo" with model "bar 2" gives
        // "Foo bar 2": in that branch only the manufacturer is capitalized.
        return if (model.startsWith(manufacturer)) {
            capitalizeWords(model)
        } else {
            capitalizeWords(manufacturer) + " " + model
        }
    }

    fun Activity.hideKeyboard() {
        // If no view has focus, nothing is hidden.
        this.currentFocus?.let { hideSoftInput(it) } ?: View(this)
    }

    fun Context.hideSoftInput(view: View) {
        val manager: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 将沉浸式状态栏颜色设为 [colorResId] 对应的颜色
     */
    fun setStatusBarColor(activity: Activity, @ColorRes colorResId: Int) {
        // The translucent status flag must be cleared and the system-bar background flag set,
        // otherwise the window does not draw statusBarColor.
        activity.window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(activity, colorResId)
        }
    }
}
