package com.galvilio.norleRix.entity

import java.io.Serializable

/**
 * 声音处理的结果实体
 */
data class SoundFileResp(var code:Int,var mutableListSource:List<String>,var outputFilePath:String) : Serializable {
}
