/*
 * Wraps an ExoPlayer SimpleExoPlayer that plays one URI at a time. The constructor builds the
 * player and a listener that keeps the playing flag current and calls the PrepareListener whenever
 * the state turns READY. Callers set the source with setSource, then call load. After that, play
 * and pause only change playWhenReady, and release frees the player.
 */
package app.audio;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class SoundPlayer {

    public Context context;

    public SimpleExoPlayer player;
    public PrepareListener prepareListener;

    /**
     * load reads this field, so it must be set through setSource before load is called.
     */
    public String sourceUrl;

    /**
     * Updated only from the player listener, so it trails calls to play and pause until the player
     * reports the new state.
     */
    public boolean playing = false;

    public SoundPlayer(Context context) {
        this.context = context;
        // The bandwidth meter and adaptive track selector are built per instance and are not kept
        // in fields.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            // Playing means playWhenReady is set and playback has not ended. For example, it is
            // true while buffering with playWhenReady true, and false at STATE_ENDED or once
            // paused.
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                //  播放器状态回调
                playing = playWhenReady && playbackState != Player.STATE_ENDED;
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        Log.e("PlayUtil5", "Player.STATE_IDLE");
                        break;
                    case Player.STATE_BUFFERING:
                        Log.e("PlayUtil5 sound", "Player.STATE_BUFFERING");
                        break;
                    case Player.STATE_READY:
                        Log.e("PlayUtil5 sound", "Player.STATE_READY");
                        // Fires on every callback that reports STATE_READY. That can happen more
                        // than once per load, for instance when playWhenReady changes while the
                        // player is ready.
                        if (prepareListener != null) {
                            prepareListener.onPrepared();
                        }
                        break;
                    case Player.STATE_ENDED:
                        Log.e("PlayUtil5 sound", "Player.STATE_ENDED");
                        break;
                }
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Returns false when no player exists, else the last state seen by the listener.
     */
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        return playing;
    }

    public void pause() {
        if (player == null) {
            return;
        }
        player.setPlayWhenReady(false);
    }

    /**
     * playWhenReady is set before prepare, so playback starts on its own when ready unless
     * startPaused is true. Either way, READY still reaches the PrepareListener.
     */
    public void load(boolean startPaused) {
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(context, Util.getUserAgent(context, "ExoPlayerDemo"));
        DefaultExtractorsFactory extractorFactory = new DefaultExtractorsFactory();
        // Builds an extractor-based source from sourceUrl with no event handler or listener
        // attached.
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(sourceUrl),
                dataSourceFactory, extractorFactory, null, null);
        player.setPlayWhenReady(!startPaused);
        player.prepare(mediaSource);
    }

    /**
     * Releases the ExoPlayer but keeps the reference in the field.
     */
    public void release() {
        if (player != null) {
            player.release();
        }
    }

    public void play() {
        if (player == null) {
            return;
        }
        player.setPlayWhenReady(true);
    }

    public interface PrepareListener {
        void onPrepared();
    }

    public interface PlaybackHook {

    }

    public void setPrepareListener(PrepareListener prepareListener) {
        this.prepareListener = prepareListener;
    }

    /**
     * The repeat mode applies at once, but the new URI is only stored and takes effect on the next
     * load. A loop value of true repeats the source endlessly.
     */
    public void setSource(String sourceUrl, boolean loop) {
        if (player == null) {
            return;
        }
        if (loop) {
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
        } else {
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
        }
        this.sourceUrl = sourceUrl;
    }
}
