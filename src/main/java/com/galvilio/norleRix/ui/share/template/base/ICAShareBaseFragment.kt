package com.galvilio.norleRix.ui.share.template.base

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.share_template.ICAShareCustomizeResult

/**
 * Selection state lives only in this field, starts false and changes only through setSelected.
 */
abstract class ICAShareBaseFragment : InjectionFragment() {

    private var selected = false
    fun getSelected(): Boolean {
        return selected
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LogHelper.logInfo(d(),"share onViewCreated:${d()}")
    }

    /**
     * Each template fragment supplies its own customize result and bitmap.
     */
    abstract fun getCustomizeResult(): ICAShareCustomizeResult

    /**
     * 获取需要分享的图片 (null while the page has no view)
     */
    abstract fun getBitmap(): Bitmap?

    /** Drops the page's cached view lookups; pages that cache views override it. */
    open fun clearViewCache() {}
}
