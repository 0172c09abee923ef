/*
 * Copies an existing video file into the shared Pictures collection under a fixed album subfolder
 * and reports success as a boolean. saveVideo checks that the source exists and then branches by
 * API level. Below 29 it requires WRITE_EXTERNAL_STORAGE, copies the bytes into a public file, and
 * runs a media scan. From 29 it inserts a MediaStore row built by buildVideoValues and streams the
 * file into it through copyToUri. In both paths the third argument, after toDisplayName adds its
 * prefix, names the saved copy.
 */
package app.media;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class VideoSaver {
    /**
     * Ends with a separator so that it can be joined directly with a file name, as
     * saveVideoToLegacyFile does.
     */
    public static final String ALBUM_DIR = "NorleRix" + File.separator;

    public static void copyToUri(
            Context context, final ContentResolver r, final File src, final Uri dst)
            throws IOException {
        // Both the device and the app's target SDK must be at least 29; otherwise the method
        // returns without writing anything to dst.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
            try (final OutputStream os = r.openOutputStream(dst)) {
                // Files.copy streams the whole source into the output, and try-with-resources
                // closes the stream afterwards.
                Files.copy(src.toPath(), os);
            }
        }
    }

    public static String toDisplayName(String name) {
        return "NorleRix_" + name;
    }

    public static ContentValues buildVideoValues(
            Context context, File videoFile, long timestamp, String path) {
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Set only on API 29 and above, where the RELATIVE_PATH column exists.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + ALBUM_DIR);
        }
        values.put(MediaStore.Video.Media.TITLE, toDisplayName(path));
        values.put(MediaStore.Video.Media.DISPLAY_NAME, toDisplayName(path));
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // DATE_TAKEN is in milliseconds, while DATE_MODIFIED and DATE_ADDED are in seconds, so a
        // timestamp of 5,000,000 stores 5,000,000 and 5,000 respectively.
        values.put(MediaStore.Video.Media.DATE_TAKEN, timestamp);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timestamp / 1000);
        values.put(MediaStore.Video.Media.DATE_ADDED, timestamp / 1000);
        // SIZE is the byte length of the source file, which matches the destination because the
        // copy is byte for byte.
        values.put(MediaStore.Video.Media.SIZE, videoFile.length());
        return values;
    }

    public static boolean saveVideo(Context mContext, String videoFile, String director) {
        if (!new File(videoFile).exists()) {
            return false;
        }
        boolean isSaveSuccess = false;
        Log.d("VideoSaveUnit", "saveVideoToAlbum() videoFile = [" + videoFile + "]");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            int checkPermission =
                    ContextCompat.checkSelfPermission(
                            mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Without the permission nothing is written and false is returned.
            if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                isSaveSuccess = saveVideoToLegacyFile(mContext, videoFile, director);
            }
        } else {
            isSaveSuccess = saveVideoToMediaStore(mContext, videoFile, director);
        }
        return isSaveSuccess;
    }

    public static boolean saveVideoToMediaStore(
            Context context, String videoFile, String videoFileName) {
        try {
            ContentResolver resolver = context.getContentResolver();
            File file = new File(videoFile);
            // videoFileName becomes both the title and the display name after prefixing.
            ContentValues values = buildVideoValues(context, file, System.currentTimeMillis(), videoFileName);
            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            // Any exception thrown in these steps is caught below and turns into false.
            copyToUri(context, resolver, file, uri);
            values.clear();
            // Clearing leaves only IS_PENDING in the update, so the columns set at insert are left
            // as they were.
            values.put(MediaStore.Video.Media.IS_PENDING, 0);
            context.getContentResolver().update(uri, values, null, null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean saveVideoToLegacyFile(
            Context mContext, String processingVideo, String dir) {
        FileInputStream fis = null;
        BufferedOutputStream bos = null;
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        File videoFile = new File(processingVideo);
        File dstVideoDir = new File(directory, ALBUM_DIR);

        if (!dstVideoDir.exists()) {
            dstVideoDir.mkdirs();
        }
        // FileOutputStream truncates any existing file with this name, so repeating a name
        // overwrites the earlier copy.
        File saveVideoFile = new File(directory, ALBUM_DIR + toDisplayName(dir));
        try {
            fis = new FileInputStream(videoFile);
            bos = new BufferedOutputStream(new FileOutputStream(saveVideoFile));
            byte[] bt = new byte[1024];
            int read;
            // read returns -1 at end of stream, which ends the loop. The last chunk may be shorter
            // than 1024 bytes, which is why only read bytes are written.
            while ((read = fis.read(bt)) > 0) {
                bos.write(bt, 0, read);
            }
            // scanFile runs asynchronously, and its callback only logs the scanned path and the
            // URI it was given.
            MediaScannerConnection.scanFile(
                    mContext,
                    new String[]{saveVideoFile.getAbsolutePath()},
                    new String[]{"video/*"},
                    (path, uri) ->
                            Log.d(
                                    "VideoSaveUnit",
                                    "saveVideoToAlbumBeforeQ Completed scanFile:" + path + " " + uri));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing bos flushes its buffered bytes, so a failure here returns false even though
            // the copy loop finished.
            try {
                if (fis != null) {
                    fis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }
}
