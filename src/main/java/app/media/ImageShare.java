/*
 * Prepares a bitmap for sharing with other apps and opens the system share chooser. saveAndGetUri
 * writes the bitmap as a JPEG into a cache subfolder and turns that file into a URI string.
 * shareImage takes that string back, parses it, and sends it with read permission granted. The
 * cache subfolder is emptied on every save, so only the latest image is kept there.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.FileUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.StringResUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageShare {

    public static String getShareUri(Context context, File imageFile) {
        if (imageFile == null || !imageFile.exists()) {
            return null;
        }
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, "com.galvilio.norleRix.fileprovider", imageFile) : Uri.fromFile(imageFile);
        return uri.toString();
    }

    public static String saveAndGetUri(Activity context, Bitmap bitmap) {
        File file = saveToCacheFile(context, bitmap);
        return getShareUri(context, file);
    }

    public static File saveToCacheFile(Context context, Bitmap bitmap) {

        File dirFile = new File(context.getCacheDir(), "images/");
        // Emptying the folder first drops earlier images, so a URI handed out by an earlier call
        // then points to a deleted file.
        if (dirFile.exists() && dirFile.isDirectory()) {
            FileUtils.deleteAllInDir(dirFile);
        }

        if (!dirFile.exists()) {
            // mkdir creates only the last level, which is enough because getCacheDir returns an
            // existing directory.
            dirFile.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File imageFile = new File(dirFile, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    public static void shareImage(Activity context, String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        Uri uri = Uri.parse(imagePath);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Without this flag the receiving app could not open a FileProvider content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setDataAndType(uri, context.getContentResolver().getType(uri));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivityForResult(Intent.createChooser(shareIntent, StringResUtils.INSTANCE.getTranslatedString(R.string.share)), 9983);
    }
}
