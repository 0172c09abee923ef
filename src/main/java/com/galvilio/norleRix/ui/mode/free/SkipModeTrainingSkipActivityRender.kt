package com.galvilio.norleRix.ui.mode.free

/**
 * Forwards every emitted view state to the training activity's render.
 */
class SkipModeTrainingSkipActivityRender(private val skipModeTrainingSkip: SkipModeTrainingSkipActivity) :(SkipModeViewState) -> Unit {
    override fun invoke(state: SkipModeViewState) {
        skipModeTrainingSkip.render(state)
    }
}
