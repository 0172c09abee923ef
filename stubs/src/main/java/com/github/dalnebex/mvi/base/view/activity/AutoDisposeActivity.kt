// Stand-in for the MVI base library com.github.dalnebex.mvi: an AppCompatActivity with an
// AutoDispose scope that ends with its lifecycle, whose content can be swiped away from the left
// edge to close it (SwipeBackLayout). The one-letter members are the names by which the app's
// (R8-shortened) subclasses call them.
package com.github.dalnebex.mvi.base.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.github.dalnebex.mvi.base.view.LifecycleScope
import com.github.dalnebex.mvi.view.swipeback.SwipeBackLayout
import com.uber.autodispose.LifecycleScopeProvider

abstract class AutoDisposeActivity : AppCompatActivity() {

    val scopeProvider: LifecycleScope by lazy { LifecycleScope(this) }

    /** Whether a swipe from the edge may close this screen; screens turn it off and on. */
    var swipeBackEnabled = true
        private set

    /** Whether the swipe gesture is tracked at all. */
    var swipeEnabled = true
        private set

    var swipeBackLayout: SwipeBackLayout? = null
        private set

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        swipeBackLayout = SwipeBackLayout(this).also {
            it.q(this)
            it.enableGesture = swipeBackEnabled && swipeEnabled
        }
    }

    fun scopeProvider(): LifecycleScopeProvider<*> = scopeProvider

    fun v(): LifecycleScopeProvider<*> = scopeProvider

    val provider: LifecycleScopeProvider<*> get() = scopeProvider

    fun provider(): LifecycleScopeProvider<*> = scopeProvider

    /** The log tag: the class's simple name. */
    val className: String get() = javaClass.simpleName

    val logTag: String get() = className

    fun x(): String = className

    fun tag(): String = className

    fun setSwipeBackEnable(enable: Boolean) {
        swipeBackEnabled = enable
        swipeBackLayout?.enableGesture = swipeBackEnabled && swipeEnabled
    }

    fun t(enable: Boolean) = setSwipeBackEnable(enable)

    fun setSwipeEnabled(enable: Boolean) {
        swipeEnabled = enable
        swipeBackLayout?.enableGesture = swipeBackEnabled && swipeEnabled
    }

    fun u(enable: Boolean) = setSwipeEnabled(enable)
}
