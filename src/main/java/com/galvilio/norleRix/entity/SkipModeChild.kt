package com.galvilio.norleRix.entity

import java.io.Serializable

/**
 * One choice of a skip mode in the mode picker (a count, a time or "customize"): the type that is
 * saved as the selection, and its label. The picker's wheel shows toString(), so that is the label.
 */
data class SkipModeChild(val type: Int, val name: String) : Serializable {
    override fun toString(): String = name
}
