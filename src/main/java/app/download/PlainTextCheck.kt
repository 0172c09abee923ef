/*
 * Guesses whether a buffer holds text by sampling a copied prefix, which leaves the buffer itself
 * unconsumed.
 */
package app.download

import okio.Buffer
import java.io.EOFException

/**
 * 检查缓冲区前 64 字节中最多 16 个码点，含非空白控制字符则视为非文本
 */
fun Buffer.isPrintableText(): Boolean {
    return try {
        val prefix = Buffer()
        val byteCount = minOf(size, 64L)
        copyTo(prefix, 0L, byteCount)
        var checks = 0
        while (checks < 16 && !prefix.exhausted()) {
            val codePoint = prefix.readUtf8CodePoint()
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
            checks++
        }
        true
    } catch (_: EOFException) {
        false
    }
}
