package app.modify.di

sealed class PswModifyIntent{
    object InitIntent: PswModifyIntent()
    /**
     * Holds the old password, the new one and its repeat, all as entered.
     */
    data class ModifyIntent(val oldPsw:String ,val password:String,val pswAgain:String): PswModifyIntent()
}
