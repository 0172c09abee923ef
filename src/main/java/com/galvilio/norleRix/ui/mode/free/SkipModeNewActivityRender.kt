package com.galvilio.norleRix.ui.mode.free

/**
 * Forwards every emitted view state to the activity's render method.
 */
class SkipModeNewActivityRender(private val activity: SkipModeNewActivity) :(SkipModeViewState) -> Unit {
    override fun invoke(state: SkipModeViewState) {
        activity.render(state)
    }
}
