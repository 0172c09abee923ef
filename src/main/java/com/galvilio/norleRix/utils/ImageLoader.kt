package com.galvilio.norleRix.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication

/**
 * The app's image loading, through Glide: remote images into views, round avatars that fall back
 * to a plain round placeholder in the user's colour, device logos from the icon list the config
 * call saved (SpHelper "DEVICE_LOGO_LIST_JSON"), and warming the cache for lists of images.
 */
object ImageLoader {

    /** Placeholder colours of an avatar without a photo: sex 0 is a man, any other value a woman. */
    private const val AVATAR_MAN = 0xFF4A90E2.toInt()
    private const val AVATAR_WOMAN = 0xFFE86A92.toInt()
    private const val DEVICE_PLACEHOLDER = 0xFFB0BEC5.toInt()

    @JvmStatic
    fun loadImage(url: String?, iv: ImageView) {
        Glide.with(iv).load(url).into(iv)
    }

    @JvmStatic
    fun loadImage(context: Context, url: String?, iv: ImageView) {
        Glide.with(context).load(url).into(iv)
    }

    /** The remote picture when a path is given, else the app's drawable (a fixed training's picture). */
    @JvmStatic
    fun loadImage(context: Context, url: String?, resId: Int, iv: ImageView) {
        if (url.isNullOrEmpty()) Glide.with(context).load(resId).into(iv) else loadImage(context, url, iv)
    }

    /** A medal's art; without an address (or when it fails) the not-got medal art shows instead. */
    @JvmStatic
    fun loadMedal(url: String?, iv: ImageView) {
        Glide.with(iv).load(if (url.isNullOrEmpty()) null else url)
            .apply(RequestOptions().error(R.drawable.achviment_medal_none_img)).into(iv)
    }

    @JvmStatic
    fun load(url: String?, iv: ImageView) = loadImage(url, iv)

    @JvmStatic
    fun load(context: Context, url: String?, iv: ImageView) = loadImage(context, url, iv)

    @JvmStatic
    fun display(url: String?, iv: ImageView) = loadImage(url, iv)

    @JvmStatic
    fun showImage(url: String?, iv: ImageView) = loadImage(url, iv)

    @JvmStatic
    fun loadImageInto(url: String?, iv: ImageView) = loadImage(url, iv)

    /** A drawable resource of the app (course category icons). */
    @JvmStatic
    fun loadIcon(resId: Int, iv: ImageView) {
        Glide.with(iv).load(resId).into(iv)
    }

    /** Loads the image as a bitmap into the view; the listener sees the bitmap first. */
    @JvmStatic
    fun loadBitmap(url: String?, iv: ImageView, listener: RequestListener<Bitmap>) {
        Glide.with(iv).asBitmap().load(url).listener(listener).into(iv)
    }

    @JvmStatic
    fun loadAvatar(context: Context, url: String?, iv: ImageView, sex: Int) =
        loadAvatar(context, url, iv, sex, if (sex == 0) AVATAR_MAN else AVATAR_WOMAN)

    /** A round avatar; without a photo (or when it fails) a round placeholder in [color] shows. */
    @JvmStatic
    fun loadAvatar(context: Context, url: String?, iv: ImageView, sex: Int, color: Int) {
        val placeholder = roundPlaceholder(color)
        Glide.with(context).load(if (url.isNullOrEmpty()) null else url)
            .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder).fallback(placeholder))
            .into(iv)
    }

    /** The logo the server lists for the device's name, or a plain placeholder when it lists none. */
    @JvmStatic
    fun loadDeviceIcon(context: Context, iv: ImageView, type: Int, deviceTag: Int, name: String?) {
        val url = SpHelper.getDeviceLogoByKey(name ?: "")
        val placeholder = roundPlaceholder(DEVICE_PLACEHOLDER)
        LogHelper.logInfo("ImageLoader", "device logo type=$type tag=$deviceTag name=$name url=$url")
        Glide.with(context).load(if (url.isEmpty()) null else url)
            .apply(RequestOptions().placeholder(placeholder).error(placeholder).fallback(placeholder))
            .into(iv)
    }

    @JvmStatic
    fun setDeviceIcon(context: Context, iv: ImageView, type: Int, deviceTag: Int, name: String?) =
        loadDeviceIcon(context, iv, type, deviceTag, name)

    @JvmStatic
    fun loadDeviceLogo(context: Context, iv: ImageView, type: Int, deviceTag: Int, name: String?) =
        loadDeviceIcon(context, iv, type, deviceTag, name)

    /** Fetches the images into Glide's cache so the screens that show them later need not wait. */
    @JvmStatic
    fun preloadImages(urls: List<String?>) {
        val glide = Glide.with(BaseApplication.INSTANCE)
        for (url in urls) {
            if (!url.isNullOrEmpty()) glide.load(url).preload()
        }
    }

    @JvmStatic
    fun preload(urls: List<String?>) = preloadImages(urls)

    private fun roundPlaceholder(color: Int): Drawable = GradientDrawable().apply {
        setSize(96, 96) // circle views draw it into a bitmap of this size
        shape = GradientDrawable.OVAL
        setColor(if (color == 0) Color.LTGRAY else color)
    }
}
