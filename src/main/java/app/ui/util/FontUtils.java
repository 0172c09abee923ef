/*
 * Applies asset fonts to text views in three ways: by an explicit font file name, with a shared
 * default typeface, or by walking a view tree in which tags name the font files. Tags pass
 * downward, so a group's tag becomes the font for children that have no tag of their own.
 * createTypeface loads from the SdkManager context's assets, while applyFont uses the view's own
 * context.
 */
package app.ui.util;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.manager2.SdkManager;

import java.util.Locale;

public abstract class FontUtils {

    /**
     * Must be assigned before setFont is used, because setFont passes it to setTypeface as it is.
     */
    public static Typeface defaultTypeface;

    static public Typeface createTypeface(String paramString) {
        return Typeface.createFromAsset(SdkManager.getContext()
                .getAssets(), paramString);
    }

    static public void applyFont(View paramView, String paramString) {
        // EditText and Button both extend TextView, so the cast below holds for every accepted
        // view. Names without ".otf" or ".ttf" are ignored.
        if ((paramView instanceof TextView) || (paramView instanceof EditText)
                || (paramView instanceof Button)) {
            // Case-insensitive check, so names with ".otf" or ".ttf" in any letter case are
            // accepted.
            if ((!TextUtils.isEmpty(paramString))
                    && ((paramString.toLowerCase(Locale.ROOT).contains(".otf"))
                            || (paramString.toLowerCase(Locale.ROOT).contains(".ttf")))) {
                ((TextView) paramView).setTypeface(Typeface
                        .createFromAsset(paramView.getContext().getAssets(),
                                paramString));
            }
        }
    }

    static public void setFont(View paramView) {
        if ((paramView instanceof TextView) || (paramView instanceof EditText)
                || (paramView instanceof Button)) {
            ((TextView) paramView).setTypeface(defaultTypeface);
        }
    }

    /**
     * paramObject is the inherited font name, and a non-null tag on paramView overrides it for
     * that view and its subtree. Example: in a group tagged "a.ttf", a TextView tagged "b.otf"
     * gets b.otf and an untagged TextView gets a.ttf.
     */
    static public void applyFontToChildren(View paramView, Object paramObject) {
        if (paramView != null) {
            Object localObject = paramView.getTag();
            if (localObject != null)
                paramObject = localObject;
            if ((paramView instanceof ViewGroup)) {
                ViewGroup localViewGroup = (ViewGroup) paramView;
                for (int i = 0; i < localViewGroup.getChildCount(); i++) {
                    View child = localViewGroup.getChildAt(i);
                    // Text views use their own tag or else the inherited name. Nested groups
                    // recurse with the inherited name and read their own tag on entry, and other
                    // views are skipped.
                    if ((child instanceof TextView)) {
                        if (child.getTag() == null)
                            localObject = paramObject;
                        else
                            localObject = child.getTag();
                        if (localObject != null)
                            applyFont(child, localObject.toString());
                    } else if ((child instanceof ViewGroup))
                        applyFontToChildren(child, paramObject);
                }
            } else {
                // A leaf with no tag and no inherited name gets no font.
                if (paramObject == null)
                    return;
                if ((paramView instanceof TextView))
                    applyFont(paramView, paramObject.toString());
            }
        }
    }

    static public void setFontByTag(View paramView) {
        // Starts with no inherited name, so only the tags found in the tree choose fonts.
        applyFontToChildren(paramView, null);
    }

}
