// Stand-in for the MVI base library com.github.dalnebex.mvi: a companion base that creates one
// instance from its first argument and hands that instance out afterwards.
package com.github.dalnebex.mvi.util

open class SingletonHolderSingleArg<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        instance?.let { return it }
        return synchronized(this) {
            instance ?: creator!!(arg).also {
                instance = it
                creator = null
            }
        }
    }
}
