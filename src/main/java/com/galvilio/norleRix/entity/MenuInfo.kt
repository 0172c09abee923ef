/*
 * Serializable menu entry of id, name and an integer icon id, compared field by field.
 */
package com.galvilio.norleRix.entity

import java.io.Serializable

data class MenuInfo(val id:Int,val name:String,val iconId:Int):Serializable
