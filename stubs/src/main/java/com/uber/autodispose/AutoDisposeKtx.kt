// Stand-in for the AutoDispose 1.x Kotlin extension (com.uber.autodispose.autoDisposable), which
// two callers import. AutoDispose 0.8 (served) has it only under com.uber.autodispose.kotlin;
// this hands on to AutoDispose.autoDisposable.
package com.uber.autodispose

import io.reactivex.Observable

fun <T> Observable<T>.autoDisposable(provider: ScopeProvider): ObservableSubscribeProxy<T> =
    `as`(AutoDispose.autoDisposable<T>(provider))

fun <T> Observable<T>.autoDisposable(provider: LifecycleScopeProvider<*>): ObservableSubscribeProxy<T> =
    `as`(AutoDispose.autoDisposable<T>(provider))
