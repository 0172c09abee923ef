/*
 * Reset flow outcomes: a no-op, plus loading, success or failure for the reset and for code
 * requests.
 */
package app.inject2

import com.galvilio.norleRix.entity.PsdResetResp

sealed class ResetPswResult {

    object NoOpResult : ResetPswResult()

    sealed class ResetResult : ResetPswResult() {
        /**
         * Both Success types carry PsdResetResp, so only the enclosing class tells them apart.
         */
        data class Success(val resp: PsdResetResp) : ResetResult()
        data class Failure(val error: Throwable) : ResetResult()
        object ResetLoading:ResetResult()
    }

    sealed class VerCodeResult : ResetPswResult() {
        data class Success(val resp: PsdResetResp) : VerCodeResult()
        data class Failure(val error: Throwable) : VerCodeResult()
        object VerCodeLoading:VerCodeResult()
    }

}
