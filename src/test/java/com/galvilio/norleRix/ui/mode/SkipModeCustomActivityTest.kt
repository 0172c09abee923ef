/*
 * Checks the custom target screen by typing into its fields, clicking confirm and reading the
 * result code and the "value" extra through its shadow. It covers a count target (type 1) and a
 * time target (type 0).
 */
package com.galvilio.norleRix.ui.mode

import android.content.Intent
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The custom count / time target screen that the free-skip screen opens from its picker. */
@RunWith(RobolectricTestRunner::class)
class SkipModeCustomActivityTest {
    @get:Rule val alone = StandAlone()

    private fun open(type: Int) = Robolectric.buildActivity(SkipModeCustomActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SkipModeCustomActivity::class.java).putExtra("type", type)).setup().get()

    /** Types [refused] and confirms (the screen stays), then [accepted]: the screen answers [code] with [value]. */
    private fun check(type: Int, refused: Map<Int, String>, accepted: Map<Int, String>, code: Int, value: Int) {
        val screen = open(type)
        // Both inputs go to one screen. The refused pass must leave it open, and only the accepted
        // pass, matched by identity, finishes it.
        for (entry in listOf(refused, accepted)) {
            entry.forEach { (id, text) -> screen.findViewById<TextInputEditText>(id).setText(text) }
            screen.findViewById<android.view.View>(R.id.skipModeCustomConfirm).performClick()
            assertEquals(entry === accepted, screen.isFinishing)
        }
        assertEquals(code, shadowOf(screen).resultCode)
        // A missing extra reads as 0, which no case expects.
        assertEquals(value, shadowOf(screen).resultIntent.getIntExtra("value", 0))
    }

    /**
     * Too few skips, 30, is refused, and 12000 comes back as 9999 with code 30.
     */
    @Test
    fun aCountTargetComesBackClampedAndTooFewIsRefused() =
        check(1, mapOf(R.id.skipCustomCountValue to "30"), mapOf(R.id.skipCustomCountValue to "12000"), 30, 9999)

    /**
     * 59 s alone is refused, and 1 min with 75 s comes back as 60 + 75 = 135 with code 29.
     */
    @Test
    fun aTimeTargetIsMinutesAndSecondsAndUnderAMinuteIsRefused() =
        check(0, mapOf(R.id.skipCustomTimeSecValue to "59"),
            mapOf(R.id.skipCustomTimeMinValue to "1", R.id.skipCustomTimeSecValue to "75"), 29, 135)

    @Test
    fun theBackArrowOfATimeTargetAnswersTheTimeCode() {
        val screen = open(0)
        screen.findViewById<android.view.View>(R.id.back).performClick()
        // Back alone, with nothing typed, still sets code 29.
        assertEquals(29, shadowOf(screen).resultCode)
    }
}
