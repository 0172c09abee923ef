package com.galvilio.norleRix

import android.app.Activity
import android.app.Application
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import androidx.core.content.FileProvider
import app.core.ForegroundTracker
import app.device.listener.SkipDeviceManager
import app.util.FastClickGuard
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.utils.SpHelper
import com.qmuiteam.qmui.util.QMUIDrawableHelper
import device.manager.DeviceManager
import java.lang.reflect.Modifier
import me.jessyan.autosize.AutoSizeConfig
import org.greenrobot.eventbus.EventBus
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import sun.misc.Unsafe

/**
 * Makes each test stand alone, for every test class that starts screens: `@get:Rule val alone = StandAlone()`.
 *
 * Robolectric gives each test a new Application and new preferences, but static fields live on in
 * the sandbox, and so do the screens a test leaves open: still subscribed to the event bus, they
 * answer later tests' events (two Mine tabs of two tests posted 7001 to each other without end).
 * After the test, every activity it created that is still alive (with its fragments) is paused,
 * stopped and destroyed as ActivityController does, and the main looper is idled.
 * Before and after each test the process-wide singletons start clean: the default EventBus, the
 * game's event.EventBus (after the test only: the new Application puts the game's sound centre on
 * it before the test starts), SkipDeviceManager with the simulated device SDK under it, SpHelper's cached
 * map, the backend stand-in's data (accounts, sign-ins, catalogues; it keeps its address), and what
 * the app's start leaves unset: ForegroundTracker's count (a first start posts no 1234), AutoSize's
 * screen width (the main screen sets it when it takes focus), FastClickGuard's last tap (each test's
 * clock starts at the same time, so an earlier test's tap made the first one a double tap),
 * FileProvider's cache of resolved paths (each test has its own data folder) and QMUI's one static
 * capture Canvas (its native object dies with the test that made it).
 */
class StandAlone : ExternalResource() {
    /** The activities created in this test and not destroyed: 1 created, 2 started, 3 resumed. */
    private val alive = LinkedHashMap<Activity, Int>()
    private var devicesSetting: String? = null

    private val tracker = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, state: Bundle?) { alive[activity] = 1 }
        override fun onActivityStarted(activity: Activity) { alive[activity] = 2 }
        override fun onActivityResumed(activity: Activity) { alive[activity] = 3 }
        override fun onActivityPaused(activity: Activity) { alive[activity] = 2 }
        override fun onActivityStopped(activity: Activity) { alive[activity] = 1 }
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) { alive.remove(activity) }
    }

    override fun before() {
        devicesSetting = System.getProperty(DeviceManager.DEVICES_PROPERTY)
        clean(gameBus = false) // the new Application has just put the game's sound centre on it
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker)
    }

    override fun after() {
        val error = runCatching { leaveAll() }.exceptionOrNull()
        shadowOf(Looper.getMainLooper()).idle()
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(tracker)
        alive.clear()
        devicesSetting?.let { System.setProperty(DeviceManager.DEVICES_PROPERTY, it) } ?: System.clearProperty(DeviceManager.DEVICES_PROPERTY)
        clean()
        error?.let { throw it }
    }

    /** Takes down every screen still alive, newest first, then throws the first failure: for a test that starts over as another user. */
    fun leaveAll() {
        val errors = alive.entries.reversed().mapNotNull { (activity, state) -> runCatching { takeDown(activity, state) }.exceptionOrNull() }
        errors.firstOrNull()?.let { throw it }
    }

    /** Takes [activity] down now, as a user who leaves it: for a screen that would run on for the rest of the test. */
    fun leave(activity: Activity) = takeDown(activity, alive.getValue(activity))

    /** Pause, stop and destroy as ActivityController does, and the window goes. */
    private fun takeDown(activity: Activity, state: Int) = shadowOf(Looper.getMainLooper()).runPaused {
        val instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
        if (state == 3) instrumentation.callActivityOnPause(activity)
        if (state >= 2) ReflectionHelpers.callInstanceMethod<Unit>(activity, "performStop",
            ClassParameter.from(Boolean::class.javaPrimitiveType, true), ClassParameter.from(String::class.java, "test ended"))
        instrumentation.callActivityOnDestroy(activity)
        if (ReflectionHelpers.getField<Boolean>(activity, "mWindowAdded")) activity.windowManager.removeViewImmediate(activity.window.decorView)
    }

    private fun clean(gameBus: Boolean = true) {
        ReflectionHelpers.setStaticField(EventBus::class.java, "defaultInstance", null)
        if (gameBus) empty(event.EventBus.getInstance())
        ReflectionHelpers.getStaticField<BackendServer?>(BackendServer::class.java, "running")?.let { empty(it, keep = "handlers") }
        ReflectionHelpers.setStaticField(SpHelper::class.java, "hashMapCustomerImage", null)
        ForegroundTracker.activeCount = 0
        ForegroundTracker.getInstance().firstStart = true
        AutoSizeConfig.getInstance().setScreenWidth(0)
        ReflectionHelpers.setStaticField(FastClickGuard::class.java, "lastClickTime", 0L)
        ReflectionHelpers.getStaticField<MutableMap<*, *>>(FileProvider::class.java, "sCache").clear()
        val canvas = QMUIDrawableHelper::class.java.getDeclaredField("sCanvas") // static final: set as the JVM does
        val unsafe = ReflectionHelpers.getStaticField<Unsafe>(Unsafe::class.java, "theUnsafe")
        unsafe.putObject(unsafe.staticFieldBase(canvas), unsafe.staticFieldOffset(canvas), Canvas())
        for (f in SkipDeviceManager::class.java.declaredFields) {
            if (!Modifier.isStatic(f.modifiers) || f.name == "skipSoundTypeModels") continue
            f.isAccessible = true
            when (val value = f.get(null)) {
                is MutableCollection<*> -> value.clear()
                is MutableMap<*, *> -> value.clear()
            }
        }
        ReflectionHelpers.setStaticField(SkipDeviceManager::class.java, "scanDelegate", null)
        ReflectionHelpers.setStaticField(SkipDeviceManager::class.java, "bluetoothPowerOffTime", 0L)
        renew(SkipDeviceManager.getInstance(), SkipDeviceManager())
        renew(DeviceManager.getInstance(), ReflectionHelpers.callConstructor(DeviceManager::class.java))
    }

    /** Empties the collections and maps that [owner] holds, under its lock, but the field [keep]. */
    private fun empty(owner: Any, keep: String = "") = synchronized(owner) {
        for (f in owner.javaClass.declaredFields) {
            if (Modifier.isStatic(f.modifiers) || f.name == keep) continue
            f.isAccessible = true
            when (val value = f.get(owner)) {
                is MutableCollection<*> -> value.clear()
                is MutableMap<*, *> -> value.clear()
            }
        }
    }

    /** Puts the fields of the singleton [target] back to those of the new instance [fresh]. */
    private fun <T : Any> renew(target: T, fresh: T) {
        for (f in target.javaClass.declaredFields) {
            if (Modifier.isStatic(f.modifiers)) continue
            f.isAccessible = true
            if (!Modifier.isFinal(f.modifiers)) { f.set(target, f.get(fresh)); continue }
            @Suppress("UNCHECKED_CAST")
            when (val value = f.get(target)) {
                is MutableCollection<*> -> (value as MutableCollection<Any?>).run { clear(); addAll(f.get(fresh) as Collection<Any?>) }
                is MutableMap<*, *> -> (value as MutableMap<Any?, Any?>).run { clear(); putAll(f.get(fresh) as Map<Any?, Any?>) }
            }
        }
    }
}
