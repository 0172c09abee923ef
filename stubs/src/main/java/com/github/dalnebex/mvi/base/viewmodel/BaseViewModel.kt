// Stand-in for the MVI base library com.github.dalnebex.mvi: the base of the app's ViewModels.
// A subclass turns the intents it is handed into a stream of view states; the subscriptions it
// makes under this ViewModel's AutoDispose scope end when the ViewModel is cleared. The app's
// versions name the two members differently (bindIntents / processIntents / R8 r(), and
// states() / R8 t()); each name reaches the one the subclass implements.
package com.github.dalnebex.mvi.base.viewmodel

import androidx.lifecycle.ViewModel
import com.uber.autodispose.LifecycleEndedException
import com.uber.autodispose.LifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

abstract class BaseViewModel<I, S> : ViewModel(),
    LifecycleScopeProvider<BaseViewModel.Event> {

    enum class Event { CREATED, CLEARED }

    private val events = BehaviorSubject.createDefault(Event.CREATED)

    open fun processIntents(intents: Observable<I>) = bindIntents(intents)

    open fun bindIntents(intents: Observable<I>) = r(intents)

    open fun r(intents: Observable<I>) {}

    /** Nullable, since one version keeps its stream unset until something assigns it. */
    open fun states(): Observable<S>? = t()

    open fun t(): Observable<S> = Observable.never()

    open val state: Observable<S> get() = states() ?: Observable.never()

    override fun onCleared() {
        events.onNext(Event.CLEARED)
        super.onCleared()
    }

    override fun lifecycle(): Observable<Event> = events.hide()

    override fun correspondingEvents(): Function<Event, Event> = Function {
        if (it == Event.CREATED) Event.CLEARED else throw LifecycleEndedException()
    }

    override fun peekLifecycle(): Event = events.value!!
}
