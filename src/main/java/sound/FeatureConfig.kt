package sound

/**
 * The voice-broadcast features this build has switched on. Setting sync is on: after sign-in the
 * main screen uploads the voice-broadcast setting it holds (event 709), as the voice setting
 * screens do after a change.
 */
class FeatureConfig private constructor() {

    private val syncSetting = true

    fun needSyncSetting(): Boolean = syncSetting

    companion object {
        private val INSTANCE by lazy { FeatureConfig() }

        @JvmStatic
        fun getInstance(): FeatureConfig = INSTANCE
    }
}
