package com.galvilio.norleRix.entity

import java.io.Serializable

data class RankingReqModel(val time:Long,val suid:String):Serializable {
}
