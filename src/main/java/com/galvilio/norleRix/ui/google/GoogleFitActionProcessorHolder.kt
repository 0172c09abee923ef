package com.galvilio.norleRix.ui.google

import io.reactivex.ObservableTransformer

/**
 * Turns GoogleFitActivity's actions into results. The screen's one action, InitialAction, does no
 * I/O: the bind itself is Google's sign-in, which the screen keeps in its GoogleFitStatus flag.
 */
class GoogleFitActionProcessorHolder(private val repository: GoogleFitDataSourceRepository) {

    val actionProcessor: ObservableTransformer<GoogleFitAction, GoogleFitResult> =
        ObservableTransformer { actions ->
            actions.ofType(GoogleFitAction.InitialAction::class.java).map { GoogleFitResult.InitialResult }
        }
}
