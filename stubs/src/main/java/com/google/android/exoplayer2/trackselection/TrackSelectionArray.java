// Stand-in for ExoPlayer 2 (not served here): a listener argument type only.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {}
