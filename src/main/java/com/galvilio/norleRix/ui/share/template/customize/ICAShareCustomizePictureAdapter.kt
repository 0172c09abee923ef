/*
 * Binds the rows of the background-picture grid. Each row is either the add button or a picture
 * thumbnail, with a selection frame that shows only when the item is selected. The three
 * background drawables are built once in init from the theme's accent color and shared by all
 * rows. convert sets every visibility on each bind because rows are reused.
 */
package com.galvilio.norleRix.ui.share.template.customize

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.bg_image.ICABgImage
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.ViewHelper
import app.theme.ThemeManager

class ICAShareCustomizePictureAdapter(data: List<ICABgImage>) : BaseMultiItemQuickAdapter<ICABgImage, BaseViewHolder>(data) {

    /**
     * Theme accent color, read once when the adapter is created and used for both selection
     * drawables.
     */
    private val accentColor: Int

    /**
     * 预先生成的背景
     */
    private val selectedBackground: android.graphics.drawable.GradientDrawable

    /**
     * Accent-filled rounded background for the check image inside the selection frame.
     */
    private val selectedImageBackground: android.graphics.drawable.GradientDrawable

    /**
     * Rounded background shown behind a thumbnail while its image has not loaded.
     */
    private val placeholderBackground: android.graphics.drawable.GradientDrawable

    init {
        // Registers a single item type, 0, so every item is bound with the same row layout.
        addItemType(0, 2131558599)
        accentColor = ThemeManager.getDefaultSecondColor()
        selectedBackground = ViewHelper.createStrokeOnlyDrawable(accentColor, SizeUtils.dp2px(8.5f), SizeUtils.dp2px(3f))
        selectedImageBackground = ViewHelper.createRoundedDrawable(accentColor, SizeUtils.dp2px(10f))
        placeholderBackground = ViewHelper.createRoundedDrawable(ColorUtils.getColor(2131099780), SizeUtils.dp2px(10f))
    }

    /**
     * Sets the shared backgrounds first, then chooses which views are visible for this item.
     */
    public override fun convert(helper: BaseViewHolder, item: ICABgImage) {
        // Registers only the add button for child clicks, which reach the fragment's item-child
        // listener.
        helper.addOnClickListener(R.id.iv_picture_add)

        helper.itemView.findViewById<RelativeLayout>(R.id.rl_picture_selected).background = selectedBackground
        helper.itemView.findViewById<ImageView>(R.id.iv_picture_selected).background = selectedImageBackground
        helper.itemView.findViewById<QMUIRadiusImageView>(R.id.iv_picture).background = placeholderBackground

        // An add item shows only the add button: no thumbnail, no selection frame and no image
        // load.
        if (item.isAddItem) {
            helper.itemView.findViewById<QMUIRadiusImageView>(R.id.iv_picture).visibility = View.GONE
            helper.itemView.findViewById<RelativeLayout>(R.id.rl_picture_selected).visibility = View.GONE
            helper.itemView.findViewById<QMUIRadiusImageView>(R.id.iv_picture_add).visibility = View.VISIBLE
            return
        }

        // Each visibility is set again here because a reused row may have shown the add button
        // before.
        helper.itemView.findViewById<QMUIRadiusImageView>(R.id.iv_picture).visibility = View.VISIBLE
        helper.itemView.findViewById<QMUIRadiusImageView>(R.id.iv_picture_add).visibility = View.GONE
        helper.itemView.findViewById<RelativeLayout>(R.id.rl_picture_selected).visibility = if (item.isSelected) View.VISIBLE else View.GONE
        ImageLoader.loadImage(item.img_path, helper.itemView.findViewById<QMUIRadiusImageView>(R.id.iv_picture))
    }
}
