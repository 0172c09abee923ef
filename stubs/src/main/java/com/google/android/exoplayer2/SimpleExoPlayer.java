// Stand-in for ExoPlayer 2 (not served here): a player that plays through Android's MediaPlayer
// and reports its real state (idle, buffering, ready, ended) and errors to its listeners.
package com.google.android.exoplayer2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Context context;
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private SeekParameters seekParameters;
    private long pendingSeekMs = -1;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public int getPlaybackState() {
        return state;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    private void setState(int newState) {
        state = newState;
        for (Player.EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }

    public void prepare(MediaSource source) {
        releaseMediaPlayer();
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        setState(STATE_BUFFERING);
        try {
            Uri uri = source.getUri();
            String path = uri.getPath();
            boolean asset = "asset".equals(uri.getScheme());
            if (asset || ("file".equals(uri.getScheme()) && path.startsWith("/android_asset/"))) {
                // asset:///x and file:///android_asset/x both name the app's asset x.
                AssetFileDescriptor fd = context.getAssets().openFd(path.substring(asset ? 1 : "/android_asset/".length()));
                mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            } else {
                mp.setDataSource(context, uri);
            }
            mp.setVolume(volume, volume);
            mp.setLooping(repeatMode != REPEAT_MODE_OFF);
            if (surfaceHolder != null) mp.setDisplay(surfaceHolder);
            mp.setOnPreparedListener(p -> {
                if (p != mediaPlayer) return;
                if (pendingSeekMs >= 0) seekTo(pendingSeekMs);
                if (playWhenReady) p.start();
                setState(STATE_READY);
            });
            mp.setOnCompletionListener(p -> {
                if (p == mediaPlayer && !p.isLooping()) setState(STATE_ENDED);
            });
            mp.setOnErrorListener((p, what, extra) -> {
                if (p == mediaPlayer) fail(new IllegalStateException("MediaPlayer error " + what + "/" + extra));
                return true;
            });
            mp.prepareAsync();
        } catch (Exception e) {
            fail(e);
        }
    }

    private void fail(Exception e) {
        releaseMediaPlayer();
        ExoPlaybackException error = new ExoPlaybackException(e.getMessage(), e);
        for (Player.EventListener l : listeners) l.onPlayerError(error);
        setState(STATE_IDLE);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && state == STATE_READY) {
            if (playWhenReady) mediaPlayer.start();
            else mediaPlayer.pause();
        }
        for (Player.EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }

    public void setRepeatMode(@RepeatMode int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
        for (Player.EventListener l : listeners) l.onRepeatModeChanged(repeatMode);
    }

    public void setSeekParameters(SeekParameters seekParameters) {
        this.seekParameters = seekParameters;
    }

    public void seekTo(long positionMs) {
        if (mediaPlayer == null || state == STATE_BUFFERING) {
            pendingSeekMs = positionMs;
            return;
        }
        pendingSeekMs = -1;
        if (seekParameters != null) mediaPlayer.seekTo(positionMs, seekParameters.mediaPlayerMode);
        else mediaPlayer.seekTo((int) positionMs);
        // This stub reports the seek at once, right after MediaPlayer is asked to seek, unlike
        // ExoPlayer, which reports it only after its playback thread has handled the seek. A seek
        // made while buffering is reported here only when the prepared callback replays it.
        for (Player.EventListener l : listeners) l.onSeekProcessed();
    }

    public long getCurrentPosition() {
        if (mediaPlayer == null || state == STATE_BUFFERING) return Math.max(pendingSeekMs, 0);
        return mediaPlayer.getCurrentPosition();
    }

    /** The length in ms, or C.TIME_UNSET's value while it is not known. */
    public long getDuration() {
        if (mediaPlayer == null || state == STATE_IDLE || state == STATE_BUFFERING) return Long.MIN_VALUE + 1;
        return mediaPlayer.getDuration();
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
    }

    public void stop() {
        releaseMediaPlayer();
        if (state != STATE_IDLE) setState(STATE_IDLE);
    }

    /** Stops; the media is let go either way, so reset changes nothing here. */
    public void stop(boolean reset) {
        stop();
    }

    public void release() {
        releaseMediaPlayer();
        listeners.clear();
        state = STATE_IDLE;
    }

    /** Shows video on this surface (PlayerView hands in its own). */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            MediaPlayer mp = mediaPlayer;
            mediaPlayer = null;
            mp.release();
        }
    }
}
