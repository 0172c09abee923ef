// Stand-in for ExoPlayer 2 (not served here): a playback failure handed to onPlayerError.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
