// Stand-in for the MVI base library com.github.dalnebex.mvi: Rx extensions its callers use.
package com.github.dalnebex.mvi.ext.reactivex

import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/** An action that no processor handles turns into an error of the result stream. */
fun <T, R> Observable<T>.flatMapErrorActionObservable(): Observable<R> =
    flatMap { Observable.error<R>(IllegalArgumentException("Unknown Action type: $it")) }

/** Keeps the first click of a burst, so a double tap sends one intent. */
fun <T> Observable<T>.throttleFirstClicks(): Observable<T> =
    throttleFirst(500, TimeUnit.MILLISECONDS)
