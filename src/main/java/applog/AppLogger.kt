package applog

import com.galvilio.norleRix.utils.LogHelper

/**
 * The app's event log: each line goes to the log file through LogHelper.
 */
object AppLogger {
    private const val TAG = "AppLogger"

    @JvmStatic
    fun log(content: String) = LogHelper.logInfo(TAG, content)

    @JvmStatic
    fun log(tag: String, content: String) = LogHelper.logInfo(tag, content)
}
