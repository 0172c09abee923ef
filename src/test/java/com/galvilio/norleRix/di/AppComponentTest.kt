package com.galvilio.norleRix.di

import com.galvilio.norleRix.base.BaseApplication
import dagger.android.DispatchingAndroidInjector
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppComponentTest {

    /**
     * BaseApplication.onCreate injects itself through DaggerAppComponent; its injector dispatches
     * by the map and refuses a class that has no entry there.
     */
    @Test
    fun applicationIsInjectedAndRefusesClassesOutsideTheMap() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        val injector = app.androidInjector()
        assertTrue(injector is DispatchingAndroidInjector<*>)
        val e = assertThrows(IllegalArgumentException::class.java) { injector.inject(Any()) }
        assertTrue(e.message!!.contains("No injector factory bound"))
    }
}
