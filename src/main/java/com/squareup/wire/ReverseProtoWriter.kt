/*
 * Encodes protobuf values so that each write lands in front of everything written before it, which
 * means callers emit fields in reverse order. Space comes from segments opened on spare through an
 * unsafe cursor. swapBuffers closes the open segment and puts its filled bytes ahead of written.
 * writeMessage encodes a nested message forward with a ProtoWriter into buffer, then copies the
 * bytes in. writeTo flushes all output to a sink.
 */
package com.squareup.wire

import okio.Buffer
import okio.BufferedSink
import kotlin.LazyThreadSafetyMode
import okio.ByteString

// Bytes are written back to front: [data] is filled from its end toward index 0.
internal class ReverseProtoWriter {
  private val bufferLazy = lazy(LazyThreadSafetyMode.NONE) { Buffer() }

  val buffer: Buffer get() = bufferLazy.value

  /**
   * Created only on the first writeMessage; NONE means the writer is meant for a single thread.
   */
  private val encoderLazy = lazy(LazyThreadSafetyMode.NONE) { ProtoWriter(buffer) }

  val encoder: ProtoWriter get() = encoderLazy.value

  // Completed output; the current segment is prepended to it when the buffers are swapped.
  private var written = Buffer()
  private var spare = Buffer()
  private val cursor = Buffer.UnsafeCursor()

  /**
   * Bytes in data from position to its end are filled, and position is also the count of free
   * bytes; EMPTY means no segment is open.
   */
  private var data = EMPTY
  private var position = 0

  /**
   * The open segment is the only segment in spare. skip drops its unfilled front, and appending
   * written puts older output after the new bytes. The swap then leaves the result in written and
   * an empty spare.
   */
  fun swapBuffers() {
    if (data === EMPTY) return
    cursor.close()
    spare.skip(position.toLong())
    spare.writeAll(written)

    val b = written
    written = spare
    spare = b

    data = EMPTY
    position = 0
  }

  /**
   * For example, a segment of 8192 with position 8180 adds 12 bytes to written's size.
   */
  fun size(): Int {
    return (data.size - position) + written.size.toInt()
  }

  /**
   * Opens a new segment only when fewer than byteCount bytes are free before position; byteCount
   * must fit in one segment.
   */
  fun ensureCapacity(byteCount: Int) {
    if (position >= byteCount) {
      return
    }
    swapBuffers()
    spare.readAndWriteUnsafe(cursor)
    cursor.expandBuffer(byteCount)
    // The new segment must be whole and unshared, so that every index below cursor.end is free.
    check(cursor.offset == 0L && cursor.end == cursor.data!!.size)
    data = cursor.data!!
    position = cursor.end
  }

  /**
   * Reserves exactly the varint's size, then writes the low 7-bit groups first at the lowest
   * index. For example, 300 takes 2 bytes, 0xAC then 0x02.
   */
  fun writeVarint32(value: Int) {
    val rollbackByteCount = ProtoWriter.varint32Size(value)
    var v = value
    ensureCapacity(rollbackByteCount)
    position -= rollbackByteCount
    var pos = position
    while (true) {
      if ((v and 0x7f.inv()) == 0) {
        data[pos] = v.toByte()
        return
      }

      data[pos++] = ((v and 0x7F) or 0x80).toByte()
      v = v ushr 7
    }
  }

  /**
   * A negative int is sign-extended and written as a 64-bit varint.
   */
  fun writeVarint32Signed(value: Int) {
    if (value >= 0) writeVarint32(value)
    else writeVarint64(value.toLong())
  }

  fun writeVarint64(value: Long) {
    val rollbackByteCount = ProtoWriter.varint64Size(value)
    var v = value
    ensureCapacity(rollbackByteCount)
    position -= rollbackByteCount
    var pos = position
    while (true) {
      if ((v and 0x7fL.inv()) == 0L) {
        data[pos] = v.toByte()
        return
      }

      data[pos++] = ((v and 0x7F) or 0x80).toByte()
      v = v ushr 7
    }
  }

  /**
   * Little-endian: the lowest byte goes at the lowest index.
   */
  fun writeFixed32(value: Int) {
    ensureCapacity(4)
    position -= 4
    data[position] = (value and 0xff).toByte()
    data[position + 1] = ((value ushr 8) and 0xff).toByte()
    data[position + 2] = ((value ushr 16) and 0xff).toByte()
    data[position + 3] = ((value ushr 24) and 0xff).toByte()
  }

  fun writeFixed64(value: Long) {
    ensureCapacity(8)
    position -= 8
    data[position] = (value and 0xff).toByte()
    data[position + 1] = ((value ushr 8) and 0xff).toByte()
    data[position + 2] = ((value ushr 16) and 0xff).toByte()
    data[position + 3] = ((value ushr 24) and 0xff).toByte()
    data[position + 4] = ((value ushr 32) and 0xff).toByte()
    data[position + 5] = ((value ushr 40) and 0xff).toByte()
    data[position + 6] = ((value ushr 48) and 0xff).toByte()
    data[position + 7] = ((value ushr 56) and 0xff).toByte()
  }

  fun writeTag(fieldNumber: Int, fieldEncoding: FieldEncoding) {
    writeVarint32(ProtoWriter.makeTag(fieldNumber, fieldEncoding))
  }

  fun writeMessage(block: ProtoWriter.() -> Unit) {
    encoder.block()
    // readByteString drains buffer, so it starts empty for the next nested message.
    writeBytes(buffer.readByteString())
  }

  /**
   * Copies from the tail of value first. With 10000 bytes and position 3000, bytes 7000 to 9999
   * fill data[0..3000), and the next ensureCapacity(1) opens a new segment for the rest.
   */
  fun writeBytes(value: ByteString) {
    var remainingByteCount = value.size
    while (remainingByteCount != 0) {
      ensureCapacity(1)
      val byteCountToCopy = minOf(position, remainingByteCount)
      position -= byteCountToCopy
      remainingByteCount -= byteCountToCopy
      value.copyInto(remainingByteCount, data, position, byteCountToCopy)
    }
  }

  fun writeUtf8(value: String) {
    /*
     * Encodes directly from the string, last character first, translating surrogate pairs and
     * filling in replacement characters in error cases.
     */
    var index = value.length - 1

    while (index >= 0) {
      val lo = index - 1
      val c1 = value[index]

      when {
        // One byte/7bit encoding, also fast path for ASCII characters.
        c1 < '\u0080' -> {
          ensureCapacity(1)
          var line = position - 1
          data[line] = c1.code.toByte()

          // Copy the preceding ASCII run while it fits in the current segment.
          val limit = maxOf(-1, lo - line)
          index = lo
          while (index > limit) {
            val c = value[index]
            if (c >= '\u0080') {
              // index stays on the non-ASCII char, and continue below skips index = lo, so the
              // outer loop handles it next.
              break
            }
            index--
            data[--line] = c.code.toByte()
          }
          position = line
          continue
        }
        // Two byte/11bit encoding.
        c1 < '\u0800' -> {
          // Going backward, the continuation byte is written before the lead byte.
          ensureCapacity(2)
          data[--position] = ((c1.code and 0x3f) or 0x80).toByte()
          data[--position] = ((c1.code shr 6) or 0xc0).toByte()
        }
        // Surrogate pair to four byte encoding
        c1.code in 0xd800..0xdfff -> {
          // c1 must be a low surrogate preceded by a high surrogate to form a pair
          val c2 = if (lo >= 0) value[lo].code else Integer.MAX_VALUE
          if (c2 <= 0xdbff && 0xdc00 <= c1.code && c1.code < 0xe000) {
            // The surrogate pair is valid, combine it into a code point.
            index -= 2

            // For example, D83D followed by DE00 gives 0x1F600, which is written as F0 9F 98 80.
            val codePoint = ((c2 and 0x3ff) shl 10 or
              (c1.code and 0x3ff)) + 0x10000

            ensureCapacity(4)
            data[--position] = ((codePoint and 0x3f) or 0x80).toByte()
            data[--position] = (((codePoint shr 6) and 0x3f) or 0x80).toByte()
            data[--position] = (((codePoint shr 12) and 0x3f) or 0x80).toByte()
            data[--position] = ((codePoint shr 18) or 0xf0).toByte()
            // index already moved past both chars.
            continue
          } else {
            // Unpaired surrogate: write '?' instead.
            ensureCapacity(1)
            data[--position] = '?'.code.toByte()
          }
        }
        // Three byte encoding for normal BMP characters
        else -> {
          ensureCapacity(3)
          data[--position] = ((c1.code and 0x3f) or 0x80).toByte()
          data[--position] = ((c1.code and 0xfc0) shr 6 or 0x80).toByte()
          data[--position] = ((c1.code and 0xf000) shr 12 or 0xe0).toByte()
        }
      }

      index = lo
    }
  }

  /**
   * writeAll drains written, so the writer holds no output afterwards.
   */
  fun writeTo(sink: BufferedSink) {
    swapBuffers()
    sink.writeAll(written)
  }

  companion object {
    private val EMPTY = byteArrayOf()
  }
}
