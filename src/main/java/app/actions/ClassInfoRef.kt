package app.actions

import com.galvilio.norleRix.entity.BaseResponse

/**
 * Forwards a class info response to the processor
 */
class ClassInfoRef(private val actionProcessor: ActionProcessor) {

    fun getClassInfo(result: BaseResponse) =
            actionProcessor.onProcessGetSkipTogetherClassInfoResult(result)
}
