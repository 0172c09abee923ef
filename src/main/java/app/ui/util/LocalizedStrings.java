/*
 * Resolves a string resource by its entry name in the app's translation map first, then falls back
 * to the packaged resource.
 */
package app.ui.util;

import android.content.Context;
import android.text.TextUtils;

import app.manager2.SdkManager;
import com.galvilio.norleRix.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class LocalizedStrings {

    /** The translations the app config brought (BaseApplication.translateMap), if any. */
    public static Map getStringMap() {
        Map map = BaseApplication.INSTANCE.getTranslateMap();
        return map != null ? map : new HashMap();
    }

    public static String getString(int resId) {
        return getString(SdkManager.getContext(), resId);
    }

    public static String getString(Context context, int resId) {
        if (context == null) {
            return "";
        }
        String stringName = context.getResources().getResourceEntryName(resId);
        // The key is the resource entry name, so a string declared as "title" is looked up under
        // "title".
        String result = (String) getStringMap().get(stringName);
        if (!TextUtils.isEmpty(result)) {
            // Translations carry line breaks as the two characters backslash and n, and each pair
            // becomes a real newline.
            String LN = "\\n";
            if (result.contains(LN)) {
                result = result.replace(LN, "\n");
            }
            return result;
        }
        // Empty or missing translations fall through, and this fallback reads through SdkManager's
        // context, not the one passed in.
        return ResourceUtils.getString3(resId);
    }

}
