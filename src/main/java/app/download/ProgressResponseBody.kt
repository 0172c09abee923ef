/*
 * Wraps a download's response body so that each read through source() adds to a running byte count
 * and reports it to the listener.
 */
package app.download

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

/** A download's body that reports each read to the listener as it is consumed. */
class ProgressResponseBody(
    private val url: String,
    private val body: ResponseBody?,
    private val listener: DownloadProgressListener
) : ResponseBody() {

    private val source: BufferedSource by lazy {
        object : ForwardingSource(body!!.source()) {
            var total = 0L
            override fun read(sink: Buffer, byteCount: Long): Long {
                val read = super.read(sink, byteCount)
                // End of stream (-1) is not counted. Reads of 8192 and then 3000 report totals of
                // 8192 and 11192, and the closing -1 read reports 11192 again with done true.
                if (read != -1L) total += read
                listener.onProgress(url, total, contentLength(), read == -1L)
                return read
            }
        }.buffer()
    }

    override fun contentType(): MediaType? = body?.contentType()

    /**
     * Returns -1 when there is no body or its length is unknown, and the listener receives that
     * value as it is.
     */
    override fun contentLength(): Long = body?.contentLength() ?: -1L

    override fun source(): BufferedSource = source
}
