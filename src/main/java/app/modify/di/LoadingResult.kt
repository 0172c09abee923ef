/*
 * Maps each Idle action to a single Idle state emission.
 */
package app.modify.di

import io.reactivex.Observable
import io.reactivex.ObservableSource

internal fun loadingResult(it: ModifyAction.Idle): ObservableSource<out PswResetState> {
    return Observable.just(PswResetState.Idle)
}
