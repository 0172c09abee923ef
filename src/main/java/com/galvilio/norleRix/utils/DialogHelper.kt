package com.galvilio.norleRix.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.tab.skip_ai.SkipAIVideoSetActivity

/**
 * The app's confirm dialogs (MaterialDialog): a message or title with a confirm button in a given
 * colour and a cancel button. A dialog that is still showing is not shown twice. Each button's
 * listener gets the button that was clicked.
 */
class DialogHelper private constructor() {

    private var context: Context? = null

    fun setActivity(activity: Activity): DialogHelper = apply { context = activity }

    fun setContext(context: Context): DialogHelper = apply { this.context = context }

    fun attach(activity: Activity) {
        context = activity
    }

    /** Message, a confirm button with [rightBtn] in [color] (a colour resource or a colour), and cancel. */
    fun showColoredDialog(dialog: MaterialDialog?, content: String, rightBtn: String, color: Int,
                          listener: View.OnClickListener): MaterialDialog =
        show(dialog, null, content, rightBtn, color, true, listener)

    /** A title and one button that cannot be cancelled; the caller keeps the returned dialog. */
    fun showDialogAndReturn(dialog: MaterialDialog?, title: String, button: String, color: Int,
                            listener: View.OnClickListener): MaterialDialog =
        show(dialog, title, null, button, color, false, listener)

    fun showDialogWithTitle(dialog: MaterialDialog?, title: String, listener: View.OnClickListener): MaterialDialog =
        show(dialog, title, null, text(R.string.confirm), 0, true, listener)

    /** Asks whether to end the session. */
    fun showSimpleDialog(dialog: MaterialDialog?, listener: View.OnClickListener): MaterialDialog =
        showDialogWithTitle(dialog, text(R.string.skip_s2_training_skip_activity_show_exit_dialog), listener)

    fun showExitDialog(dialog: MaterialDialog?, listener: View.OnClickListener): MaterialDialog =
        showSimpleDialog(dialog, listener)

    /** How AI skipping works, before it starts. */
    fun showSkipAiDialog(dialog: MaterialDialog?, listener: View.OnClickListener): MaterialDialog =
        show(dialog, text(R.string.skip_train_training_mode), text(R.string.icm_skip_ai_ui_view_tip_text),
            text(R.string.confirm), 0, true, listener)

    /**
     * Records video during AI skipping or not. "On" opens the recording settings with value 7 (they
     * keep "sp_skip_ai_record_video_set" and post 6661 on leaving, on which the caller goes on); "off"
     * keeps 0 and goes on at once.
     */
    fun showVideoSetDialog(dialog: MaterialDialog?, listener: View.OnClickListener): MaterialDialog {
        if (dialog != null && dialog.isShowing) return dialog
        val d = MaterialDialog(requireContext())
        d.title(text = text(R.string.str_intelligent_skipping_image_recording_settings))
        d.message(text = text(R.string.str_will_not_record_skipping_images))
        d.positiveButton(text = text(R.string.str_turn_on_image_recording)) {
            requireContext().startActivity(Intent(requireContext(), SkipAIVideoSetActivity::class.java).putExtra("value", 7))
        }
        d.negativeButton(text = text(R.string.str_turn_off_image_recording)) {
            SpHelper.putInt("sp_skip_ai_record_video_set", 0)
            listener.onClick(it.getActionButton(WhichButton.NEGATIVE))
        }
        d.show()
        return d
    }

    /** Clear all AI logs, clear only the expired ones, or cancel. */
    fun showThreeOptionDialog(dialog: MaterialDialog?, clearAll: View.OnClickListener,
                              clearExpired: View.OnClickListener): MaterialDialog {
        if (dialog != null && dialog.isShowing) return dialog
        val d = MaterialDialog(requireContext())
        d.positiveButton(text = text(R.string.dialog_clear_all_ai_logs)) {
            clearAll.onClick(it.getActionButton(WhichButton.POSITIVE))
        }
        d.neutralButton(text = text(R.string.dialog_clear_expired_ai_logs)) {
            clearExpired.onClick(it.getActionButton(WhichButton.NEUTRAL))
        }
        d.negativeButton(text = text(R.string.cancel))
        d.show()
        return d
    }

    private fun show(dialog: MaterialDialog?, title: String?, content: String?, button: String, color: Int,
                     cancelable: Boolean, listener: View.OnClickListener): MaterialDialog {
        if (dialog != null && dialog.isShowing) return dialog
        val ctx = requireContext()
        val d = MaterialDialog(ctx)
        if (title != null) d.title(text = title)
        if (content != null) d.message(text = content)
        d.positiveButton(text = button) { listener.onClick(it.getActionButton(WhichButton.POSITIVE)) }
        if (cancelable) d.negativeButton(text = text(R.string.cancel)) else d.cancelable(false)
        if (color != 0) d.getActionButton(WhichButton.POSITIVE).updateTextColor(resolveColor(ctx, color))
        d.show()
        return d
    }

    /** Colour resources (0x7fxxxxxx) are resolved; anything else is taken as a colour. */
    private fun resolveColor(ctx: Context, color: Int): Int =
        if (color ushr 24 == 0x7f) ContextCompat.getColor(ctx, color) else color

    private fun text(resId: Int): String = StringResUtils.getTranslatedString(resId)

    private fun requireContext(): Context =
        context ?: throw IllegalStateException("DialogHelper needs setActivity or setContext first")

    companion object {
        @JvmStatic
        fun createInstance(): DialogHelper = DialogHelper()

        @JvmStatic
        fun getInstance(): DialogHelper = createInstance()
    }
}
