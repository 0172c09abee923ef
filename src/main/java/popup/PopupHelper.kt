/*
 * Wraps one PopupWindow that PopupBuilder configures and creates; the helper then only shows it
 * below an anchor and hides it.
 */
package popup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/** A PopupWindow over a content view, set up through its builder. */
class PopupHelper private constructor(private val window: PopupWindow) {

    /**
     * Offsets are in pixels from the anchor's bottom-left corner in left-to-right layouts. The
     * method returns this so that further calls can follow the show.
     */
    fun showAsDropDown(anchor: View, xOff: Int, yOff: Int): PopupHelper {
        window.showAsDropDown(anchor, xOff, yOff)
        return this
    }

    fun dismiss() {
        // The isShowing guard means dismissing twice, or before showing, does nothing.
        if (window.isShowing) window.dismiss()
    }

    class PopupBuilder(private val context: Context) {
        private var contentView: View? = null
        /**
         * Width and height default to WRAP_CONTENT, which sizes the popup to its content.
         */
        private var width = ViewGroup.LayoutParams.WRAP_CONTENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        private var focusable = false
        private var outsideTouchable = false
        private var touchable = true

        fun setContentView(view: View) = apply { contentView = view }

        fun setSize(width: Int, height: Int) = apply { this.width = width; this.height = height }

        fun setFocusable(focusable: Boolean) = apply { this.focusable = focusable }

        fun setOutsideTouchable(outsideTouchable: Boolean) = apply { this.outsideTouchable = outsideTouchable }

        fun setTouchable(touchable: Boolean) = apply { this.touchable = touchable }

        fun build(): PopupHelper {
            // Without setContentView the popup gets an empty View. focusable goes to the
            // constructor, while the touch flags are set afterwards.
            val window = PopupWindow(contentView ?: View(context), width, height, focusable)
            window.isOutsideTouchable = outsideTouchable
            window.isTouchable = touchable
            return PopupHelper(window)
        }
    }
}
