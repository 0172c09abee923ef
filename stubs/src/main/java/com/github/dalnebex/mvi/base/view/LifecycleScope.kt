// Stand-in for the MVI base library com.github.dalnebex.mvi: the AutoDispose 0.8 scope of an
// activity or fragment. A subscription made under it ends with the lifecycle event that matches
// the one it was made in (created -> destroyed, started -> stopped, resumed -> paused).
package com.github.dalnebex.mvi.base.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.LifecycleEndedException
import com.uber.autodispose.LifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class LifecycleScope(owner: LifecycleOwner) : LifecycleScopeProvider<Lifecycle.Event> {
    private val events = BehaviorSubject.create<Lifecycle.Event>()

    init {
        // The owner replays the events up to its current state to a new observer.
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event -> events.onNext(event) })
    }

    override fun lifecycle(): Observable<Lifecycle.Event> = events.hide()

    override fun correspondingEvents(): Function<Lifecycle.Event, Lifecycle.Event> = Function {
        when (it) {
            Lifecycle.Event.ON_CREATE -> Lifecycle.Event.ON_DESTROY
            Lifecycle.Event.ON_START -> Lifecycle.Event.ON_STOP
            Lifecycle.Event.ON_RESUME -> Lifecycle.Event.ON_PAUSE
            Lifecycle.Event.ON_PAUSE -> Lifecycle.Event.ON_STOP
            Lifecycle.Event.ON_STOP -> Lifecycle.Event.ON_DESTROY
            else -> throw LifecycleEndedException()
        }
    }

    /** Inside onCreate the owner has sent no event yet: that counts as created. */
    override fun peekLifecycle(): Lifecycle.Event = events.value ?: Lifecycle.Event.ON_CREATE
}
