package share

import android.content.Intent
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.bg_image.ICABgImage
import com.galvilio.norleRix.ui.share.template.base.ICAShareBaseFragment
import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalChallengeCityShareFragment
import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalChallengeDuanShareFragment
import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalChallengeMasterShareFragment
import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalDetailShareFragment
import com.galvilio.norleRix.ui.share.template.fragment.ICAReportDateShareFragment
import com.galvilio.norleRix.ui.share.template.fragment.ICACheckInDataShareFragment
import com.galvilio.norleRix.ui.share.template.fragment.ICADetailShareFragment
import com.galvilio.norleRix.ui.widget.data_detail.content.DetailElementInfo
import com.galvilio.norleRix.ui.share.template.fragment.ICAStatisticTotalShareFragment
import com.galvilio.norleRix.utils.statistic.StatisticDetailHelper
import com.galvilio.norleRix.utils.statistic.StatisticElementInfo
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.share_template.ICAShareElementInfo
import com.galvilio.norleRix.utils.share_template.ICAShareTwoElementInfo

/**
 * The share-template rules shared by the template screen and its pages: which page shows a share
 * type, which types also get the customize page, the 2-4 element selection with its order numbers,
 * the background pictures, and whether the classic page's result can be read yet.
 */
class SharePartner private constructor() {

    private var canGetCustomizeResult = false
    private var onCanGetCustomizeResult: (() -> Unit)? = null
    private val listShareElement = ArrayList<ICAShareElementInfo>()

    /** Session detail (6001, 6005 for type 10), chart record (6003) and lifetime totals (6002). */
    fun hasCustomizePage(shareType: Int): Boolean = shareType in CUSTOMIZE_TYPES

    /** The classic page of a share type, built from the screen's intent (its extras become the page's arguments). */
    fun getFragmentClassic(shareType: Int, intent: Intent): ICAShareBaseFragment = when (shareType) {
        6007 -> ICAMedalDetailShareFragment.newInstance(intent)
        6008 -> ICAMedalChallengeMasterShareFragment.newInstance(intent)
        6009 -> ICAMedalChallengeDuanShareFragment.newInstance(intent)
        6010 -> ICAMedalChallengeCityShareFragment.newInstance(intent)
        6012 -> ICAReportDateShareFragment.newInstance(intent)
        6002 -> ICAStatisticTotalShareFragment.newInstance(intent)
        6011 -> ICACheckInDataShareFragment.newInstance(intent)
        6001, 6003, 6005 -> ICADetailShareFragment.newInstance(intent)
        else -> throw IllegalArgumentException("no share page for type $shareType")
    }

    /** The classic page is ready: its customize result can be read now. */
    fun refresh() {
        canGetCustomizeResult = true
        onCanGetCustomizeResult?.invoke()
    }

    fun canGetCustomizeResult(): Boolean = canGetCustomizeResult

    fun setOnCanGetCustomizeResultListener(listener: () -> Unit) {
        onCanGetCustomizeResult = listener
    }

    fun setListShareElement(list: List<ICAShareElementInfo>) {
        listShareElement.clear()
        listShareElement.addAll(list)
    }

    /** Forgets the screen's state when it closes. */
    fun release() {
        canGetCustomizeResult = false
        onCanGetCustomizeResult = null
        listShareElement.clear()
    }

    /** One share element per statistic element: its label, value text and unit, typed by the statistic type. */
    fun createListByStatistic(list: List<*>): List<ICAShareElementInfo> {
        val helper = StatisticDetailHelper.getInstance()
        return list.filterIsInstance<StatisticElementInfo>().map { ICAShareElementInfo(helper.getLabel(it), helper.getValueText(it), helper.getUnit(it), it.getnStatisticType()) }
    }

    /** One share element per session detail element: its title, value text, unit and type. */
    fun createListShareElementInfo(list: List<*>): List<ICAShareElementInfo> =
        list.filterIsInstance<DetailElementInfo>().map { ICAShareElementInfo(it.strShowTitle, it.strShowText, it.strShowUnit, it.getnTypeElement()) }

    fun getSelectedCount(list: List<ICAShareElementInfo>): Int = list.count { it.isSelected }

    /** The selected elements in the order they were picked. */
    fun getSelectedElements(list: List<ICAShareElementInfo>): List<ICAShareElementInfo> =
        list.filter { it.isSelected }.sortedBy { it.getnSelectedNumber() }

    /**
     * Toggles the element at index. 0: the selection changed; 1: already MAX_SELECTED picked, nothing
     * changes; -1: no element there. An unpicked element keeps number 0, later picks move up.
     */
    fun selectElement(list: List<ICAShareElementInfo>, index: Int): Int {
        val element = list.getOrNull(index) ?: return -1
        if (element.isSelected) {
            val number = element.getnSelectedNumber()
            element.isSelected = false
            element.setnSelectedNumber(0)
            list.filter { it.isSelected && it.getnSelectedNumber() > number }
                .forEach { it.setnSelectedNumber(it.getnSelectedNumber() - 1) }
            return 0
        }
        val count = getSelectedCount(list)
        if (count >= MAX_SELECTED) return 1
        element.isSelected = true
        element.setnSelectedNumber(count + 1)
        return 0
    }

    /** Two elements a row; the last row holds one when the count is odd. */
    fun getAdapterListShareElement(list: List<ICAShareElementInfo>): MutableList<ICAShareTwoElementInfo> =
        list.chunked(2).mapTo(ArrayList()) { pair ->
            ICAShareTwoElementInfo().apply {
                shareElementInfoOne = pair[0]
                shareElementInfoTwo = pair.getOrNull(1)
            }
        }

    /** The order-number icon of a picked element, -1 for a number outside 1..selectedCount. */
    fun getCheckIconRes(selectedNumber: Int, selectedCount: Int): Int =
        if (selectedNumber in 1..selectedCount) CHECK_ICONS.getOrElse(selectedNumber - 1) { -1 } else -1

    /**
     * The system background pictures (type 1) and a trailing "add" item; the one at selectedPosition
     * is selected, the first one when none is.
     */
    fun getListBgImage(selectedPosition: Int): List<ICABgImage> {
        val list = ArrayList(SpHelper.getsICABgImages(1))
        list.add(ICABgImage().apply { isAddItem = true })
        if (list.size > 1) selectBgImage(list, if (selectedPosition in 0 until list.size - 1) selectedPosition else 0)
        return list
    }

    fun selectBgImage(list: List<ICABgImage>, position: Int) {
        list.forEachIndexed { i, image -> image.isSelected = i == position && !image.isAddItem }
    }

    fun getSelectedBgImageUrl(list: List<ICABgImage>): String = list.firstOrNull { it.isSelected }?.img_path ?: ""

    companion object {
        private const val MAX_SELECTED = 4
        private val CUSTOMIZE_TYPES = setOf(6001, 6002, 6003, 6005)
        private val CHECK_ICONS = intArrayOf(R.mipmap.ic_share_check_1, R.mipmap.ic_share_check_2, R.mipmap.ic_share_check_3, R.mipmap.ic_share_check_4)
        private val instance = SharePartner()

        @JvmStatic
        fun getInstance(): SharePartner = instance
    }
}
