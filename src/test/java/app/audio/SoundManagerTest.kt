package app.audio

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The voice clips combined into one WAV file for the player. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SoundManagerTest {
    @get:Rule
    val dir = TemporaryFolder()

    @Test
    fun theCombinedWavHeaderGivesTheRiffAndDataSizes() {
        val clips = arrayListOf<Any>(
            dir.newFile("one.pcm").apply { writeBytes(ByteArray(100)) }.path,
            dir.newFile("two.pcm").apply { writeBytes(ByteArray(60)) }.path
        )
        val wav = dir.root.resolve("out.wav")
        assertEquals(true, SoundManager().combineWav(clips, wav.path))
        val bytes = ByteBuffer.wrap(wav.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals(44 + 160, bytes.capacity())
        assertEquals(bytes.capacity() - 8, bytes.getInt(4)) // RIFF size: the file less its first 8 bytes
        assertEquals(160, bytes.getInt(40)) // data size: the sample bytes alone
    }
}
