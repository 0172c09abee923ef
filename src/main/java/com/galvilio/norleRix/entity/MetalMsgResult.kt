/*
 * Serializable pair of an Int completion flag and a position.
 */
package com.galvilio.norleRix.entity

import java.io.Serializable

data class MetalMsgResult(val isCompleted: Int, val position: Int) : Serializable
