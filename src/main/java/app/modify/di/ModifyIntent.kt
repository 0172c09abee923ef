/*
 * Intents for the modify screen: start, or submit the old password, new password and repeated new
 * password.
 */
package app.modify.di

sealed class ModifyIntent{
    object InitIntent: ModifyIntent()
    data class SubmitIntent(val oldPsw:String ,val password:String,val pswAgain:String): ModifyIntent()
}
