package app.download

/** Told how far an OTA or course download has got (BaseApplication.stateHolder). */
interface DownloadProgressListener {
    fun onProgress(url: String, bytesRead: Long, contentLength: Long, done: Boolean)
}
