/*
 * Renders one ranking row per player of a happy-skip result: rank badge, doll image, player name
 * and score. HappyDisplayHelper chooses the score text and its visibility from the mode and
 * setting held in skipExtData. setSkipExtData must run before the first bind, and setShare swaps
 * the badge colors from the user's theme to fixed defaults. Both setters affect only rows bound
 * after the call.
 */
package com.galvilio.norleRix.ui.widget.data_detail

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.SkipExtData
import com.galvilio.norleRix.entity.skip_happy.SkipHappyPlayerScoreInfo
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewHelper
import happy.HappyDisplayHelper
import app.theme.ThemeManager
import app.typeface.FontHolder

class DetailHappyAdapter(data: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Lateinit, so binding any row before setSkipExtData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var skipExtData:SkipExtData

    fun setSkipExtData(skipExtData: SkipExtData){
        this.skipExtData = skipExtData
    }

    init {
        addItemType(ITEM_TYPE, 2131558577)
    }

    private var share:Boolean = false

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val instance = HappyDisplayHelper.getInstance()
        val data = item as SkipHappyPlayerScoreInfo
        helper.itemView.run {
            // The divider is dropped only under the row at position data.size - 1.
            findViewById<View>(R.id.v_detail_list_line).visibility = if(helper.layoutPosition == this@DetailHappyAdapter.data.size-1) View.GONE else View.VISIBLE
            FontHolder.applyDinExpBold(findViewById<TextView>(R.id.tv_value))

            // In share mode the default colors replace the user's theme colors for the rank badge
            // and its text.
            val theme = if(share){ThemeManager.getDefaultSecondColor()}else{ThemeManager.getThemeColor() }
            val themeSecond = if(share){ThemeManager.getDefaultDeepColor()}else{ThemeManager.getThemeSecondColor() }
            ViewHelper.setTextColors(theme,findViewById<TextView>(R.id.tv_ranking),findViewById<TextView>(R.id.tv_no_complete))
            ViewHelper.setBackgroundTint(themeSecond,findViewById<LinearLayout>(R.id.ll_ranking))

            findViewById<TextView>(R.id.tv_no_complete).text = StringResUtils.getTranslatedString(2131953262)
            findViewById<TextView>(R.id.tv_ranking).text = "${data.ranking_number}"
            findViewById<ImageView>(R.id.iv_doll).setImageResource(instance.getDollResId(data))
            findViewById<TextView>(R.id.tv_player).text = instance.getPlayerName(data)
            instance.getScoreTexts(skipExtData.skip_happy_mode,skipExtData.skip_happy_setting,data).let {
                // Index 0 of the returned texts holds the score and index 1 a flag. The unit label
                // appears only when the flag is exactly "true" and the app language is simplified
                // Chinese.
                val isFila = ("true"==it[1]) && SpHelper.isSimplifiedChinese()
                val value:String?
                value = it[0]
                findViewById<TextView>(R.id.tv_value).text = value
                findViewById<TextView>(R.id.tv_unit).run {
                    visibility = if(isFila) View.VISIBLE else View.GONE
                    text = StringResUtils.getTranslatedString(2131952254)
                }
                val isVisible = instance.isScoreVisible(skipExtData.skip_happy_mode,skipExtData.skip_happy_setting,data)
                // Follows isScoreVisible directly: true shows tv_no_complete and false hides it,
                // independently of the score text set above.
                findViewById<TextView>(R.id.tv_no_complete).visibility = if(isVisible) View.VISIBLE else View.GONE

            }
        }
    }

    fun setShare(share: Boolean){
        this.share = share
    }

    companion object {
        private const val ITEM_TYPE = 2
    }
}
