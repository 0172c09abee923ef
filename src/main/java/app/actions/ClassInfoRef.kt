package app.actions

import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.skip_together.SkipTogetherClassInfo

/**
 * Forwards a class info response to the processor
 */
class ClassInfoRef(private val actionProcessor: ActionProcessor) {

    fun getClassInfo(result: BaseResponse<SkipTogetherClassInfo>) =
            actionProcessor.onProcessGetSkipTogetherClassInfoResult(result)
}
