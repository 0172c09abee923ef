package com.galvilio.norleRix.entity

/** Body of the group requests: the group, and the member that a request is about. */
data class GroupSettingReqModel(
    var groupId: Long = 0,
    var memberId: Long = 0
)
