package com.galvilio.norleRix.entity

import java.io.Serializable

/**
 * One row of the settings and account lists: the id the adapters and click handlers switch on,
 * and its label.
 */
data class SettingInfo(val id: Int, val name: String) : Serializable
