/*
 * Closed set of intents for the Google Fit screen; only the initial intent exists.
 */
package com.galvilio.norleRix.ui.google

import com.github.dalnebex.mvi.base.intent.IIntent

sealed class GoogleFitIntent : IIntent {
    object InitialIntent : GoogleFitIntent()
}
