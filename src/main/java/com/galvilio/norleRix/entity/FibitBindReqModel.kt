/*
 * Immutable serializable holder of one non-null string property, ext_data.
 */
package com.galvilio.norleRix.entity

import java.io.Serializable

data class FibitBindReqModel (  val ext_data:String) : Serializable
