/*
 * Processor outputs: LoadingResult on init; on submit, IdleResult, then Success with the response
 * or Failure with the error.
 */
package group.create

import com.galvilio.norleRix.entity.CommonResp

sealed class GroupCreateResult {

  object LoadingResult : GroupCreateResult()
  sealed class ContentResult : GroupCreateResult() {

    object IdleResult : GroupCreateResult.ContentResult()

    data class Success(val resp: CommonResp) : GroupCreateResult.ContentResult()

    data class Failure(val error: Throwable) : GroupCreateResult.ContentResult()
  }
}
