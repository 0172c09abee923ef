package app.typeface

import android.graphics.Typeface
import android.widget.TextView
import com.galvilio.norleRix.base.BaseApplication

/**
 * The app's number and title fonts, loaded once each from assets/font (the DIN regular and bold
 * files are the ones FontUnit names) and set on text views.
 */
class FontHolder {
    companion object {
        private val cache = HashMap<String, Typeface>()

        private fun load(path: String): Typeface =
            cache.getOrPut(path) { Typeface.createFromAsset(BaseApplication.INSTANCE.assets, path) }

        private fun set(typeface: Typeface, views: Array<out TextView?>) {
            for (view in views) view?.typeface = typeface
        }

        fun getDin(): Typeface = load("font/d_dincondensed.ttf")
        fun getDinBold(): Typeface = load("font/d_dincondensed_bold.ttf")
        fun getDinExp(): Typeface = load("font/din_exp.ttf")
        fun getDinExpBold(): Typeface = load("font/din_exp_bold.ttf")
        fun getDingTalk(): Typeface = load("font/dingtalk.ttf")
        fun getRoboto(): Typeface = load("font/roboto_medium.ttf")

        fun applyDin(vararg views: TextView?) = set(getDin(), views)
        fun applyDinBold(vararg views: TextView?) = set(getDinBold(), views)
        fun applyDinExp(vararg views: TextView?) = set(getDinExp(), views)
        fun applyDinExpBold(vararg views: TextView?) = set(getDinExpBold(), views)
        fun applyDingTalk(vararg views: TextView?) = set(getDingTalk(), views)
        fun applyRoboto(vararg views: TextView?) = set(getRoboto(), views)
        fun setDinExp(vararg views: TextView?) = set(getDinExp(), views)
        fun setDingTalk(vararg views: TextView?) = set(getDingTalk(), views)
        fun setRoboto(vararg views: TextView?) = set(getRoboto(), views)

        /** The number font: the bold DIN that the count and time values use. */
        fun setNumberFont(vararg views: TextView?) = set(getDinBold(), views)
        fun applyNumberTypeface(vararg views: TextView?) = set(getDinBold(), views)
        fun setTypeface(vararg views: TextView?) = set(getDinBold(), views)

        /** The title font of the challenge and medal cards. */
        fun applyFont(vararg views: TextView?) = set(getDingTalk(), views)
    }
}
