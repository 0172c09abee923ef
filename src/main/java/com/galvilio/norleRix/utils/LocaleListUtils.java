/*
 * Wraps an array of locales into a LocaleList, keeping their given order as priority.
 */
package com.galvilio.norleRix.utils;

import android.os.LocaleList;

import java.util.Locale;

public abstract class LocaleListUtils {
    public static LocaleList createLocaleList(Locale[] locales) {
        return new LocaleList(locales);
    }
}
