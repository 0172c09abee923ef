package com.galvilio.norleRix.utils

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.galvilio.norleRix.base.BaseApplication
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

/**
 * Applies AutoSize's density again for the screen's current width, to the app's resources and the
 * top activity's: after a rotation, a full-screen player or a dialog that changed them.
 */
object ScreenAdapterHelper {
    @JvmStatic
    fun apply() {
        AutoSizeConfig.getInstance().setScreenWidth(ScreenUtils.getScreenWidth())
        AutoSizeCompat.autoConvertDensityOfGlobal(BaseApplication.INSTANCE.resources)
        ActivityUtils.getTopActivity()?.let { AutoSizeCompat.autoConvertDensityOfGlobal(it.resources) }
    }

    @JvmStatic
    fun reset() = apply()

    @JvmStatic
    fun adapt() = apply()

    @JvmStatic
    fun adjustScreen() = apply()

    @JvmStatic
    fun refreshAdapter() = apply()
}
