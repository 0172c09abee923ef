/*
 * Immutable serializable holder of a nullable email and a non-null password.
 */
package com.galvilio.norleRix.entity

import java.io.Serializable

data class EmailModifyReqModel(val email:String?,val password:String):Serializable
