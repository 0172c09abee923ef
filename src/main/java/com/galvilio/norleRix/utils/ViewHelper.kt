/*
 * Builds and applies view styling for the app's screens. It covers rounded, gradient, stroked and
 * oval GradientDrawables, tints for widgets, bitmap scaling and rounding, layout sizing, and
 * localized unit labels. Most setters take a vararg of views and give each one the same treatment;
 * several of them build a fresh drawable per view through the create* factories further down. The
 * bitmap helpers decode from resources and draw onto new ARGB_8888 bitmaps. scaleBitmap recycles
 * its input, so a bitmap passed in cannot be used afterwards. The drawer setup wires a stage
 * adapter, drawer listener and layout listener from a TrainingManager.
 */
package com.galvilio.norleRix.utils

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.configure.PickerOptions
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.ui.mode.fixed_training.SkipFixedTrainingStageInTrainAdapter
import com.galvilio.norleRix.ui.mode.free.TrainingManager
import com.kyleduo.switchbutton.ColorUtils
import com.kyleduo.switchbutton.SwitchButton

object ViewHelper {

    /**
     * Scrolls so that `position` lands near the middle of the visible rows. It does nothing
     * without an adapter, with an out-of-range position, or with any layout manager that isn't a
     * LinearLayoutManager.
     */
    fun centerRecyclerViewItem(recyclerView: RecyclerView, position: Int) {
        if (recyclerView.adapter == null) return
        // Valid positions are 0..itemCount-1. An empty adapter therefore rejects every position.
        if (position < 0 || position > recyclerView.adapter!!.itemCount - 1) {
            return
        }
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {

            val firstItem =
                layoutManager.findFirstVisibleItemPosition()
            val lastItem =
                layoutManager.findLastVisibleItemPosition()
            // visiItem is the difference between the last and first visible positions. It is one
            // less than the number of visible rows.
            val visiItem = lastItem - firstItem
            var movePosition = position - visiItem / 2

            // Example: first=10, last=16 gives visiItem=6. For position 20, movePosition = 20 - 3
            // = 17, and because 6 is even it becomes 18.
            if (visiItem % 2 == 0) {
                movePosition += 1
            }

            // Near the start of the list the subtraction can go negative, so it is clamped to 0.
            if (movePosition < 0) {
                movePosition = 0
            }


            LogHelper.logInfo(
                "ViewHelper",
                "moveToPosition() +firstItem" + firstItem + " +lastItem" + lastItem + "  visiItem:" + visiItem + " +movePosition:" + movePosition
            )

            // An offset of 0 puts movePosition at the top edge, with the target below it.
            layoutManager.scrollToPositionWithOffset(movePosition, 0)
        }


    }

    /**
     * Assumes ll_right is the drawer at Gravity.END. The open check looks at ll_right, but opening
     * and closing go by gravity.
     */
    fun toggleDrawer(drawer_layout: DrawerLayout, ll_right: LinearLayoutCompat) {
        if (drawer_layout.isDrawerOpen(ll_right)) {
            drawer_layout.closeDrawer(Gravity.END)
        } else {
            drawer_layout.openDrawer(Gravity.END)
        }
    }


    /**
     * Returns null for a null or already recycled bitmap. Otherwise it scales both axes by
     * `factor` with filtering, e.g. 400x300 at 0.5 gives 200x150.
     */
    fun scaleBitmap(bitmap: Bitmap?, factor: Float): Bitmap? {
        if (bitmap == null || bitmap.isRecycled) return null
        val height = bitmap.height
        val width = bitmap.width
        val matrix = Matrix()
        matrix.postScale(factor, factor)
        val scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        // The source is recycled here, so callers must drop their reference and use only the
        // returned bitmap.
        bitmap.recycle()
        return scaledBitmap
    }


    /**
     * Converts the dp radius to px once. Each view then gets its own drawable, so later changes to
     * one view's background don't spill into the others.
     */
    fun setBottomRoundedBackground(color: Int, cornerRadiusDp: Int, vararg views: View) {
        val cornerRadiusPx = SizeUtils.dp2px(cornerRadiusDp.toFloat())
        for (view: View in views) {
            view.background = createBottomRoundedDrawable(color, cornerRadiusPx)
        }
    }

