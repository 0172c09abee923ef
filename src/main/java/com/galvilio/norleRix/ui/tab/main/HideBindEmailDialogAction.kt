/*
 * Dialog callback that stores true under "HideBindEmail" via SpHelper, ignoring the dialog passed
 * in.
 */
package com.galvilio.norleRix.ui.tab.main

import com.afollestad.materialdialogs.MaterialDialog
import com.galvilio.norleRix.utils.SpHelper

object HideBindEmailDialogAction : (MaterialDialog) -> Unit {
    override fun invoke(it: MaterialDialog) {
        SpHelper.putBoolean("HideBindEmail", true)
    }
}
