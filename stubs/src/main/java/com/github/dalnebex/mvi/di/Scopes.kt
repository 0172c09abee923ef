// Stand-in for the MVI base library com.github.dalnebex.mvi: the Dagger scopes of an activity's
// and a fragment's subcomponent.
package com.github.dalnebex.mvi.di

import javax.inject.Scope

@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope

@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope
