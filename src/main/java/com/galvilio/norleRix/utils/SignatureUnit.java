package com.galvilio.norleRix.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * APP签名的验证
 */
public class SignatureUnit {
    /**
     * Fingerprints are stored as 40 uppercase hex characters, the form getAppSha1 produces.
     */
    private final static String SHA1_1_LOCAL = "7039E03B97B295CCD37B34406E80FB84BCC0E383";
    private final static String SHA1_1_GOOGLE_PLAY = "5CCBEFADFF1A7F883FCC90D0132B83D72C654AFC";

    /**
     * True only when the first signing certificate's SHA-1 equals one of the two stored
     * fingerprints. A failed lookup gives null here, which counts as no match.
     */
    public static boolean isAppCorrectSignature(Context pctx) {
        boolean bAppCorrectSignature = false;

        String sAppSha1 = getAppSha1(pctx);
        if (TextUtils.isEmpty(sAppSha1))
            return bAppCorrectSignature;

        if (sAppSha1.equals(SHA1_1_LOCAL)) {
            bAppCorrectSignature = true;
        }
        else if (sAppSha1.equals(SHA1_1_GOOGLE_PLAY))
            bAppCorrectSignature = true;

        return bAppCorrectSignature;
    }

    private static String getAppSha1(Context pctx) {
        String value = null;
        try {
            PackageInfo info = pctx.getPackageManager().getPackageInfo(pctx.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            byte[] publicKey = MessageDigest.getInstance("SHA1").digest(cert);
            StringBuffer strbuf = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF keeps a byte like -1 as "FF" rather than "FFFFFFFF". Single
                // digits get a leading zero so each of the 20 bytes adds exactly two characters.
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1) strbuf.append("0");
                strbuf.append(appendString);
            }
            value = strbuf.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Null when the package lookup or the digest fails.
        return value;
    }
}