    /**
     * Same as setCornerBackground except that it accepts a fractional dp radius.
     */
    fun setRoundedBackground(color: Int, cornerRadiusDp: Float, vararg views: View) {
        val px = SizeUtils.dp2px(cornerRadiusDp)
        for (view: View in views) {
            view.background = createRoundedDrawable(color, px)
        }
    }

    /**
     * Rounds all four corners by the dp radius converted to px. Each view receives a separate
     * drawable instance.
     */
    fun setCornerBackground(color: Int, cornerRadiusDp: Int, vararg views: View) {
        val px = SizeUtils.dp2px(cornerRadiusDp.toFloat())
        for (view: View in views) {
            view.background = createRoundedDrawable(color, px)
        }
    }


    fun setBackgroundTint(color: Int, vararg views: View) {
        for (view: View in views) {
            // A single-colour ColorStateList tints the background the same in every state.
            view.backgroundTintList = ColorStateList.valueOf(color)
        }
    }

    /**
     * Rounds only the top-left and top-right corners, with the radius given in dp.
     */
    fun setTopRoundedBackground(
        color: Int, cornerRadiusDp: Int, vararg views: View
    ) {
        val px = SizeUtils.dp2px(cornerRadiusDp.toFloat())
        for (view: View in views) {
            view.background = createTopRoundedDrawable(color, px)
        }
    }



    fun setViewEnabledWithAlpha(view: View?, enabled: Boolean) {
        if (view == null) return
        view.isEnabled = enabled
        // Disabled views are drawn at half opacity, and the alpha goes back to 1 when they are
        // re-enabled.
        view.alpha = if (enabled) 1f else 0.5f
    }


    /**
     * Changes only a LayerDrawable progress drawable whose background layer is a GradientDrawable.
     * Any other setup is left untouched.
     */
    fun tintProgressBar(color: Int, pb: ProgressBar) {
        val background = pb.progressDrawable

        if (background != null && background is LayerDrawable) {
            // mutate() gives this bar its own drawable state, so other bars sharing the same
            // resource keep their colours.
            val layerDrawable = background.mutate() as LayerDrawable
            var progressDrawable =
                layerDrawable.findDrawableByLayerId(android.R.id.progress)
            var bgDrawable = layerDrawable.findDrawableByLayerId(android.R.id.background)

            if (progressDrawable != null && bgDrawable != null && bgDrawable is GradientDrawable) {

                // 255 * 0.65 = 165.75, which truncates to 165 for the progress layer's alpha.
                val alpha: Int = (255 * 0.65).toInt()
                progressDrawable!!.alpha = alpha;
                progressDrawable.setTint(color)
                val width = SizeUtils.dp2px(1f)
                // A 1dp stroke in the same colour outlines the background track.
                bgDrawable.setStroke(width, color)
                layerDrawable.setDrawableByLayerId(
                    android.R.id.progress,
                    progressDrawable
                )
                layerDrawable.setDrawableByLayerId(
                    android.R.id.background,
                    bgDrawable
                )
                // The mutated layer drawable is reassigned so the bar picks up the changed layers.
                pb.progressDrawable = layerDrawable
            }
        }


    }

    fun setUnitLabel(tvUnit: TextView, unit: Int) {
        val second = StringResUtils.getTranslatedString(R.string.system_minute)
        val seconds = StringResUtils.getTranslatedString(R.string.system_minutes)
        // The plural string is used only for values above 1. Both 0 and 1 get the singular string.
        tvUnit.text = if (unit > 1) seconds else second
    }

