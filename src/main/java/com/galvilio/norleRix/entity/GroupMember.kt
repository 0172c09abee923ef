package com.galvilio.norleRix.entity

/** One member of a group as the transfer list shows it: the leader, or a member that can be checked. */
class GroupMember(
    var memberId: Long = 0,
    var isLeader: Boolean = false,
    var isCheck: Boolean = false
)
