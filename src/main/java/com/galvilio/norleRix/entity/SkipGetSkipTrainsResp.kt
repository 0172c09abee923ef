package com.galvilio.norleRix.entity

import com.galvilio.norleRix.entity.fixedtrain.FixedTrain
import java.io.Serializable

data class SkipGetSkipTrainsResp(val skip_trains:List<FixedTrain>): Serializable
