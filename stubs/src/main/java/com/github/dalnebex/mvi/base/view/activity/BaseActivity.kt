// Stand-in for the MVI base library com.github.dalnebex.mvi: the base of the app's MVI screens.
// After injection it sets its layout (A()), applies its theme (C() -> applyTheme() ->
// applyStyles()), and the screen subscribes render() to its ViewModel's states and hands it its
// intents under the AutoDispose scope v(). The one-letter members are the names by which the
// app's (R8-shortened) subclasses know them; the intent streams have a name per app version.
package com.github.dalnebex.mvi.base.view.activity

import android.os.Bundle
import com.github.dalnebex.mvi.base.view.LoadingDialog
import io.reactivex.Observable

abstract class BaseActivity<I, S> : InjectionActivity() {

    companion object {
        const val RC_LOC_PERM = 124
    }

    private var loading: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = A()
        if (layout != 0) setContentView(layout)
        C()
    }

    /** The layout of the screen; 0 leaves the content to the subclass. */
    open fun A(): Int = layoutResId()

    /** The layout under the name that older screens override. */
    open fun layoutResId(): Int = 0

    open fun C() = applyTheme()

    open fun applyTheme() = applyStyles()

    open fun applyStyles() {}

    open fun render(state: S) {}

    open fun intents(): Observable<I> = Observable.empty()

    open fun intentStream(): Observable<I> = intents()

    open fun N(): Observable<I> = intents()

    open fun O(): Observable<I> = intents()

    open fun Q(): Observable<I> = intents()

    open fun S(): Observable<I> = intents()

    open fun V(): Observable<I> = intents()

    /** A string extra of the intent that started the screen, "" when it has none. */
    fun B(key: String): String = intent.getStringExtra(key) ?: ""

    fun showLoading() {
        if (isFinishing) return
        (loading ?: LoadingDialog(this).also { loading = it }).show()
    }

    fun dismissLoading() {
        loading?.dismiss()
    }

    fun hideLoading() = dismissLoading()

    fun D() = showLoading()

    fun y() = dismissLoading()

    override fun onDestroy() {
        dismissLoading()
        super.onDestroy()
    }
}
