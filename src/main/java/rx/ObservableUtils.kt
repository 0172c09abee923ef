package rx

import io.reactivex.Observable

/** Observable helpers the view models use to split their intent streams. */
object ObservableUtils {
    /** The items of [source] that are not of [type]. */
    @JvmStatic
    fun <T> notOfType(source: Observable<T>, type: Class<out T>): Observable<T> = source.filter { !type.isInstance(it) }
}
