package bootstrap

import android.app.Application
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils

/**
 * First step of BaseApplication.onCreate: starts the utility library the app works through
 * (ActivityUtils, ToastUtils, ... keep their activity list from here on) and sets its log switch.
 */
object AppBootstrap {
    fun start(application: Application, debuggable: Boolean) {
        Utils.init(application)
        LogUtils.getConfig().setLogSwitch(debuggable)
    }
}
