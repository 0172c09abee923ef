// Stand-in for ExoPlayer 2 (not served here): a media item the player can open.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    Uri getUri();
}
