package app.account2

/** A step of a recovery request as AccountViewModel's reducer reads it: nothing sent, or sent and waiting, answered, failed. */
sealed class ResetViewState {
    object Idle : ResetViewState()

    sealed class ResetOutcome : ResetViewState() {
        object ResetInProgress : ResetOutcome()

        data class ResetSucceeded(val data: AccountResetResult) : ResetOutcome()

        data class ResetFailed(val error: Throwable) : ResetOutcome()
    }
}
