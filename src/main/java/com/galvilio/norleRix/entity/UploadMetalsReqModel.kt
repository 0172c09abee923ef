package com.galvilio.norleRix.entity

import com.galvilio.norleRix.entity.room.RoomMetal
import java.io.Serializable

/** Body of users/uploadmedals and updatedmedals: the medals to store. */
data class UploadMetalsReqModel(val medals: List<RoomMetal>) : Serializable
