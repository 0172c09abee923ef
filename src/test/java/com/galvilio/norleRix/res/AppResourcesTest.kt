/*
 * Checks the app's resources against what its screens look up, by inflating layouts under AppTheme
 * and by resolving resource ids written in code as raw integers. Config swaps in a plain
 * Application, so the app's own startup does not run before resources are read. assertViews checks
 * each expected view by id and names any failure by the id's resource entry name. The second test
 * fails if a pinned integer ever resolves to another entry or type.
 */
package com.galvilio.norleRix.res

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.galvilio.norleRix.R
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app's res/ as the start path's screens use it: layouts, and raw ids pinned by public.xml. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppResourcesTest {
    /**
     * A getter rather than a field, so each access returns the current test's application.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * The theme wrapper lets inflated views resolve their theme attributes against AppTheme. With
     * a null parent, the root tag's layout params are not applied.
     */
    private fun inflate(layout: Int): View =
        LayoutInflater.from(ContextThemeWrapper(app, R.style.AppTheme)).inflate(layout, null)

    /**
     * Each pair is an id and the class its view must be an instance of; a subclass passes, so a
     * TextView entry also accepts an EditText.
     */
    private fun assertViews(root: View, vararg views: Pair<Int, Class<*>>) {
        for ((id, type) in views) {
            val v = root.findViewById<View>(id)
            // The message is the id's entry name, so a missing view is reported by name rather
            // than by number.
            assertNotNull(app.resources.getResourceEntryName(id), v)
            // On a type mismatch, the message gives the class actually found.
            assertTrue("${app.resources.getResourceEntryName(id)} is ${v.javaClass}", type.isInstance(v))
        }
    }

    @Test
    fun startPathLayoutsHoldTheViewsTheirScreensLookUp() {
        // RegisterNewActivity: layoutId 2131558523, views through v<T>(R.id.x) and tv(R.id.x)
        val register = inflate(2131558523)
        // bt_next is also checked below for its text, which can only come from the layout, since
        // this test sets none.
        assertViews(register,
            R.id.toolbar_title to TextView::class.java, R.id.back to ImageView::class.java,
            R.id.tool_right_tv to QMUIAlphaTextView::class.java, R.id.bt_next to AppCompatButton::class.java,
            R.id.ll_account_title to LinearLayoutCompat::class.java, R.id.et_account to AppCompatEditText::class.java,
            R.id.et_verify to AppCompatEditText::class.java, R.id.cb_agreement to AppCompatImageView::class.java,
            R.id.tv_had_account_login to AppCompatTextView::class.java)
        // LoginActivity: kotlinx.android.synthetic.main.activity_login
        val login = inflate(R.layout.activity_login)
        // These ids come from activity_login, the layout LoginActivity reaches through synthetic
        // view properties.
        assertViews(login, R.id.loginEmailEt to TextView::class.java, R.id.loginPswEt to TextView::class.java,
            R.id.loginBtn to com.qmuiteam.qmui.alpha.QMUIAlphaButton::class.java,
            R.id.loginReset to com.qmuiteam.qmui.layout.QMUIButton::class.java,
            R.id.loginInputLy to com.google.android.material.textfield.TextInputLayout::class.java)
        // a button that the code gives no word to still shows one
        assertEquals("Next", register.findViewById<AppCompatButton>(R.id.bt_next).text.toString())
    }

    @Test
    fun pinnedRawIdsResolveToTheTypeTheirCallersNeed() {
        // Each key is a raw integer taken from code, and each value is the resource type that code
        // needs it to be.
        val res = app.resources
        val pinned = mapOf(
            2131558443 to "layout",   // AccountInputPswActivity.A()
            2131953115 to "string",   // getStringWithFallback("register", this, 2131953115)
            2131100564 to "color",    // StatusBarHelper.setStatusBarColor(this, 2131100564, false)
            2131689922 to "mipmap",   // setImageResource(password visible)
            2132017404 to "style",    // ICAInputBaseDialog(context, 2132017404)
            2131363837 to "id")       // SkipTipDialog findViewById(2131363837)
        // On a mismatch, the message shows the id in hex, and the expected value is the type name.
        for ((id, type) in pinned) assertEquals(Integer.toHexString(id), type, res.getResourceTypeName(id))
        // getTranslatedString looks a raw string up by its entry name: the pin keeps the key the code gives
        assertEquals("register", res.getResourceEntryName(2131953115))
        // The pinned string must resolve to non-empty text, not only to a table entry.
        assertTrue(res.getString(2131953115).isNotEmpty())
        // getDrawable fails if the pinned mipmap does not resolve to a drawable.
        assertNotNull(res.getDrawable(2131689922, null))
        // Ties the generated R constant to its raw value, so the test fails if the build gives
        // this layout another number.
        assertEquals(R.layout.activity_account_input_psw, 2131558443)
    }
}
