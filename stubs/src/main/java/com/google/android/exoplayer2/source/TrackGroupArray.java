// Stand-in for ExoPlayer 2 (not served here): a listener argument type only.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {}
