/*
 * Builds and shows a MaterialDialog whose title, message and button labels are string resource
 * ids, and reports button taps to a DialogClickListener. The witch value goes back unchanged to
 * onPositive or onNegative, so one listener can tell dialogs apart.
 */
package com.galvilio.norleRix.utils

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.galvilio.norleRix.utils.callback.DialogClickListener

class DialogUtil {

    var listener: DialogClickListener? = null
    companion object {
        val instance = DialogUtil()
    }

    fun buildDialog(
        ctx: Context,
        msg : Int,
        pstStr: Int,
        negStr: Int,
        title: Int,
        listener: DialogClickListener,
        witch: Int
    ) {
        val dialog = MaterialDialog(ctx)
        dialog.title(title)
        dialog.message(msg)
        dialog.positiveButton(pstStr) {
            it.autoDismissEnabled
            listener.onPositive(witch)
        }
        dialog.negativeButton(negStr) {
            it.autoDismissEnabled
            listener.onNegative(witch)
        }
        dialog.show()
    }
}
