/*
 * Loads three font files from the app's assets on first use and applies them to any number of
 * TextViews. Each font is cached in a companion-object field, so all callers share one Typeface
 * per font. The setters go through lazy getters that read assets via BaseApplication.INSTANCE,
 * which must therefore be ready first.
 */
package com.galvilio.norleRix.utils.sound.font

import android.graphics.Typeface
import android.widget.TextView

import com.galvilio.norleRix.base.BaseApplication

/**
 * 字体的设置
 */
class FontUnit {

    /**
     * Each field stays null until its getter first runs, and this class never resets it
     * afterwards.
     */
    companion object {
        private var typefaceSupremeBold: Typeface? = null
        private var typefaceSupremeLight: Typeface? = null
        private var typefaceRoboto: Typeface? = null


        fun setTextViewsFontBold(vararg textViews: TextView) {
            for (textView in textViews) {
                textView.typeface = getTypefaceBold()
            }
        }


        fun setTextViewsFontLight(vararg textViews: TextView) {
            for (textView in textViews) {
                textView.typeface = getTypefaceLight()
            }
        }

        fun getTypefaceBold(): Typeface? {
            // The null check loads the asset once; later calls return the same cached Typeface.
            if (typefaceSupremeBold == null) {
                typefaceSupremeBold = Typeface.createFromAsset(BaseApplication.INSTANCE.assets, "font/d_dincondensed_bold.ttf")
            }
            return typefaceSupremeBold
        }

        fun getTypefaceLight(): Typeface? {
            if (typefaceSupremeLight == null) {
                typefaceSupremeLight = Typeface.createFromAsset(BaseApplication.INSTANCE.assets, "font/d_dincondensed.ttf")
            }
            return typefaceSupremeLight
        }


        fun setTextViewsFonRoboto(vararg textViews: TextView) {
            for (textView in textViews) {
                textView.typeface = getTypefaceRoboto()
            }
        }

        /**
         * Private, so the Roboto font is reachable only through setTextViewsFonRoboto.
         */
        private fun getTypefaceRoboto(): Typeface? {
            if (typefaceRoboto == null) {
                typefaceRoboto = Typeface.createFromAsset(BaseApplication.INSTANCE.assets, "font/roboto_medium.ttf")
            }
            return typefaceRoboto
        }


    }
}
