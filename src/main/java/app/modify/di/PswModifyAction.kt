package app.modify.di

/**
 * Idle carries no data. ModifyAction passes the three entered password fields on unchanged.
 */
sealed class PswModifyAction {
    object Idle : PswModifyAction()
    data class ModifyAction(val oldPsw: String, val password: String, val passwordAgain: String) :
        PswModifyAction()
}
