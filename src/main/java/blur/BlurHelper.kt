package blur

import android.graphics.Bitmap
import android.view.View
import com.galvilio.norleRix.utils.ViewBitmapUtils

/**
 * Blurred backgrounds taken from a view: the view's picture scaled down to an eighth, which the
 * image view that shows it stretches soft. Null while the view has no size.
 */
class BlurHelper {

    /** Hands the blurred picture of source to callback once root is laid out. */
    fun blurWhenLaidOut(source: View, root: View, callback: (Bitmap?) -> Unit) {
        if (root.isLaidOut) {
            callback(blur(source))
            return
        }
        root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                root.removeOnLayoutChangeListener(this)
                callback(blur(source))
            }
        })
    }

    fun blur(view: View): Bitmap? {
        val bitmap = ViewBitmapUtils.getViewBitmap(view) ?: return null
        return Bitmap.createScaledBitmap(bitmap, maxOf(1, bitmap.width / 8), maxOf(1, bitmap.height / 8), true)
    }

    companion object {
        private val instance = BlurHelper()

        @JvmStatic
        fun getInstance(): BlurHelper = instance
    }
}
