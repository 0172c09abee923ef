/*
 * Supplies an XPopupWindow subclass with its layout, pop_challenge_result, and with R.id.parent as
 * the layout's parent node id. It returns null for both the start and exit animators and -1 from
 * animStyle, and it leaves both init hooks empty.
 */
package com.galvilio.norleRix.ui.widget

import android.animation.Animator
import android.content.Context
import android.view.View
import com.galvilio.norleRix.R
import com.xu.xpopupwindow.XPopupWindow

class ChallengePopupWindow : XPopupWindow {
    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, w: Int, h: Int) : super(ctx, w, h)

    override fun getLayoutId(): Int {
        return R.layout.pop_challenge_result
    }

    override fun startAnim(view: View): Animator? {
        return null
    }

    override fun getLayoutParentNodeId(): Int {
        return R.id.parent
    }

    override fun exitAnim(view: View): Animator? {
        return null
    }

    override fun initViews() {
    }

    override fun initData() {
    }

    override fun animStyle(): Int {
        return -1
    }

}
