/*
 * Shows a horizontal row of equal-width text tabs built from string resources and tracks which one
 * is selected. A tap stores the tab's index, restyles every tab through refreshTabs, then reports
 * the index to the listener. setSelectedIndex and enableHighlight change state and restyle the
 * same way. No tab looks selected until enableHighlight is called, even though selectedIndex
 * starts at 0.
 */
package com.galvilio.norleRix.ui.widget.share_template

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.theme.ThemeManager
import com.galvilio.norleRix.utils.StringResUtils

/**
 * The share screen's two tabs (classic card, customised card). A tap selects a tab and tells the
 * listener its index; the selected tab is drawn in the theme colour once highlighting is enabled.
 */
class ICAShareTemplateHeaderLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val tabs = ArrayList<TextView>()
    /**
     * The index is not checked against the tab count; an index outside the tabs leaves every tab
     * unselected.
     */
    private var selectedIndex = 0
    private var highlight = false
    /**
     * While this is null, taps still select the tab.
     */
    private var onSwitchHeader: ((Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
    }

    fun setTabTitles(vararg titleResIds: Int) {
        // Clearing both the views and the list keeps each tab's list index equal to its child
        // position when titles are set again.
        removeAllViews()
        tabs.clear()
        titleResIds.forEachIndexed { index, resId ->
            val tab = TextView(context).apply {
                text = StringResUtils.getTranslatedString(resId)
                gravity = Gravity.CENTER
                textSize = 15f
                // Each click captures its own index. The tabs are restyled before the listener
                // runs, so the listener sees the new selection.
                setOnClickListener {
                    setSelectedIndex(index)
                    onSwitchHeader?.invoke(index)
                }
            }
            tabs.add(tab)
            addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // selectedIndex survives this call, so setting titles again keeps the same index selected
        // if that tab still exists.
        refreshTabs()
    }

    fun setOnSwitchHeaderListener(listener: (Int) -> Unit) {
        onSwitchHeader = listener
    }

    fun enableHighlight() {
        highlight = true
        refreshTabs()
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        refreshTabs()
    }

    private fun refreshTabs() {
        tabs.forEachIndexed { index, tab ->
            val selected = highlight && index == selectedIndex
            tab.setTextColor(if (selected) ThemeManager.getDefaultSecondColor() else Color.GRAY)
            tab.paint.isFakeBoldText = selected
            tab.isSelected = selected
        }
    }
}
