/*
 * Groups stateless Android helpers: dp-to-pixel conversion, a depth-first walk of a view tree and
 * a filter for its EditText fields, an MD5 digest of a file written in a chosen radix, a bounded
 * random integer, screen size from ResourceUtils, and a check for an active network. findEditTexts
 * builds on getAllChildViews, and the other methods stand alone.
 */
package app.ui.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class CommonUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static List findEditTexts(Activity activity) {
        List result = new ArrayList();
        View rootView = activity.getWindow().getDecorView();
        List<View> allChildViews = getAllChildViews(rootView);

        for (View child : allChildViews) {
            if (child != null && child instanceof EditText) {
                result.add((EditText)child);
            }
        }
        return result;
    }

    /**
     * Returns descendants in pre-order, with each child followed by its own subtree. The given
     * view itself is not included, and a view that is not a ViewGroup yields an empty list.
     */
    public static List getAllChildViews(View view) {
        List result = new ArrayList();
        if (view instanceof ViewGroup){
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewChild = vp.getChildAt(i);
                result.add(viewChild);
                result.addAll(getAllChildViews(viewChild));
            }
        }
        return result;
    }

    /**
     * to compute file hash (MD5), written in the given radix
     */
    public static String computeFileHash(File file, int scale) {
        if (file.isFile()) {
            MessageDigest digest = null;
            FileInputStream in = null;
            // Reading in 1024-byte chunks hashes files of any size without loading them whole.
            byte buffer[] = new byte[1024];
            int len;
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                in.close();
            } catch (Exception e) {
                // A missing algorithm or an unreadable file returns null instead of a hash, and so
                // do directories and nonexistent paths.
                e.printStackTrace();
                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            // Signum 1 makes the digest a non-negative number, so leading zero bytes vanish from
            // the text; in radix 16 the result can be shorter than 32 characters.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            return bigInt.toString(scale);
        }
        return null;
    }

    public static int randomInt(int min, int max) {
        // Both bounds are inclusive: for min 3 and max 5, random()*3 floors to 0, 1 or 2, which
        // gives 3, 4 or 5.
        return (int) (Math.floor(Math.random() * (max - min + 1)) + min);
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = ResourceUtils.getResources2().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = ResourceUtils.getResources2().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * check if network is available.
     */
    public static boolean isNetworkAvailable(Activity pActivity) {
        ConnectivityManager connectivityManager = null;
        try {
            connectivityManager = (ConnectivityManager) pActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception pE) {
            DebugLog.d("ICCommonUtil", "isNetworkAvailable  error" + pE.getMessage());
        }
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Only the currently active network is checked, and no active network means false.
            return networkInfo != null && networkInfo.isAvailable();
        }
    }

}
