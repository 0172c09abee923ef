/*
 * Checks SharePartner's selection rules on plain lists, plus one bare launch of the template
 * screen. Picks of elements return 0 when accepted, 1 when refused at the limit and -1 when out of
 * range. Selected elements are renumbered after an element is unpicked. Background pictures are
 * filtered by type, and an add item is appended at the end.
 */
package com.galvilio.norleRix.ui.share

import android.content.Intent
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.bg_image.ICABgImage
import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.share_template.ICAShareElementInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import share.SharePartner

@RunWith(RobolectricTestRunner::class)
class SharePartnerRulesTest {
    @get:Rule val alone = StandAlone()

    /**
     * The shared instance from getInstance is used by every test here.
     */
    private val partner = SharePartner.getInstance()

    /** At most four elements are picked, numbered in picking order; unpicking one moves later picks up. */
    @Test
    fun elementPickingKeepsOrderAndLimit() {
        val elements = (0 until 6).map { ICAShareElementInfo("t$it", "$it", "u", it) }
        // Picks 3, 0, 5 and 1 each return 0, which fills the limit of four.
        listOf(3, 0, 5, 1).forEach { assertEquals(0, partner.selectElement(elements, it)) }
        assertEquals(1, partner.selectElement(elements, 2))
        assertFalse(elements[2].isSelected)
        assertEquals(-1, partner.selectElement(elements, 6))

        // Unpicking element 0 returns 0. The remaining picks 3, 5 and 1 are then numbered 1, 2 and
        // 3 in picking order.
        assertEquals(0, partner.selectElement(elements, 0))
        assertEquals(listOf("t3", "t5", "t1"), partner.getSelectedElements(elements).map { it.strShowTitle })
        assertEquals(listOf(1, 2, 3), partner.getSelectedElements(elements).map { it.getnSelectedNumber() })
        assertEquals(-1, partner.getCheckIconRes(4, 3))
        // Five elements give three entries, which matches two elements per row with the last row
        // half full.
        assertEquals(3, partner.getAdapterListShareElement(elements.take(5)).size)
    }

    /** The app's saved pictures come first and the first is chosen; the trailing "add" item is never chosen. */
    @Test
    fun backgroundPicturesEndWithTheAddItem() {
        // Only the type 1 pictures survive, in their stored order; "user.png" of type 2 is
        // dropped.
        SpHelper.appICABgImageList = listOf(bg(1, "a.png"), bg(2, "user.png"), bg(1, "b.png"))
        val list = partner.getListBgImage(-1)
        assertEquals(listOf("a.png", "b.png", null), list.map { it.img_path })
        assertTrue(list.last().isAddItem)
        assertEquals("a.png", partner.getSelectedBgImageUrl(list))
        partner.selectBgImage(list, 2)
        // Selecting the add item at index 2 also stops "a.png" from being reported, so the
        // selected URL becomes "".
        assertEquals("", partner.getSelectedBgImageUrl(list))
    }

    /** Opened without a share type, the share screen closes at once. */
    @Test
    fun shareScreenWithoutTypeFinishes() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ICAShareTemplateActivity::class.java)
        // The intent has no "INTENT_SHARE_TYPE" extra, so the screen is already finishing after
        // setup.
        assertTrue(Robolectric.buildActivity(ICAShareTemplateActivity::class.java, intent).setup().get().isFinishing)
    }

    private fun bg(type: Int, path: String) = ICABgImage().apply { this.type = type; img_path = path }
}
