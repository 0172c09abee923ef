/*
 * Lifecycle of a password modify request: idle before any request, then a sealed result that is
 * loading, failed with its error, or succeeded with the reset response.
 */
package app.modify.di

import com.galvilio.norleRix.entity.PsdResetResp

sealed class PswResetState {
    object Idle: PswResetState()
    sealed class ModifyResult: PswResetState(){

        object Loading: ModifyResult()
        data class Failure(val error: Throwable):ModifyResult()
        data class Success(val resp: PsdResetResp):ModifyResult()
    }
}
