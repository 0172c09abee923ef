// Stand-in for the MVI base library com.github.dalnebex.mvi: a fragment that injects itself
// through dagger.android when it is attached, from the nearest parent fragment, activity or
// application that holds an injector (as dagger.android's support injection does), with an
// AutoDispose scope that ends with its view or its lifecycle.
package com.github.dalnebex.mvi.base.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.github.dalnebex.mvi.base.view.LifecycleScope
import com.uber.autodispose.LifecycleScopeProvider
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

abstract class InjectionFragment : Fragment(), HasAndroidInjector {

    @JvmField
    var androidInjector: DispatchingAndroidInjector<Any>? = null

    override fun onAttach(context: Context) {
        injectorHolder().androidInjector().inject(this)
        super.onAttach(context)
    }

    private fun injectorHolder(): HasAndroidInjector {
        var parent = parentFragment
        while (parent != null) {
            if (parent is HasAndroidInjector) return parent
            parent = parent.parentFragment
        }
        val activity = activity
        if (activity is HasAndroidInjector) return activity
        val app = activity?.application
        if (app is HasAndroidInjector) return app
        throw IllegalArgumentException("No injector was found for ${javaClass.canonicalName}")
    }

    override fun androidInjector(): AndroidInjector<Any> = androidInjector!!

    /** The layout of the fragment (R8 name); 0 leaves the view to the subclass. */
    open fun e(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = e()
        return if (layout != 0) inflater.inflate(layout, container, false)
        else super.onCreateView(inflater, container, savedInstanceState)
    }

    /** Clears the subclass's cache of found views (R8 name). */
    open fun a() {}

    override fun onDestroyView() {
        super.onDestroyView()
        a()
    }

    /** The AutoDispose scope: the view's lifecycle while there is a view, else the fragment's. */
    fun b(): LifecycleScopeProvider<*> = LifecycleScope(if (view != null) viewLifecycleOwner else this)

    val scopeProvider: LifecycleScopeProvider<*> get() = b()

    /** The log tag: the class's simple name. */
    fun d(): String = javaClass.simpleName

    fun getLogTag(): String = d()
}
