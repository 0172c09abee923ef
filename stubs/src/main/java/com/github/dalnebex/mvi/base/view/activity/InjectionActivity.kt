// Stand-in for the MVI base library com.github.dalnebex.mvi: an activity that injects itself
// through dagger.android (the application's DispatchingAndroidInjector) before its content is set
// up, and hands on the injector to its fragments.
package com.github.dalnebex.mvi.base.view.activity

import android.os.Bundle
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

abstract class InjectionActivity : AutoDisposeActivity(), HasAndroidInjector {

    @JvmField
    var androidInjector: DispatchingAndroidInjector<Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun androidInjector(): AndroidInjector<Any> = androidInjector!!
}

abstract class InjectionNoSwipeActivity : AutoDisposeNoSwipeActivity(), HasAndroidInjector {

    @JvmField
    var androidInjector: DispatchingAndroidInjector<Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun androidInjector(): AndroidInjector<Any> = androidInjector!!
}
