/*
 * Copies a file or a directory tree from the app's assets to a filesystem path, either inline with
 * copyAssets or on a new thread with copyAssetsAsync. The copy stores its outcome in the shared
 * success and errorMessage fields. The async path then posts a message to a main-thread Handler,
 * which turns code 1 into callback.onSuccess and code 0 into callback.onError. The handler reads
 * callback only when the message arrives, so setCallback must run before the worker finishes.
 */
package app.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetCopier {
    public Context context;
    public String errorMessage;
    /**
     * Written by the copy thread, and each recursive copyAssets call overwrites it with its own
     * result.
     */
    public volatile boolean success;
    public AssetCopyCallback callback;
    /**
     * Created lazily by getInstance, which keeps the Context from the first call and ignores later
     * ones.
     */
    public static AssetCopier instance;

    public AssetCopier(Context context) {
        this.context = context;
    }

    public static AssetCopier getInstance(Context context) {
        if (instance == null)
            instance = new AssetCopier(context);
        return instance;
    }

    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread posted the
     * message.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (callback != null) {
                if (msg.what == 1)
                    callback.onSuccess();
                if (msg.what == 0)
                    callback.onError(msg.obj.toString());
            }
        }
    };

    /**
     * An asset path that lists any children is treated as a directory, and one that lists none is
     * opened as a file. For a directory, ok starts true and is ANDed with success after each
     * child, so one failing child makes the whole result false. For example, with children a and b
     * where b throws, success ends false.
     */
    public final void copyAssets(Context context, String fromAssetPath, String toPath) {
        boolean ok = true;
        try {
            String[] files = context.getAssets().list(fromAssetPath);

            if (files.length > 0) {
                File file = new File(toPath);
                if (!file.exists()) { //如果文件夹不存在，则创建
                    file.mkdirs();
                    for (String fileName : files) {
                        // At the root path "" the child is named by fileName alone, so the asset
                        // path gets no leading separator.
                        if (!fromAssetPath.equals("")) {
                            copyAssets(context, fromAssetPath + File.separator + fileName, toPath + File.separator + fileName);
                        } else {
                            copyAssets(context, fileName, toPath + File.separator + fileName);
                        }
                        ok &= success;
                    }
                } else {
                    for (String fileName : files) {
                        if (!fromAssetPath.equals("")) {
                            copyAssets(context, fromAssetPath + File.separator + fileName, toPath + File.separator + fileName);
                        } else {
                            copyAssets(context, fileName, toPath + File.separator + fileName);
                        }
                        ok &= success;
                    }
                }
            } else {
                //如果是文件
                File file1 = new File(toPath);
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = context.getAssets().open(fromAssetPath);
                    fos = new FileOutputStream(file1);
                    // Streams in 1024-byte chunks until read returns -1.
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                    fos.flush();
                } finally {
                    // The nested finally closes the output stream even if closing the input
                    // throws.
                    try {
                        if (is != null)
                            is.close();
                    } finally {
                        if (fos != null)
                            fos.close();
                    }
                }
            }
            success = ok;
        } catch (Exception e) {
            e.printStackTrace();
            this.errorMessage = e.getMessage();
            this.success = false;
        }
    }

    // Copies on a background thread and reports the result to the callback on the main thread.
    public AssetCopier copyAssetsAsync(final String srcAsset, final String destFile) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                copyAssets(AssetCopier.this.context, srcAsset, destFile);
                if (success)
                    handler.obtainMessage(1).sendToTarget();
                else
                    handler.obtainMessage(0, errorMessage).sendToTarget();
            }
        }).start();
        // Returns itself so setCallback can be chained after the copy starts.
        return this;
    }

    public void setCallback(AssetCopyCallback callback) {
        this.callback = callback;
    }

    public static interface AssetCopyCallback {
        void onSuccess();
        void onError(String message);
    }
}
