/*
 * Builds a share card as a FrameLayout: a full-size background picture with a vertical column of
 * white text over it, made of a title above a row of elements. updateContent replaces the title
 * and rebuilds the row. The background methods set, clear or hide the picture without touching the
 * text.
 */
package com.galvilio.norleRix.ui.widget.share_template

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galvilio.norleRix.utils.share_template.ICAShareElementInfo

/**
 * The customised share card's data: the title and the picked elements (value, unit and name),
 * in white over the chosen background picture.
 */
class ICAShareCustomizeDataView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * CENTER_CROP makes the picture fill the whole card, cropping its edges instead of leaving
     * empty bands.
     */
    private val bgImage = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }
    private val titleView = TextView(context).apply { setTextColor(Color.WHITE) }
    private val elementsView = LinearLayout(context)

    init {
        // The picture is added first, so the text column added next is drawn on top of it.
        addView(bgImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleView)
            addView(elementsView)
        })
    }

    fun updateContent(title: String, elements: List<ICAShareElementInfo>) {
        titleView.text = title
        // Clearing first stops repeated calls from stacking old elements; an empty list leaves
        // only the title.
        elementsView.removeAllViews()
        for (element in elements) {
            // Each element gets width 0 and weight 1, so the elements share the row equally; three
            // elements each take a third.
            elementsView.addView(TextView(context).apply {
                setTextColor(Color.WHITE)
                // A null unit adds nothing: value "120", unit null and name "Jumps" give "120"
                // over "Jumps".
                text = "${element.strShowText}${element.strShowUnit ?: ""}\n${element.strShowTitle}"
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun setBgImage(bitmap: Bitmap?) {
        bgImage.setImageBitmap(bitmap)
    }

    fun clearBgImage() {
        bgImage.setImageDrawable(null)
    }

    fun setBgImageVisibility(visible: Boolean) {
        // GONE hides the picture but keeps its bitmap, unlike clearBgImage.
        bgImage.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
