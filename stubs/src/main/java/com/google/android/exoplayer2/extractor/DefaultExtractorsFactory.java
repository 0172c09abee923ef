// Stand-in for ExoPlayer 2 (not served here): a constructor argument type only.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {}
