/*
 * View state for the Google Fit screen, with an optional error and an optional one-off UI event.
 */
package com.galvilio.norleRix.ui.google

import com.github.dalnebex.mvi.base.viewstate.IViewState

data class GoogleFitViewState(
        val errors: Throwable?,
        val uiEvent: GoogleFitViewStateEvent?
) : IViewState {

    companion object {
        /**
         * Starting state, with both fields null.
         */
        fun idle() = GoogleFitViewState(null, null)
    }
}
