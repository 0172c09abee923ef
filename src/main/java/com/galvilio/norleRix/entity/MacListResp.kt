/*
 * Serializable wrapper around a list of strings; equality follows the list contents.
 */
package com.galvilio.norleRix.entity

import java.io.Serializable

data class MacListResp(val list: List<String>):Serializable
