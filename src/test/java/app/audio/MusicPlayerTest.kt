/*
 * Registers a 3000 ms track with Robolectric's media player shadow before each test. MusicPlayer's
 * preparation and playback then finish on the main looper as virtual time is advanced. The tests
 * check the prepared callback and the duration, one completion per play, and no completion for a
 * looping source.
 */
package app.audio

import android.app.Application
import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** Background music: the app's MusicPlayer plays a track through the ExoPlayer stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MusicPlayerTest {
    private val track = "file:///sdcard/music/track.mp3"

    @Before
    fun registerTrack() {
        // MediaInfo takes the duration and the preparation delay: a 3000 ms track that prepares at
        // once.
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(track)),
            ShadowMediaPlayer.MediaInfo(3000, 0)
        )
    }

    @Test
    fun playsTrackToTheEnd() {
        val player = MusicPlayer(RuntimeEnvironment.getApplication())
        var prepared = false
        var completed = false
        player.setPreparedListener { prepared = true }
        player.setCompleteListener { completed = true }
        player.setUri(track)
        player.play()
        // Running the pending looper tasks lets preparation finish; the 3000 ms duration is only
        // checked after that.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(prepared)
        assertEquals(3000L, player.getDuration2())
        // 3100 ms is just past the 3000 ms end of the track.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        assertTrue(completed)
    }

    @Test
    fun aTrackPlayedAgainEndsOnce() {
        val player = MusicPlayer(RuntimeEnvironment.getApplication())
        var completions = 0
        player.setCompleteListener { completions++ }
        player.setUri(track)
        player.play()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        // Playing again after completion has to start the track over and report a second
        // completion, so the total is exactly 2.
        player.play()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        assertEquals(2, completions)
    }

    @Test
    fun loopingTrackNeverEnds() {
        val player = MusicPlayer(RuntimeEnvironment.getApplication())
        var completed = false
        player.setCompleteListener { completed = true }
        player.setSource(track, true)
        player.play()
        // 10000 ms covers more than three lengths of the track, yet a looping source reports no
        // completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000))
        assertFalse(completed)
    }
}
