// Stand-in for the MVI base library com.github.dalnebex.mvi: the base of the app's MVI fragments.
// It inflates its layout (e()), applies its theme once the view is created (f()), and the
// fragment subscribes render() to its ViewModel's states and hands it its intents (C() or
// intents()) under the AutoDispose scope b(). One-letter names are those the (R8-shortened)
// subclasses use.
package com.github.dalnebex.mvi.base.view.fragment

import android.os.Bundle
import android.view.View
import io.reactivex.Observable

abstract class BaseFragment<I, S> : InjectionFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        f()
    }

    /** Applies the theme to the created view. */
    open fun f() {}

    open fun render(state: S) {}

    open fun intents(): Observable<out I> = Observable.empty()

    open fun C(): Observable<out I> = intents()

    open fun r(): Observable<out I> = intents()

    open fun getIntents(): Observable<out I> = intents()
}
