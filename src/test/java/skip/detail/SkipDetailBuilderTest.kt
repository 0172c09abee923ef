/*
 * Builds the detail rows for a mode-1 session of 120 jumps in 75 seconds. It maps each row's shown
 * text to its caption, and expects the count caption over "120" and the exercise-time caption over
 * 75 seconds as secondDisplayFormat renders it.
 */
package skip.detail

import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.ui.widget.data_detail.content.DetailElementInfo
import com.galvilio.norleRix.utils.CalcUtil
import com.galvilio.norleRix.utils.StringResUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rows a session's detail and share cards show, each value under its own caption. */
@RunWith(RobolectricTestRunner::class)
class SkipDetailBuilderTest {

    @Test
    fun theCountAndTheDurationRowsCarryTheirOwnCaptions() {
        val skip = RoomSkip().apply { mode = 1; skip_count = 120; elapsed_time = 75 }
        // Every row is cast to DetailElementInfo, so a row of another type fails the test; if two
        // rows show the same text, associate keeps the last caption.
        val captions = SkipDetailBuilder.getInstance().buildDetailsWithHeader(skip, 0)
            .map { it as DetailElementInfo }.associate { it.strShowText to it.strShowTitle }
        assertEquals(StringResUtils.getTranslatedString(R.string.skip_details_skip_num), captions["120"])
        assertEquals(StringResUtils.getTranslatedString(R.string.skip_details_execrise_time), captions[CalcUtil.secondDisplayFormat(75)])
    }
}
