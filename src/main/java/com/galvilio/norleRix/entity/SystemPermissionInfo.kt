package com.galvilio.norleRix.entity

import java.io.Serializable

data class SystemPermissionInfo(var permission_name:String,var permission_description:String,var isGranted:Boolean):
    Serializable {
}
