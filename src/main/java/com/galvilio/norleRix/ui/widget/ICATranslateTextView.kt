package com.galvilio.norleRix.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.galvilio.norleRix.utils.StringResUtils

/**
 * A text view whose text, when the layout gives it as a string resource, shows the server's
 * translation of that string (StringResUtils.getTranslatedString), else the app's own.
 */
class ICATranslateTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        val resId = attrs?.getAttributeResourceValue(ANDROID_NS, "text", 0) ?: 0
        if (resId != 0) text = StringResUtils.getTranslatedString(resId)
    }

    private companion object {
        const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
    }
}
