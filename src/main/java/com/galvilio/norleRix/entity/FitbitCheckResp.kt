/*
 * Mutable serializable record of an active flag, scope and client_id strings, and a Long exp.
 */
package com.galvilio.norleRix.entity

import java.io.Serializable

data class FitbitCheckResp(var active:Boolean,
                           var scope:String,
                           var client_id:String,
                           var exp:Long):Serializable
