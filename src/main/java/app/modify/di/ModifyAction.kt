package app.modify.di

/**
 * Idle carries no data. Modify passes the three entered password fields on unchanged.
 */
sealed class ModifyAction {
    object Idle : ModifyAction()
    data class Modify(val oldPsw: String, val password: String, val passwordAgain: String) :
        ModifyAction()
}
