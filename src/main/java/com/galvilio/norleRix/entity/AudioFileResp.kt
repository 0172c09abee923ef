/*
 * Carries an audio file's url, version number and MD5 string as a Parcelable.
 */
package com.galvilio.norleRix.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AudioFileResp(var url: String, var audio_ver: Int, var file_md5: String) : Parcelable {
    /**
     * Builds an empty instance with blank strings and version 0.
     */
    constructor() : this("", 0, "")
}
