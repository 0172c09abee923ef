// Stand-in for the MVI base library com.github.dalnebex.mvi: BaseActivity without swipe-back.
// Its (R8-shortened) subclasses name the layout x() and the theme step y().
package com.github.dalnebex.mvi.base.view.activity

import android.os.Bundle
import com.github.dalnebex.mvi.base.view.LoadingDialog
import io.reactivex.Observable

abstract class BaseNoSwipeActivity<I, S> : InjectionNoSwipeActivity() {

    private var loading: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initAutoSize()
        val layout = x()
        if (layout != 0) setContentView(layout)
        y()
    }

    /** The layout of the screen; 0 leaves the content to the subclass. */
    open fun x(): Int = 0

    open fun y() {}

    /** Adapts the screen density before the layout is inflated; screens add their own rules. */
    open fun initAutoSize() {}

    open fun render(state: S) {}

    open fun intents(): Observable<I> = Observable.empty()

    val logTag: String get() = className

    open fun showLoading() {
        if (isFinishing) return
        (loading ?: LoadingDialog(this).also { loading = it }).show()
    }

    fun dismissLoading() {
        loading?.dismiss()
    }

    open fun hideLoading() = dismissLoading()

    override fun onDestroy() {
        dismissLoading()
        super.onDestroy()
    }
}
