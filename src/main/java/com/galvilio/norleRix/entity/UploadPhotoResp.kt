package com.galvilio.norleRix.entity

import java.io.Serializable

/** Answer to a file upload: where the uploaded file can be read. */
data class UploadPhotoResp(val url: String = "") : Serializable
