package com.galvilio.norleRix.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.utils.DomainUtils
import com.galvilio.norleRix.utils.SpHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The start command (not a test; run it by name):
 *   mvn -B verify -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * It plays Android's part: Robolectric creates the app's BaseApplication from the manifest; this
 * starts the backend stand-in on loopback, points sp_domain_url at it, launches the launcher
 * activity, then follows each activity the app starts, printing its class and visible texts and
 * saving a PNG of its screen under app/target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        SpHelper.putString("sp_domain_url", BackendServer.start())
        println("[start] backend stand-in at ${DomainUtils.getBaseUrl()}")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var n = 0
        while (intent != null && n < 10) {
            val name = intent.component!!.className
            val cls = try {
                Class.forName(name).asSubclass(Activity::class.java)
            } catch (e: ClassNotFoundException) {
                println("[start] $name is not in the build"); return
            }
            val activity = Robolectric.buildActivity(cls, intent).setup().visible().get()
            ShadowLooper.idleMainLooper()
            n++
            println("[start] $n $name: ${texts(activity.window.decorView)}")
            println("[start] screen ${screenshot(activity, "$n-${cls.simpleName}")}")
            intent = shadowOf(app).nextStartedActivity
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/start", "$name.png").absoluteFile
        out.parentFile!!.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return out
    }
}
