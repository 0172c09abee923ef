// Stand-in for the MVI base library com.github.dalnebex.mvi: Rx extensions its callers use.
package com.github.dalnebex.mvi.ext.reactivex

import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/** An action that no processor handles turns into an error of the result stream. */
fun <T, R> Observable<T>.flatMapErrorActionObservable(): Observable<R> =
    flatMap { Observable.error<R>(IllegalArgumentException("Unknown Action type: $it")) }

/** The view's clicks, keeping the first of a burst, so a double tap sends one intent. */
fun View.throttleFirstClicks(): Observable<Unit> =
    clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
