package extensions

import io.reactivex.Observable

/** The items that are not of the given class (an MVI stream less the intent handled apart). */
fun <T : Any> Observable<T>.notOfType(clazz: Class<out T>): Observable<T> = filter { !clazz.isInstance(it) }

/** Ends the stream with an error for an action that no processor handles. */
fun <T : Any, R : Any> Observable<T>.unhandledSource(): Observable<R> =
    flatMap { Observable.error<R>(IllegalArgumentException("Unknown action type: $it")) }
