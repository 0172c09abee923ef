/*
 * Mutable serializable wrapper holding exactly one FitbitWeight in its weightLog property.
 */
package com.galvilio.norleRix.entity

import java.io.Serializable

data class FitbitWeightResp(var weightLog:FitbitWeight):Serializable
