/*
 * Serializable holder for one integer field, daily_target_skip_count.
 */
package com.galvilio.norleRix.entity

import java.io.Serializable

data class CheckInDailyTarget(var daily_target_skip_count: Int) : Serializable
