package util

import io.reactivex.Observable
import io.reactivex.ObservableSource

/** An action that no transformer handles becomes an error on the result stream. */
fun <T, R> Observable<T>.toSource(): ObservableSource<R> =
    flatMap { Observable.error<R>(IllegalArgumentException("Unknown action type: $it")) }
