/*
 * Plays a slice of an audio URI. playSegment seeks to startPosition and starts playback, then a
 * handler loop checks the position every 10 ms and stops the player once it reaches startPosition
 * plus playDuration. setUri must run first, because playSegment parses the stored uri. The ENDED
 * state and stop both cancel the loop by clearing the handler's queue. stop releases the player
 * and nulls the field, after which every method returns early.
 */
package app.audio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class ProgressPlayer {

    public Context context;
    public SimpleExoPlayer player;
    public String uri;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs this object, so the
     * progress loop runs there.
     */
    public Handler handler = new Handler();
    /**
     * Segment start and length in milliseconds, read by checkProgress.
     */
    public long startPosition = 0;
    public long playDuration = 0;

    public interface PreparedCallback {
    }

    public interface ErrorCallback {
    }

    public ProgressPlayer(Context context) {
        this.context = context;
        TrackSelector trackSelector = new DefaultTrackSelector();
        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        player.addListener(new Player.EventListener() {

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest,
                                          int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups,
                                        TrackSelectionArray trackSelections) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onPlaybackParametersChanged(
                    PlaybackParameters playbackParameters) {
            }

            @Override
            public void onSeekProcessed() {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onRepeatModeChanged(@Player.RepeatMode int repeatMode) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady,int playbackState) {
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        Log.e("PlayUtil4 sound", "Player.STATE_IDLE");
                        break;
                    case Player.STATE_BUFFERING:
                        Log.e("PlayUtil4 sound", "Player.STATE_BUFFERING");
                        break;
                    case Player.STATE_READY:
                        Log.e("PlayUtil4 sound", "Player.STATE_READY");
                        break;
                    case Player.STATE_ENDED:
                        Log.e("PlayUtil4 sound", "Player.STATE_ENDED");
                        // The media ended before the segment end was reached, so the polling loop
                        // is cancelled.
                        removeProgressCallbacks();
                        break;
                }
            }
        });
    }


    public void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        removeProgressCallbacks();
    }

    public void setUri(String uri) {
        if (player == null) return;
        this.uri = uri;
    }

    public void playSegment(long startPosition, long duration) {
        if (player == null) return;
        // stop(true) resets the player state before the new source is prepared.
        player.stop(true);
        this.startPosition = startPosition;
        this.playDuration = duration;
        Log.e("PlayUtil4 sound", "play startPosition:" + startPosition + " playDuration:" + playDuration);
        try {
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,
                    Util.getUserAgent(context, "BaseApplication"));
            ExtractorMediaSource.Factory extractorFactory = new ExtractorMediaSource.Factory(
                    dataSourceFactory);
            ExtractorMediaSource musicSource = extractorFactory.createMediaSource(Uri.parse(uri));
            player.prepare(musicSource);
            // The seek is issued right after prepare, so playback begins at startPosition.
            player.seekTo(startPosition);
            player.setPlayWhenReady(true);
            // A zero or negative duration plays on to the end of the media with no stop check.
            if (duration > 0) scheduleProgressCheck();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any earlier loop first, so only one polling runnable is queued at a time.
     */
    public final void scheduleProgressCheck() {
        if (handler == null) return;
        removeProgressCallbacks();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (checkProgress()) {
                    // Reposts itself every 10 ms while checkProgress reports that the segment is
                    // still running.
                    handler.postDelayed(this, 10L);
                }
            }
        });
    }

    /**
     * Returns true while playback is inside the segment. Example: a start of 2000 and a duration
     * of 500 keep polling until the position reaches 2500, then the player is stopped and false is
     * returned. When both bounds are zero or negative, the loop also ends.
     */
    public final boolean checkProgress() {
        if (player == null) return false;
        if (startPosition <= 0 && playDuration <= 0) return false;

        if (player.getCurrentPosition() < (startPosition + playDuration)) {
            return true;
        } else {
            Log.e("PlayUtil4 sound", "handlerProgress current position:" + player.getCurrentPosition());
            player.stop();
            return false;
        }
    }

    /**
     * A null token removes every callback and message on this handler, not only the progress
     * runnable.
     */
    public final void removeProgressCallbacks() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }
}
