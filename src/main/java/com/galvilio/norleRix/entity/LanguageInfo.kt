/*
 * Serializable language entry whose isCurrent flag, unlike name and lang, can be reassigned.
 */
package com.galvilio.norleRix.entity

import java.io.Serializable

data class LanguageInfo(
    val name: String,
    var isCurrent: Boolean,
    val lang: String
) : Serializable
