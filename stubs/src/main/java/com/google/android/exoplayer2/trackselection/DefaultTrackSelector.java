// Stand-in for ExoPlayer 2 (not served here): MediaPlayer picks the tracks itself.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
    public DefaultTrackSelector() {}

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {}
}
