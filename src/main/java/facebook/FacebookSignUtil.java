/*
 * Computes a Base64 SHA digest over each signing certificate of the running app's package, logs
 * each one, and returns a digest string.
 */
package facebook;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FacebookSignUtil {
	public static String getSignatureHash(Context context) {
		Signature[] sigs;
		String hashKeyStores = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			sigs = info.signatures;
			// Each pass overwrites the result, so with several signatures only the last is
			// returned. If the lookup fails, the initial value is returned.
			for (Signature sig : sigs) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(sig.toByteArray());
				// Base64.DEFAULT wraps lines and ends the string with a newline.
				hashKeyStores = Base64.encodeToString(md.digest(), Base64.DEFAULT);

				Log.d("FacebookSignUnit", "facebook hash散列:" + hashKeyStores);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("FacebookSignUnit", "facebook hash散列 NameNotFoundException:" + e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			Log.d("FacebookSignUnit", "facebook hash散列 NoSuchAlgorithmException" + e.getMessage());
		}

		return hashKeyStores;
	}
}
