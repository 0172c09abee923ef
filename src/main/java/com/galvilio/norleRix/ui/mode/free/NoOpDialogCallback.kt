package com.galvilio.norleRix.ui.mode.free

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Dialog callback that does nothing. One shared instance serves every caller.
 */
object NoOpDialogCallback: (MaterialDialog) -> Unit {
    override fun invoke(p1: MaterialDialog) {

    }
}
