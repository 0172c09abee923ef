/*
 * Plays one audio source at a time through an ExoPlayer instance that is created with the object
 * and kept until release. A caller first stores a URI string with setSource, which can also turn
 * on repeat-all. The caller then registers the prepared and complete callbacks and calls play,
 * which builds an extractor media source from that string and prepares the player. Playback states
 * reported by the player are turned into the two callback interfaces: READY triggers the prepared
 * callback and ENDED the complete callback. The callback fields are read when each event arrives,
 * so they can be set or swapped after play.
 */
package com.galvilio.norleRix.utils.sound;

import android.content.Context;
import android.net.Uri;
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
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class PlayUtil3 {
    private SimpleExoPlayer player;

    private Context context;

    private String strSource;

    public PlayUtil3(Context context) {
        this.context = context;
        // DefaultTrackSelector lets the player pick tracks by itself; this one player serves the
        // object's whole lifetime and is reused by every play call.
        player = ExoPlayerFactory.newSimpleInstance(context, new DefaultTrackSelector());
    }

    public void setSource(String strSource) {
        if (null == player) {
            return;
        }
        // The source is only stored here and nothing reaches the player until play parses it, so
        // setSource has to run before play.
        this.strSource = strSource;
    }

    public void setSource(String strSource, boolean isLoop) {
        if (null == player) {
            return;
        }

        if (isLoop) {
            // Repeat-all makes the player restart the source at its end instead of entering
            // STATE_ENDED, so the complete callback does not fire while looping.
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
        }
        this.strSource = strSource;
    }

    public void release() {
        if (player != null) {
            // Stopping first halts output; release then frees the player's decoders and threads.
            player.stop();
            player.release();
        }
    }

    private OnCompleteListener onCompleteListener;
    private OnPreparedListener onPreparedListener;
    private Player.EventListener eventListener;

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public void setOnPreparedListener(OnPreparedListener preparedListener) {
        this.onPreparedListener = preparedListener;
    }

    /**
     * Each call replaces the listener added by the previous call, so every state change reaches
     * the callbacks once.
     */
    public void play() {
        if (null == player) {
            return;
        }
        Log.e("PlayUtil3 sound", "play");
        try {
            // A fresh data source factory and media source are built from the current strSource on
            // every call, so a source changed by setSource takes effect on the next play.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "BaseApplication"));
            ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(strSource));

            if (eventListener != null) {
                player.removeListener(eventListener);
            }
            eventListener = new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    switch (playbackState) {
                        // READY is reported again after each buffering pause, so onPrepared can
                        // run more than once for one source.
                        case Player.STATE_READY :
                            Log.e("PlayUtil3 sound", "Player.STATE_READY");
                            if (onPreparedListener != null) {
                                onPreparedListener.onPrepared();
                            }
                            break;
                        case Player.STATE_ENDED:
                            Log.e("PlayUtil3 sound", "Player.STATE_ENDED");
                            if (onCompleteListener != null) {
                                onCompleteListener.onComplete();
                            }
                            break;
                        case Player.STATE_BUFFERING:
                            Log.e("PlayUtil3 sound", "Player.STATE_BUFFERING");
                            break;
                        case Player.STATE_IDLE:
                            Log.e("PlayUtil3 sound", "Player.STATE_IDLE");
                            break;
                        default:
                            break;
                    }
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
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }
            };
            // The listener is attached and playWhenReady is set before prepare, so the first state
            // changes are seen and playback starts as soon as the player is ready.
            player.addListener(eventListener);
            player.setPlayWhenReady(true);
            player.prepare(videoSource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 音频播放完成监听
    public interface OnCompleteListener {
        void onComplete();
    }

    // 音频播放准备就绪监听
    public interface OnPreparedListener {
        void onPrepared();
    }
}
