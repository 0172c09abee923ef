package app.modify.di

import com.galvilio.norleRix.entity.PsdResetResp

sealed class PswResetState {
    object Idle: PswResetState()
    /**
     * Groups the request-driven states so Idle stays apart from them.
     */
    sealed class Outcome: PswResetState(){

        object Loading: Outcome()
        data class Failure(val error: Throwable):Outcome()
        data class Success(val resp: PsdResetResp):Outcome()
    }
}
