/*
 * Intents the Fitbit screen can send. Only FitbitBind carries data: the json later sent in the
 * bind request.
 */
package com.galvilio.norleRix.ui.fitbit

import com.github.dalnebex.mvi.base.intent.IIntent

sealed class FitbitIntent : IIntent {
    object InitialIntent : FitbitIntent()
    data class FitbitBind(val json: String) : FitbitIntent()
    object FitbitUnbind : FitbitIntent()
    object FitbitRevokToken : FitbitIntent()
}
