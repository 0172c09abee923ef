/*
 * Writes a bitmap into the shared Pictures collection under a fixed subfolder, choosing one of two
 * paths by API level. saveImage is the entry point. On API 29 and above it goes through MediaStore
 * with a pending row that is either published or deleted. Below that it writes a JPEG file
 * directly and asks the media scanner to index it. Failures are logged and swallowed, so callers
 * get no result either way.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.galvilio.norleRix.utils.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageSaver {

    // 28以下使用
    public static void saveToPicturesFolder(Context context, Bitmap bitmap) {
        // Retrieve the publicly accessible pictures directory
        String storageDirectory = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        // The trailing separator makes no difference to File, and mkdirs creates both Pictures and
        // the subfolder in one call if either is missing.
        File appDir = new File(storageDirectory + File.separator + "NorleRix" + File.separator);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        // Create a name for the saved image
        String fileName = "Fitdays" + System.currentTimeMillis() + ".jpg";

        File file = new File(appDir, fileName);

        // A createNewFile failure is only logged, because FileOutputStream below creates the file
        // anyway, and its own IOException is what aborts the save.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                LogHelper.INSTANCE.logInfo("ImageSaveUtil", "saveImageToGalleryLow29 createNewFile:" + e.getMessage());
            }

        }
        try {
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }

            Uri uri = Uri.fromFile(file);
            // Without this broadcast the new file would not appear in gallery apps until the next
            // media scan.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

        } catch (IOException e) {
            e.printStackTrace();
            LogHelper.INSTANCE.logInfo("ImageSaveUtil", "saveImageToGalleryLow29 save bitmap:" + e.getMessage());
        }
    }


    public static void saveToMediaStore(Context mContext, Bitmap bitmap) {
        long timeMillis = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
        // The stamp has one-second resolution, so two saves within the same second produce the
        // same display name.
        String displayName = String.format("NorleRix_%s.png", simpleDateFormat.format(new Date(timeMillis)));

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "NorleRix");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, timeMillis / 1000);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, timeMillis / 1000);
        // MediaStore dates are in seconds. For timeMillis 5,000,000, DATE_ADDED is 5,000 and
        // DATE_EXPIRES is (5,000,000 + 86,400,000) / 1000 = 91,400, one day later.
        values.put(MediaStore.Images.ImageColumns.DATE_EXPIRES, (timeMillis + 24 * 60 * 60 * 1000) / 1000);
        // IS_PENDING 1 keeps the row hidden from other apps while the bytes are still being
        // written.
        values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);

        ContentResolver resolver = mContext.getContentResolver();
        Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (insertUri == null) {
            LogHelper.INSTANCE.logInfo("ImageSaveUtil", "saveImageToGalleryUp29 insert returned null");
            return;
        }

        try {
            try (OutputStream stream = resolver.openOutputStream(insertUri)) {
                boolean compressSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                if (!compressSuccess) {
                    // compress reports failure by returning false rather than throwing, so the
                    // false result is turned into an IOException to reach the cleanup path.
                    throw new IOException("Failed to compress");
                }
            }

            // Clearing first means the update touches only these two columns: IS_PENDING 0
            // publishes the image, and a null DATE_EXPIRES removes the one-day expiry set at
            // insert.
            values.clear();
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
            values.putNull(MediaStore.Images.ImageColumns.DATE_EXPIRES);
            resolver.update(insertUri, values, null, null);

        } catch (IOException e) {
            e.printStackTrace();
            // Deletes the pending row so that a partially written image does not linger.
            resolver.delete(insertUri, null, null);
            LogHelper.INSTANCE.logInfo("ImageSaveUtil", "saveImageToGalleryUp29 save bitmap:" + e.getMessage());
        }

    }

    public static void saveImage(Context mContext, Bitmap bitmap) {
        // Q is API 29, the level from which RELATIVE_PATH and IS_PENDING exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveToMediaStore(mContext,bitmap);
        } else {
            saveToPicturesFolder(mContext,bitmap);
        }
    }
}
