package app.theme

import com.blankj.utilcode.util.Utils
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.utils.SpHelper
import org.greenrobot.eventbus.EventBus

/**
 * The app's skin: a city code and a colour code kept in SpHelper. Each colour code has its colours
 * and style in res as "<code in lower case>_<role>" (res/values/theme_colors.xml); a code without
 * them falls back to APP_COLOR_DEFAULT. Saving a theme posts event 8888, on which screens re-read it.
 */
object ThemeManager {
    const val DEFAULT_CITY = "APP_CITY_DEFAULT"
    const val DEFAULT_COLOR = "APP_COLOR_DEFAULT"

    @JvmStatic
    fun saveTheme(cityCode: String?, colorCode: String?) {
        SpHelper.putString("theme_city_code", if (cityCode.isNullOrEmpty()) DEFAULT_CITY else cityCode)
        SpHelper.putString("theme_color_code", if (colorCode.isNullOrEmpty()) DEFAULT_COLOR else colorCode)
        EventBus.getDefault().post(MessageEvent(8888, -1))
    }

    private fun res(code: String, role: String, type: String): Int {
        val app = Utils.getApp()
        val id = app.resources.getIdentifier("${code.lowercase()}_$role", type, app.packageName)
        return if (id != 0 || code == DEFAULT_COLOR) id else res(DEFAULT_COLOR, role, type)
    }

    private fun color(code: String, role: String): Int = Utils.getApp().getColor(res(code, role, "color"))

    @JvmStatic fun getThemeColorRes(): Int = res(SpHelper.getThemeCode(), "main", "color")
    @JvmStatic fun getThemeSecondColorRes(): Int = res(SpHelper.getThemeCode(), "second", "color")
    @JvmStatic fun getThemeHelpColorRes(): Int = res(SpHelper.getThemeCode(), "help", "color")
    @JvmStatic fun getThemeStyleRes(): Int = res(SpHelper.getThemeCode(), "style", "style")
    @JvmStatic fun getDefaultStyleRes(): Int = res(DEFAULT_COLOR, "style", "style")

    @JvmStatic fun getThemeColor(): Int = color(SpHelper.getThemeCode(), "main")
    @JvmStatic fun getThemeSecondColor(): Int = color(SpHelper.getThemeCode(), "second")
    @JvmStatic fun getThemeHelpColor(): Int = color(SpHelper.getThemeCode(), "help")
    @JvmStatic fun getThemeHelpSecondColor(): Int = color(SpHelper.getThemeCode(), "help_second")
    @JvmStatic fun getThemeLightColor(): Int = color(SpHelper.getThemeCode(), "light")
    @JvmStatic fun getThemeBgColor(): Int = color(SpHelper.getThemeCode(), "bg")
    @JvmStatic fun getThemeBgDeepColor(): Int = color(SpHelper.getThemeCode(), "bg_deep")
    @JvmStatic fun getDefaultColor(): Int = color(DEFAULT_COLOR, "main")
    @JvmStatic fun getDefaultSecondColor(): Int = color(DEFAULT_COLOR, "second")
    @JvmStatic fun getDefaultDeepColor(): Int = color(DEFAULT_COLOR, "deep")
}
