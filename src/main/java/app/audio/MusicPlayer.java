/*
 * Wraps one ExoPlayer instance to play a single URI and reports ready, ended and error states
 * through three optional listeners. setSource or setUri stores the URI; play then builds an
 * extractor media source from it, attaches a fresh event listener and prepares the player. Volume
 * is exposed on a 0–100 scale and mapped to the player's 0.0–1.0 gain. Each control method returns
 * quietly when player is null.
 */
package app.audio;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.galvilio.norleRix.utils.LogHelper;

public class MusicPlayer {

    public Context context;
    public SimpleExoPlayer player;
    /**
     * Read only when prepareAndPlay builds the media source, so a change takes effect at the next
     * play.
     */
    public String uri;
    public PreparedListener preparedListener;
    public ErrorListener errorListener;
    public CompleteListener completeListener;
    /**
     * Kept so that prepareAndPlay can detach the listener it attached on the previous call.
     */
    public Player.EventListener eventListener;

    public String getUri() {
        return uri;
    }

    public long getDuration2() {
        if (player == null) return 0;
        return player.getDuration();
    }

    public interface PreparedListener {
        void onPrepared();
    }

    public interface CompleteListener {
        void onComplete();
    }

    public interface ErrorListener {
        void onError();
    }

    public MusicPlayer(Context context) {
        this.context = context;
        TrackSelector trackSelector = new DefaultTrackSelector();
        // The player is created here with a default track selector, so player is non-null from
        // construction.
        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
    }

    public void setPreparedListener(PreparedListener listener) {
        this.preparedListener = listener;
    }

    /**
     * Example: a gain of 0.5 reads as 50, and the cast truncates, so 0.555 gives 55. With no
     * player it reports 100.
     */
    public int getVolume() {
        if (player == null) return 100;
        return (int) (player.getVolume() * 100);
    }

    public void setVolume(int volume) {
        if (player == null) return;
        // Example: 50 becomes 0.5f; dividing by a float keeps the fraction.
        player.setVolume(volume / 100f);
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void play() {
        prepareAndPlay(true);
    }

    public void pause() {
        if (player == null) return;
        player.setPlayWhenReady(false);
    }

    public void resume() {
        if (player == null) return;
        player.setPlayWhenReady(true);
    }

    public void setUri(String uri) {
        if (player == null) return;
        this.uri = uri;
    }

    /**
     * eternal true sets repeat-all, while false leaves the current repeat mode as it was.
     */
    public void setSource(String uri, boolean eternal) {
        if (player == null) return;
        if (eternal) player.setRepeatMode(Player.REPEAT_MODE_ALL);
        this.uri = uri;
    }

    /**
     * Stops and releases the ExoPlayer but leaves the field set.
     */
    public void release() {
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    public void seekTo(long positionMS) {
        if (player == null) return;
        LogHelper.INSTANCE.logInfo("PlayUtil3", "seek() positionMs:" + positionMS);
        player.seekTo(positionMS);
    }



    /**
     * need becomes playWhenReady: true starts playback once the source is buffered, and false only
     * prepares it. Any exception while building the source or preparing is reported through
     * errorListener.
     */
    public void prepareAndPlay(boolean need) {
        if (player == null) return;
        Log.e("PlayUtil3 sound", "play");
        try {
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,
                    Util.getUserAgent(context, "BaseApplication"));
            ExtractorMediaSource.Factory extractorFactory = new ExtractorMediaSource.Factory(
                    dataSourceFactory);
            ExtractorMediaSource musicSource = extractorFactory.createMediaSource(Uri.parse(uri));
            // Removing the previous listener keeps repeated calls from stacking listeners that
            // would each fire the callbacks.
            if (eventListener != null) player.removeListener(eventListener);
            player.addListener(eventListener = new Player.EventListener() {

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
                    Log.e("PlayUtil3 sound", "onPlayerError:" + error.getMessage());
                    if (errorListener != null) errorListener.onError();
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
                            Log.e("PlayUtil3 sound", "Player.STATE_IDLE");
                            break;
                        case Player.STATE_BUFFERING:
                            Log.e("PlayUtil3 sound", "Player.STATE_BUFFERING");
                            break;
                        // Fires on every transition into READY, including after buffering or
                        // seeks, so onPrepared can run more than once per source.
                        case Player.STATE_READY:
                            Log.e("PlayUtil3 sound", "Player.STATE_READY current position:" + player.getCurrentPosition() + " duration:" + player.getDuration());
                            if (preparedListener != null) preparedListener.onPrepared();
                            break;
                        // With repeat-all set by setSource, the player loops instead of ending, so
                        // this case is reached only for non-repeating playback.
                        case Player.STATE_ENDED:
                            Log.e("PlayUtil3 sound", "Player.STATE_ENDED");
                            if (completeListener != null) completeListener.onComplete();
                            break;
                    }
                }
            });
            // PREVIOUS_SYNC lets a seek snap to the preceding sync point rather than decode up to
            // the exact position.
            player.setSeekParameters(SeekParameters.PREVIOUS_SYNC);
            // Set before prepare, so playback starts as soon as the source is ready.
            player.setPlayWhenReady(need);
            player.prepare(musicSource);
        } catch (Exception e) {
            e.printStackTrace();
            if (errorListener != null) errorListener.onError();
        }

    }
}
