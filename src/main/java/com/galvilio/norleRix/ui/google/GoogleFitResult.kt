/*
 * Closed set of results for the Google Fit screen, holding only an initial result.
 */
package com.galvilio.norleRix.ui.google

import com.github.dalnebex.mvi.base.result.IResult

sealed class GoogleFitResult : IResult {

    object InitialResult : GoogleFitResult()
}
