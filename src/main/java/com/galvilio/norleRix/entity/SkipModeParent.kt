package com.galvilio.norleRix.entity

import java.io.Serializable

/**
 * A skip mode in the mode picker (0 free, 1 countdown time, 2 countdown count), its label and the
 * choices shown beside it. The picker's wheel shows toString(), so that is the label.
 */
data class SkipModeParent(val type: Int, val name: String, val child: MutableList<SkipModeChild>) : Serializable {
    override fun toString(): String = name
}
