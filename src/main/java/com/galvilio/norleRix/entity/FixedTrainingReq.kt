/*
 * Immutable serializable holder of a single Int mode, with no range check on its value.
 */
package com.galvilio.norleRix.entity

import java.io.Serializable

data class FixedTrainingReq (val mode:Int):Serializable
