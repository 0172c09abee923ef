// Stand-in for the MVI base library com.github.dalnebex.mvi: an AppCompatActivity without
// swipe-back, with an AutoDispose scope that ends with its lifecycle. Its (R8-shortened)
// subclasses know its members by other one-letter names than those of AutoDisposeActivity.
package com.github.dalnebex.mvi.base.view.activity

import androidx.appcompat.app.AppCompatActivity
import com.github.dalnebex.mvi.base.view.LifecycleScope
import com.uber.autodispose.LifecycleScopeProvider

abstract class AutoDisposeNoSwipeActivity : AppCompatActivity() {

    val scopeProvider: LifecycleScope by lazy { LifecycleScope(this) }

    var swipeEnabled = false
        private set

    fun scopeProvider(): LifecycleScopeProvider<*> = scopeProvider

    fun s(): LifecycleScopeProvider<*> = scopeProvider

    val className: String get() = javaClass.simpleName

    /** The log tag (R8 name). */
    fun u(): String = className

    fun setSwipeEnabled(enable: Boolean) {
        swipeEnabled = enable
    }
}
