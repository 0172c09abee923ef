// Stand-in for ExoPlayer 2 (not served here): where a seek lands (MediaPlayer seek mode).
package com.google.android.exoplayer2;

import android.media.MediaPlayer;

public final class SeekParameters {
    public static final SeekParameters PREVIOUS_SYNC = new SeekParameters(MediaPlayer.SEEK_PREVIOUS_SYNC);
    final int mediaPlayerMode;

    private SeekParameters(int mediaPlayerMode) {
        this.mediaPlayerMode = mediaPlayerMode;
    }
}
