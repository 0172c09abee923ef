/*
 * Exercises the MVI base classes under Robolectric, plus AutoSize and MMKV. App hands out a
 * DispatchingAndroidInjector whose only entry fills Screen: BaseActivity's members injector
 * receives this same injector, and a fresh CountViewModel is assigned. Screen sends its intents,
 * which start with Counted(1), to the view model. The view model folds them into running totals
 * and replays the latest total to render. The tests check that flow and its end with the
 * lifecycle, a cleared view model dropping intents, AutoSize density, and MMKV values after a
 * second initialize.
 */
package com.github.dalnebex.mvi

import android.app.Application
import android.widget.TextView
import com.galvilio.norleRix.StandAlone
import com.github.dalnebex.mvi.base.intent.IIntent
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.github.dalnebex.mvi.base.view.activity.BaseActivity_MembersInjector
import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import com.github.dalnebex.mvi.base.viewstate.IViewState
import com.galvilio.norleRix.ui.TestAutoSizeActivity
import com.tencent.mmkv.MMKV
import me.jessyan.autosize.InitProvider
import com.uber.autodispose.AutoDispose
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import dagger.android.HasAndroidInjector
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import javax.inject.Provider

/**
 * No screen of the app and no DI root (AppComponent) is in the build yet, so the application
 * here hands out its own DispatchingAndroidInjector, which fills the screen through the app's
 * BaseActivity_MembersInjector.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseActivityTest.App::class)
class BaseActivityTest {
    @get:Rule val alone = StandAlone()

    class App : Application(), HasAndroidInjector {
        // lazy is needed because the provider inside refers back to injector; that lambda reads it
        // only when a Screen is injected, by which time creation is done.
        val injector: DispatchingAndroidInjector<Any> by lazy {
            // The map is keyed by activity class, and the second, empty map adds no entries by
            // name.
            DispatchingAndroidInjector_Factory.newInstance(
            mapOf<Class<*>, Provider<AndroidInjector.Factory<*>>>(
                Screen::class.java to Provider<AndroidInjector.Factory<*>> {
                    AndroidInjector.Factory<Screen> { _ ->
                        AndroidInjector<Screen> {
                            // BaseActivity's fields get this very injector, which the first test
                            // checks with assertSame; the subclass's viewModel is assigned by hand
                            // right after.
                            BaseActivity_MembersInjector.create<Counted, Count>(Provider { injector }).injectMembers(it)
                            it.viewModel = CountViewModel()
                        }
                    }
                }),
            emptyMap())
        }

        override fun androidInjector(): AndroidInjector<Any> = injector
    }

    class Counted(val by: Int) : IIntent

    class Count(val total: Int) : IViewState

    class CountViewModel : BaseViewModel<Counted, Count>() {
        private val intents = PublishSubject.create<Counted>()
        /**
         * scan emits its Count(0) seed first, and skip(1) drops it, so only totals after an intent
         * go out. replay(1) hands the latest total to late subscribers. autoConnect(0) subscribes
         * at once, so intents arriving before anyone watches t() still count. Example: intents 1
         * and then 2 give totals 1 and 3.
         */
        private val states = intents.scan(Count(0)) { s, i -> Count(s.total + i.by) }.skip(1).replay(1).autoConnect(0)

        override fun r(intents: Observable<Counted>) {
            // Forwards the screen's intents into the subject until this view model's AutoDispose
            // scope ends; the second test expects that end after clear().
            intents.`as`(AutoDispose.autoDisposable<Counted>(this)).subscribe(this.intents)
        }

        override fun t(): Observable<Count> = states

        /**
         * Exposes the protected onCleared so a test can end the view model's scope.
         */
        fun clear() = onCleared()
    }

    class Screen : BaseActivity<Counted, Count>() {
        /**
         * lateinit: it is set during injection, and onCreate reads it only after super.onCreate
         * has run.
         */
        lateinit var viewModel: CountViewModel
        val clicks = PublishSubject.create<Counted>()
        val rendered = mutableListOf<Int>()

        /**
         * A stock layout whose one TextView, text1, is where render writes.
         */
        override fun A(): Int = android.R.layout.simple_list_item_1

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            // Render subscribes before the intents are bound. AutoDispose ties this subscription
            // to v(), and the first test expects no render after destroy.
            viewModel.t().`as`(AutoDispose.autoDisposable<Count>(v())).subscribe(::render)
            viewModel.processIntents(intents())
        }

        /**
         * startWith supplies Counted(1), so the screen shows total 1 right after setup without a
         * click.
         */
        override fun intents(): Observable<Counted> = clicks.startWith(Counted(1))

        override fun render(state: Count) {
            rendered.add(state.total)
            findViewById<TextView>(android.R.id.text1).text = "total ${state.total}"
        }
    }

    @Test
    fun screenIsInjectedThenRendersItsFirstStateAndStopsWithItsLifecycle() {
        // setup() drives the activity through create, start and resume to visible, so injection
        // and the first render are done on return.
        val controller = Robolectric.buildActivity(Screen::class.java).setup()
        val screen = controller.get()
        assertSame((RuntimeEnvironment.getApplication() as App).injector, screen.androidInjector)
        assertEquals("total 1", screen.findViewById<TextView>(android.R.id.text1).text.toString())

        screen.clicks.onNext(Counted(2))
        // The first total is 1 from the start intent, then 1 + 2 gives 3.
        assertEquals(listOf(1, 3), screen.rendered)

        controller.pause().stop().destroy()
        // After destroy, this click is expected to render nothing.
        screen.clicks.onNext(Counted(5))
        assertEquals(listOf(1, 3), screen.rendered)
    }

    @Test
    fun viewModelDropsItsIntentsOnceCleared() {
        val vm = CountViewModel()
        val totals = mutableListOf<Int>()
        // Subscribes before any intent, so no total is missed.
        vm.t().subscribe { totals.add(it.total) }
        val intents = PublishSubject.create<Counted>()
        vm.bindIntents(intents)
        intents.onNext(Counted(4))
        // Clearing ends the scope, so the second 4 is dropped and the subject loses its observer.
        vm.clear()
        intents.onNext(Counted(4))
        // Only 4, not 8.
        assertEquals(listOf(4), totals)
        assertTrue(!intents.hasObservers())
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun autoSizeFitsACustomAdaptScreenToItsDesignWidth() {
        // Android starts the manifest's providers with the app; Robolectric only on request.
        Robolectric.setupContentProvider(InitProvider::class.java, "com.galvilio.norleRix.autosize-init-provider")
        val screen = Robolectric.buildActivity(TestAutoSizeActivity::class.java).setup().get()
        // w360dp at xhdpi is 720 px wide, and dividing by the design width of 1000 gives a density
        // of 0.72.
        assertEquals(720 / 1000f, screen.resources.displayMetrics.density, 1e-4f)
    }

    @Test
    fun mmkvKeepsItsValuesAcrossInstances() {
        val app = RuntimeEnvironment.getApplication()
        // initialize has to run before defaultMMKV is used.
        MMKV.initialize(app)
        MMKV.defaultMMKV().encode("uid", "u-7")
        MMKV.defaultMMKV().encode("type", 3)
        // A second initialize must keep what was written before it.
        MMKV.initialize(app)
        assertEquals("u-7", MMKV.defaultMMKV().decodeString("uid", ""))
        assertEquals(3, MMKV.defaultMMKV().decodeInt("type", 1))
        // An absent key returns the default passed in.
        assertEquals("", MMKV.defaultMMKV().decodeString("absent", ""))
    }
}
