/*
 * Applies a language picked by an integer code to a context through LocaleUtils, then wraps that
 * same context.
 */
package app.picker;

import app.locale.LocaleUtils;

import android.content.Context;
import android.content.ContextWrapper;

public class LocaleContextWrapper extends ContextWrapper {
    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, int localeCode) {
        LocaleUtils.applyLanguage(context, localeCode);
        return new LocaleContextWrapper(context);
    }
}
