/*
 * Immutable serializable holder of one non-null string property, ticket.
 */
package com.galvilio.norleRix.entity

import java.io.Serializable

data class GetTicketResp(val ticket:String):Serializable
