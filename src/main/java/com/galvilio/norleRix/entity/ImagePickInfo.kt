/*
 * Serializable record pairing an image's localPath with its ossPath and an isHolder flag.
 */
package com.galvilio.norleRix.entity

import java.io.Serializable

data class ImagePickInfo(
    val localPath: String,
    val ossPath: String,
    val isHolder: Boolean
) : Serializable
