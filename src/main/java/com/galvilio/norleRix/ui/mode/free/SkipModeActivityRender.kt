package com.galvilio.norleRix.ui.mode.free

/**
 * Forwards every emitted view state to the activity's render method.
 */
class SkipModeActivityRender(private val activity: SkipModeActivity) :(SkipModeViewState) -> Unit {
    override fun invoke(state: SkipModeViewState) {
        activity.render(state)
    }
}