    /**
     * Builds pickerview options with localized cancel/confirm labels. Each label falls back to the
     * given string resource when the key lookup yields nothing, as far as StringResUtils goes.
     */
    fun createPickerOptions(context: Context): PickerOptions {
        return PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS).apply {
            this.context = context
            textContentCancel = StringResUtils.getStringWithFallback(
                "cancel",
                context,
                R.string.common_cancel
            )
            textContentConfirm = StringResUtils.getStringWithFallback(
                "confirm",
                context,
                R.string.common_confirm
            )
            // All button and centre texts are black. The sizes 15 and 22 and the 2.5 line spacing
            // are passed to the picker unchanged.
            textColorConfirm = Color.BLACK
            textColorCancel = Color.BLACK
            textColorCenter = Color.BLACK
            textSizeSubmitCancel = 15
            lineSpacingMultiplier = 2.5f
            textSizeTitle = 15
            textSizeContent = 22
        }
    }


    fun tintDrawables(color: Int, vararg arrayDrawable: Drawable) {
        for (drawable: Drawable in arrayDrawable) {
            // DrawableCompat.setTint changes the drawable in place, so callers see the tint on the
            // same objects they passed in.
            DrawableCompat.setTint(drawable, color)
        }
    }




    /**
     * Sets the selection highlight colour on every API level. The cursor and handle tinting only
     * runs on Android 10 (API 29) and above, where these setters exist.
     */
    fun tintEditTextSelection(primary: Int, vararg arrayEditText: EditText) {
        for (editText in arrayEditText) {
            editText.highlightColor = primary
            // 兼容Android 10及以上版本（API 29+）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 设置新的光标（宽度为2dp）
                editText.textCursorDrawable = createDotDrawable(primary)

                // Each handle drawable is read, tinted, and then set back so the EditText uses the
                // tinted copy. A null handle is skipped.
                val dra1 = editText.textSelectHandle
                val dra2 = editText.textSelectHandleLeft
                val dra3 = editText.textSelectHandleRight
                if (dra1 != null) {
                    tintDrawables(primary, dra1)
                    editText.textSelectHandle = dra1
                }
                if (dra2 != null) {
                    tintDrawables(primary, dra2)
                    editText.textSelectHandleLeft = dra2
                }
                if (dra3 != null) {
                    tintDrawables(primary, dra3)
                    editText.textSelectHandleRight = dra3
                }

            }
        }
    }


    // 创建光标Drawable
    fun createDotDrawable(color: Int): GradientDrawable {
        // The width is fixed at 2dp. The height is passed as the MATCH_PARENT constant.
        return GradientDrawable().apply {
            setColor(color)
            setSize(
                SizeUtils.dp2px(2f),
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    // A round background of the given colour
    fun createBackgroundDrawable(color: Int): GradientDrawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(color)
    }

    fun setToggleIcon(iv: ImageView) {
        // Chinese locales get the install icon and every other locale gets the uninstall icon.
        val isZH = SpHelper.isSimplifiedChinese()
        val resId = if (isZH)
            R.mipmap.training_list_install_icon
        else
            R.mipmap.training_list_uninstall_icon
        iv.setImageResource(resId)
    }

    fun tintImageViews(primary: Int, vararg iv: ImageView) {
        for (v: ImageView in iv) {
            // ImageView.setColorFilter(int) applies the colour with SRC_ATOP over the image's
            // opaque pixels.
            v.setColorFilter(primary)
        }
    }

    fun setAlternateToggleIcon(iv: ImageView) {
        val isZH = SpHelper.isSimplifiedChinese()
        // Picks the play icon for Simplified Chinese and the pause icon otherwise. The result
        // depends on locale only, not on playback state.
        val resId = if (isZH)
            R.mipmap.video_play_icon
        else
            R.mipmap.video_pause_icon
        iv.setImageResource(resId)
    }

    // 设置标题文本大小
    fun setTitleTextSize(vararg tvTitles: TextView) {
        for (tvTitle in tvTitles) {
            // Chinese titles use 12sp and keep their layout height. All other languages use 10sp
            // and a fixed 24dp height.
            val isSimplifiedChinese = SpHelper.isChineseLanguage()
            tvTitle.textSize = if (isSimplifiedChinese) 12F else 10F
            if (isSimplifiedChinese) continue
            val params = (tvTitle.layoutParams)
            // Modifies the existing layout params, so the view must already be attached to layout
            // params.
            params.height = SizeUtils.dp2px(24f)
            tvTitle.layoutParams = params
        }
    }

    fun tintIndeterminateProgress(primary: Int, vararg pb: ProgressBar) {
        val color = ColorStateList.valueOf(primary)
        for (p: ProgressBar in pb) {
            // Only the indeterminate drawable is tinted. Determinate progress keeps its own
            // colours.
            p.indeterminateTintList = color
        }
    }


    fun setSkipUnitVisibility(tvSkipUnit: TextView) {
        val isZH = SpHelper.isSimplifiedChinese()
        // Outside Simplified Chinese the label is GONE and its text is left as it was.
        val visibility = if (isZH) View.VISIBLE else View.GONE
        tvSkipUnit.visibility = visibility
        if (isZH) {
            tvSkipUnit.text = StringResUtils.getTranslatedString(R.string.common_times)
        }
    }

    fun styleSwitchButtons(primary: Int, vararg views: SwitchButton) {
        for (v: SwitchButton in views) {
            // The thumb is always white. The back colour comes from the library's helper, which
            // mixes the primary tint with a #D9D9D9 grey.
            v.setThumbColorRes(R.color.white)
            v.backColor = ColorUtils.generateBackColorWithTintAndBackColor(
                primary, Color.parseColor("#D9D9D9")
            )
        }
    }

    fun setTextColors(color: Int, vararg views: TextView) {
        for (view: TextView in views) {
            view.setTextColor(color)
        }
    }

    /**
     * Shows the count as plain digits next to the translated "times" unit.
     */
    fun setCountValue(count: Int, tvValue: TextView, tvUnit: TextView) {
        val value = count.toString()
        val unit = StringResUtils.getTranslatedString(R.string.system_times)
        tvValue.text = value
        tvUnit.text = unit
    }

    fun setDurationValue(time: Int, tvValue: TextView, tvUnit: TextView) {
        var value: String
        var unit: String
        // Values of 60 and above are shown in minutes. Smaller values are shown in seconds as
        // given.
        if (time >= 60) {
            val minutes = time / 60
            val remainder = time % 60
            // A partial minute rounds up: 125 gives 2 and remainder 5, so "3". 120 shows "2" and
            // 59 shows "59" seconds.
            value = if (remainder != 0) {
                (minutes + 1).toString()
            } else {
                minutes.toString()
            }
            unit = StringResUtils.getTranslatedString(R.string.common_minute)
        } else {
            value = time.toString()
            unit = StringResUtils.getTranslatedString(R.string.system_second)
        }
        tvValue.text = value
        tvUnit.text = unit
    }

    fun setBoldText(isBold: Boolean, vararg textViews: TextView) {
        // The style is derived from each view's current typeface, so the family is kept and only
        // bold/normal changes.
        val typeface = if (isBold) Typeface.BOLD else Typeface.NORMAL
        for (tv: TextView in textViews) {
            if (tv.paint != null) {
                // Only the paint's typeface is replaced, not the TextView's own typeface field.
                tv.paint.setTypeface(Typeface.create(tv.typeface, typeface))
                // Reassigning the same text makes the view lay out and redraw with the changed
                // paint.
                tv.text = tv.text
            }
        }
    }


    fun tintCompoundDrawables(tv: RadioButton, color: Int) {
        val drawables = tv.compoundDrawables
        for (drawable: Drawable? in drawables) {
            // `color` is a colour resource id, resolved through the view's context. SRC_IN
            // recolours every non-null compound drawable (left, top, right, bottom), and empty
            // slots are skipped.
            drawable?.colorFilter =
                PorterDuffColorFilter(ContextCompat.getColor(tv.context, color), PorterDuff.Mode.SRC_IN)
        }
    }

    // 创建垂直渐变（半透明color到透明）
    fun createShadowGradient(color: Int): GradientDrawable {
        // The top stop is the colour at alpha 140 (0.55 * 255 truncated), and the colour's own
        // alpha is discarded. The bottom stop is fully transparent.
        val gradientColors = intArrayOf(withAlpha(0.55f, color), Color.TRANSPARENT)
        return GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            gradientColors
        )
    }

    fun setHeightByScreenRatio(view: View, width: Int, height: Int) {
        // The app screen width is the base. The view's height becomes screen width * height /
        // width.
        val w = ScreenUtils.getAppScreenWidth()
        setAspectHeight(view, w, width, height)
    }

    fun getThemePrimaryColor(context: Context): Int {
        val attrs = intArrayOf(android.R.attr.colorPrimary)
        val ta: TypedArray = context.theme.obtainStyledAttributes(attrs)
        // Falls back to 0 (transparent) when the theme doesn't define colorPrimary. The TypedArray
        // is recycled before returning.
        val color = ta.getColor(0, 0)
        ta.recycle()
        return color
    }

    fun setAspectHeight(
        view: View,
        width: Int,
        alignIndex: Int,
        relativeIndex: Int
    ) {
        // Any zero or negative input leaves the layout unchanged, which also avoids dividing by
        // zero.
        if (width <= 0 || alignIndex <= 0 || relativeIndex <= 0) return
        val params = view.layoutParams
        // Example: width 1080 with alignIndex 16 and relativeIndex 9 gives 1080 * 9 / 16 = 607.5,
        // which truncates to 607.
        params.height = (width.toFloat() * relativeIndex / alignIndex).toInt()
        view.layoutParams = params
    }



    @Suppress("DEPRECATION")
    fun tintDrawableResource(color: Int, background: Int): Drawable  {
        // mutate() stops the colour filter from altering the shared, cached drawable state for
        // other users of the same resource.
        val drawable = BaseApplication.INSTANCE.resources.getDrawable(background).mutate()
        // API 29+ uses BlendMode.COLOR. Older versions use PorterDuff OVERLAY instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val filter =
                BlendModeColorFilter(
                    color,
                    BlendMode.COLOR
                )
            drawable.colorFilter = filter
        } else {
            val filter =
                PorterDuffColorFilter(color, PorterDuff.Mode.OVERLAY)
            drawable.colorFilter = filter
        }
        return drawable
    }

    fun withAlpha(alpha: Float, color: Int): Int {
        // The alpha is clamped to 0..255, e.g. 0.55 gives 140 and 1.5 gives 255.
        val alphaInt = (255 * alpha).toInt().coerceIn(0, 255)
        // The colour's RGB is kept and its alpha byte is replaced, so 0xFF336699 at 0.55 becomes
        // 0x8C336699.
        return (alphaInt shl 24) or (color and 0xFFFFFF)
    }

    fun setLayoutSize(
        view: View,
        width: Int,
        height: Int
    ) {
        val params = view.layoutParams
        // A value of -1 means "leave unchanged". Because MATCH_PARENT is also -1, it cannot be
        // applied through this method.
        if (width != -1) {
            params.width = width
        }
        if (height != -1) {
            params.height = height
        }
        view.layoutParams = params
    }

    // 创建垂直渐变
    fun createVerticalGradient(startColor: Int, endColor: Int): GradientDrawable {
        return GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(startColor, endColor)
        )
    }


    fun setMargins(
        view: View,
        marginTop: Int,
        marginBottom: Int,
        marginLeft: Int,
        marginRight: Int
    ) {
        // The view must sit in a parent that supplies LinearLayoutCompat.LayoutParams, or this
        // cast throws.
        val params = view.layoutParams as LinearLayoutCompat.LayoutParams
        // Each margin set to -1 keeps its current value.
        if (marginTop != -1) {
            params.topMargin = marginTop
        }
        if (marginBottom != -1) {
            params.bottomMargin = marginBottom
        }
        if (marginLeft != -1) {
            params.leftMargin = marginLeft
        }
        if (marginRight != -1) {
            params.rightMargin = marginRight
        }
        view.layoutParams = params
    }


    // 创建水平渐变
    fun createHorizontalGradient(startColor: Int, endColor: Int): GradientDrawable {
        return GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(startColor, endColor)
        )
    }



    fun applyRoundOutline(cornerRadiusDp: Float, vararg views: View) {
        for (view in views) {
            // Each view gets its own outline provider built from the same radius.
            view.outlineProvider = RoundOutlineProvider(cornerRadiusDp)
            // clipToOutline makes the content, not just the shadow, follow the outline.
            view.clipToOutline = true
        }
    }


    // 创建水平渐变（两端透明，中间color）
    fun createHorizontalFadeGradient(color: Int): GradientDrawable {
        // The alphas are 0, 178 (0.7 * 255 truncated) and 0, so the colour peaks in the middle and
        // fades to clear at both ends.
        return GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(
                withAlpha(0.0f, color),
                withAlpha(0.7f, color),
                withAlpha(0.0f, color)
            )
        )
    }

    // 设置背景和透明度
    fun setBackgroundWithDimAlpha(drawable: Drawable, vararg views: View) {
        for (view in views) {
            view.background = drawable
            // Alpha applies to the whole view, including any children, at 30% opacity.
            view.alpha = 0.30f
        }
    }

    fun applyOvalOutline(cornerRadiusDp: Float, vararg views: View) {
        for (view in views) {
            view.outlineProvider = OvalOutlineProvider(cornerRadiusDp)
            view.clipToOutline = true
        }
    }

    /**
     * Gives the same filled oval as createBackgroundDrawable.
     */
    fun createCircleDrawable(color: Int): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
        }
    }

    @Suppress("DEPRECATION")
    fun createTintedRoundBitmapDrawable(drawableId: Int, color: Int): Drawable {
        val res = BaseApplication.INSTANCE.resources
        // The copy gives an ARGB_8888 source for the shader. Drawing goes to a separate
        // transparent bitmap, so pixels outside the ellipse stay clear.
        val circleImage = BitmapFactory.decodeResource(res, drawableId)
            .copy(Bitmap.Config.ARGB_8888, true)
        // The result is the same size as the decoded image.
        val roundImage = Bitmap.createBitmap(
            circleImage.width,
            circleImage.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(roundImage)

        // 1. 创建圆形裁剪 Paint
        val paint = Paint().apply {
            isAntiAlias = true
        }
        // 2. 创建位图 Shader
        val shader = BitmapShader(
            circleImage,
            Shader.TileMode.CLAMP,
            Shader.TileMode.CLAMP
        )
        paint.shader = shader
        val rectF = RectF(
            0f,
            0f,
            canvas.width.toFloat() - 0f,
            canvas.height.toFloat() - 0f
        )
        // Using half the width and half the height as radii turns the rectangle into an ellipse,
        // e.g. a 100x100 image with radii 50 becomes a circle.
        canvas.drawRoundRect(rectF, canvas.width / 2f, canvas.height / 2f, paint)
        // 3. 应用染色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val filter =
                BlendModeColorFilter(
                    color,
                    BlendMode.COLOR
                )
            // The filter is set after the first draw, so only the second pass is tinted.
            paint.colorFilter = filter
        } else {
            val filter =
                PorterDuffColorFilter(color, PorterDuff.Mode.OVERLAY)
            paint.colorFilter = filter
        }
        // The second pass draws the tinted ellipse over the untinted one with normal source-over
        // blending.
        canvas.drawRoundRect(rectF, canvas.width / 2f, canvas.height / 2f, paint)
        // Wraps the round bitmap with the app resources so density is taken into account.
        return BitmapDrawable(BaseApplication.INSTANCE.resources, roundImage)
    }

    // 创建描边 + 背景填充的圆形 Drawable
    fun createCircleStrokeDrawable(
        strokeColor: Int,
        fillColor: Int,
        strokeWidthDp: Int
    ): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(fillColor)
            setStroke(strokeWidthDp, strokeColor)
        }
    }

    fun loadScaledBitmap(
        context: Context,
        drawableId: Int,
        parentWidth: Int
    ): Bitmap? {
        // The mutable ARGB_8888 copy is what scaleBitmap receives and recycles.
        val bmp = BitmapFactory
            .decodeResource(context.resources, drawableId)
            .copy(Bitmap.Config.ARGB_8888, true)

        // The scale makes the bitmap's width match parentWidth, e.g. 1080 wide into 540 gives 0.5,
        // and the height scales by the same ratio.
        val scaleRatio = parentWidth.toFloat() / bmp.width
        return scaleBitmap(bmp, scaleRatio)
    }

    fun createRoundedBitmap(drawableId: Int, cornerRadius: Float): Bitmap {
        // Draws the decoded image through a mask so that only its bottom corners are rounded, with
        // the radius in px.
        val bitmap = BitmapFactory.decodeResource(BaseApplication.INSTANCE.resources, drawableId)

        // 创建新的 Bitmap 用于绘制圆角图片
        val roundedBitmap = Bitmap.createBitmap(
            bitmap.width,
            bitmap.height,
            Bitmap.Config.ARGB_8888
        )

        // 创建一个带有圆角的矩形区域
        val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        val src = Rect(0, 0, bitmap.width, bitmap.height)
        val paint = Paint().apply {
            isAntiAlias = true
        }

        // 设置裁剪区域为圆角矩形
        val canvas = Canvas(roundedBitmap).apply {
            drawRoundRect(rect, cornerRadius, cornerRadius, paint)

            // 顶部两角不做圆角处理
            drawRect(0f, 0f, cornerRadius, cornerRadius, paint)
            // Together with the square at the top-left, this square fills the top-right corner of
            // the mask, so both top corners stay square.
            drawRect(
                width - cornerRadius,
                0f,
                width.toFloat(),
                cornerRadius,
                paint
            )
        }

        // 设置绘制模式为只在圆角区域绘制
        paint.xfermode =
            PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // With SRC_IN, bitmap pixels appear only where the mask is opaque. Using the same rect for
        // source and destination copies pixels 1:1.
        canvas.drawBitmap(bitmap, src, src, paint)

        return roundedBitmap
    }

    /**
     * Rounds all four corners by the given px radius.
     */
    fun createRoundedDrawable(color: Int, cornerRadiusPx: Int): GradientDrawable {
        return GradientDrawable().apply {
            setColor(color)
            cornerRadius = cornerRadiusPx.toFloat()
        }
    }

    fun createBottomRoundedDrawable(color: Int, cornerRadiusPx: Int): GradientDrawable {
        return GradientDrawable().apply {
            setColor(color)
            // cornerRadii pairs go top-left, top-right, bottom-right, bottom-left. Here only the
            // bottom two corners are rounded.
            cornerRadii = floatArrayOf(
                0f, 0f,
                0f, 0f,
                cornerRadiusPx.toFloat(), cornerRadiusPx.toFloat(),
                cornerRadiusPx.toFloat(), cornerRadiusPx.toFloat()
            )
        }
    }

    fun createLeftRoundedDrawable(color: Int, cornerRadiusPx: Int): GradientDrawable {
        return GradientDrawable().apply {
            setColor(color)
            // Rounds the top-left and bottom-left corners.
            cornerRadii = floatArrayOf(
                cornerRadiusPx.toFloat(), cornerRadiusPx.toFloat(),
                0f, 0f,
                0f, 0f,
                cornerRadiusPx.toFloat(), cornerRadiusPx.toFloat()
            )
        }
    }

    fun createDiagonalRoundedDrawable(color: Int, cornerRadiusPx: Int): GradientDrawable {
        return GradientDrawable().apply {
            setColor(color)
            // Rounds the top-left and bottom-right corners.
            cornerRadii = floatArrayOf(
                cornerRadiusPx.toFloat(), cornerRadiusPx.toFloat(),
                0f, 0f,
                cornerRadiusPx.toFloat(), cornerRadiusPx.toFloat(),
                0f, 0f
            )
        }
    }

    fun createRightRoundedDrawable(color: Int, cornerRadiusPx: Int): GradientDrawable {
        return GradientDrawable().apply {
            setColor(color)
            // Rounds the top-right and bottom-right corners.
            cornerRadii = floatArrayOf(
                0f, 0f,
                cornerRadiusPx.toFloat(), cornerRadiusPx.toFloat(),
                cornerRadiusPx.toFloat(), cornerRadiusPx.toFloat(),
                0f, 0f
            )
        }
    }

    fun createAntiDiagonalRoundedDrawable(color: Int, radius: Int): GradientDrawable {
        return GradientDrawable().apply {
            setColor(color)
            // Rounds the top-right and bottom-left corners.
            cornerRadii = floatArrayOf(
                0f, 0f,
                radius.toFloat(), radius.toFloat(),
                0f, 0f,
                radius.toFloat(), radius.toFloat()
            )
        }
    }

    fun createTopRoundedDrawable(color: Int, cornerRadiusPx: Int): GradientDrawable {
        return GradientDrawable().apply {
            setColor(color)
            // Rounds the top-left and top-right corners.
            cornerRadii = floatArrayOf(
                cornerRadiusPx.toFloat(), cornerRadiusPx.toFloat(),
                cornerRadiusPx.toFloat(), cornerRadiusPx.toFloat(),
                0f, 0f,
                0f, 0f
            )
        }
    }

    fun createGradientRightRoundedDrawable(
        startColor: Int,
        endColor: Int,
        cornerRadiusPx: Int
    ): GradientDrawable {
        return GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(startColor, endColor)
        ).apply {
            // The left-to-right gradient uses the same right-side rounding as
            // createRightRoundedDrawable.
            cornerRadii = floatArrayOf(
                0f, 0f,
                cornerRadiusPx.toFloat(), cornerRadiusPx.toFloat(),
                cornerRadiusPx.toFloat(), cornerRadiusPx.toFloat(),
                0f, 0f
            )
        }
    }


    fun createStrokedRoundedDrawable(
        fillColor: Int,
        cornerRadiusPx: Int,
        strokeWidthPx: Int,
        strokeColor: Int
    ): GradientDrawable {
        return GradientDrawable().apply {
            setColor(fillColor)
            cornerRadius = cornerRadiusPx.toFloat()
            // The stroke is drawn on the shape's edge, on top of the fill.
            setStroke(strokeWidthPx, strokeColor)
        }
    }

    fun createStrokeOnlyDrawable(
        color: Int,
        radius: Int,
        strokeWidth: Int
    ): GradientDrawable {
        return GradientDrawable().apply {
            // With a transparent fill, only the stroke outline shows.
            setColor(Color.TRANSPARENT) // 无填充背景
            cornerRadius = radius.toFloat()
            setStroke(strokeWidth, color)
        }
    }

    fun createStrokedDrawable(
        strokeColor: Int,
        fillColor: Int,
        cornerRadius: Float,
        strokeWidth: Int
    ): GradientDrawable {
        // The radius is used as given, in px, with no dp conversion.
        return GradientDrawable().apply {
            setColor(fillColor)
            setStroke(strokeWidth, strokeColor)
            this.cornerRadius = cornerRadius
        }
    }

     /**
      * Sets up the drawer for a non-rest phase, so the adapter's rest flag is false.
      */
     fun initFixedTrainingDrawer(strActivityName: String, drawer_layout: DrawerLayout, tv_train_list_title: TextView, rcy_training_stage: RecyclerView, ll_right: LinearLayoutCompat, trainingManager: TrainingManager) {
        setupFixedTrainingDrawer(strActivityName, false, drawer_layout, tv_train_list_title, rcy_training_stage, ll_right, trainingManager)
    }
     fun    setupFixedTrainingDrawer(strActivityName: String, isRest: Boolean, drawer_layout: DrawerLayout, tv_train_list_title: TextView, rcy_training_stage: RecyclerView, ll_right: LinearLayoutCompat, trainingManager: TrainingManager){
             // Nothing is set up when the activity name is empty.
             if (!TextUtils.isEmpty(strActivityName)) {
                 drawer_layout.setScrimColor(Color.TRANSPARENT)
                 drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                 tv_train_list_title.text = StringResUtils.getTranslatedString(R.string.diy_list)
                 val listFixedRound = trainingManager.rounds
                 val skipFixedStageInTrainAdapter = SkipFixedTrainingStageInTrainAdapter(listFixedRound)
                 skipFixedStageInTrainAdapter.setHighlightPosition(trainingManager.roundIndex)
                 // The rest state is shown only in a rest phase and only when planMode isn't 4.
                 // The adapter highlights the manager's current round index.
                 skipFixedStageInTrainAdapter.setRest(isRest && trainingManager.planMode != 4)
                 skipFixedStageInTrainAdapter.setMode(trainingManager.planMode)
                 rcy_training_stage.adapter = skipFixedStageInTrainAdapter
                 // Each call registers another drawer listener, so repeated calls on the same
                 // drawer accumulate listeners.
                 drawer_layout.addDrawerListener(
                     FixedTrainingDrawerListener(
                         strActivityName,
                         rcy_training_stage,
                         trainingManager,
                         drawer_layout,
                         ll_right
                     )
                 )
                 // When the manager allows it, the drawer is toggled open at once. A global layout
                 // listener on the list is then handed the manager after layout.
                 if (trainingManager.isDrawerOpenEnabled) {
                     toggleDrawer(drawer_layout, ll_right)
                     val viewTreeObserver = rcy_training_stage.viewTreeObserver
                     viewTreeObserver.addOnGlobalLayoutListener(
                         FixedTrainingLayoutListener(
                             rcy_training_stage,
                             trainingManager
                         )
                     )
                 }
             }

    }

}
