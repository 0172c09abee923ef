/*
 * Request body that streams a file to the sink in reads of up to 4096 bytes. It flushes after each
 * read and tells the listener how many bytes have gone out so far, measured against the file's
 * current length.
 */
package app.network3;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import java.io.File;
import java.io.IOException;

/**
 * 带进度显示的文件上传RequestBody
 */
public class ProgressRequestBody extends RequestBody {

    public File file;
    public String contentType;
    public ProgressListener listener;

    /**
     * 构造函数
     *
     * @param listener    进度监听器
     */
    public ProgressRequestBody(File file, String contentType, ProgressListener listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        // Read from the file system on each call; writeTo calls it once per chunk.
        return file.length();
    }

    @Override
    public MediaType contentType() {
        // MediaType.get throws IllegalArgumentException when the stored string is not a valid
        // media type.
        return MediaType.get(contentType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(file);
            long total = 0;
            long read;

            // 每次读取4096个字节
            while ((read = source.read(sink.buffer(), 4096)) != -1) {
                // 累计已读的总的字节数，用于显示进度
                total += read;

                // 向服务器写
                sink.flush();

                long length = contentLength();
                // Example: a 10000-byte file gives 40.96 after the first 4096-byte read. The int
                // casts wrap for files above 2147483647 bytes, and listener is called without a
                // null check, so it must be set.
                double progress = 1.0 * total / length * 100;
                int current = (int) total;
                int totalInt = (int) length;

                // 显示进度
                listener.onProgress(progress, current, totalInt);
            }
        } finally {
            Util.closeQuietly(source);
        }
    }

    /**
     * 封装进度条
     */
    public interface ProgressListener {
        /**
         * 上传进度
         *
         * @param progress 当前进度（0.0 ~ 100.0）
         * @param current  当前上传数据（其实字节，小于total）
         * @param total    总需要上传数据（文件总大小）
         */
        void onProgress(double progress, int current, int total);
    }

}
