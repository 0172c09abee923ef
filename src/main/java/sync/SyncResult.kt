/*
 * Models the outcomes of sync operations as a closed set of result families nested under
 * SyncResult, so one holder or stream can carry any of them. Most families pair a Success wrapping
 * one response type with a Failure wrapping a Throwable and a payload-free Empty object. A when
 * over one family is exhaustive with its three cases, while a when over SyncResult must cover
 * every family plus IdleResult or add an else.
 */
package sync

import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.DeleteHUAWEIAuth
import com.galvilio.norleRix.entity.FitbitCheckResp
import com.galvilio.norleRix.entity.GetTicketResp
import com.galvilio.norleRix.entity.HUAWEIDataResult
import com.galvilio.norleRix.entity.HUAWEIResp
import com.galvilio.norleRix.entity.HUAWEIResponse
import com.galvilio.norleRix.entity.RefreshTokenResp

sealed class SyncResult {

    sealed class CommonResult : SyncResult() {
        data class Success(val resp: CommonResp) : CommonResult()
        data class Failure(val error: Throwable) : CommonResult()
        object Empty : CommonResult()
    }

    /**
     * Unlike its siblings, this family has Loading in place of Empty, so an in-progress state can
     * be emitted before Success or Failure.
     */
    sealed class CommonAck : SyncResult() {
        data class Success(val resp: CommonResp) : CommonAck()
        data class Failure(val error: Throwable) : CommonAck()
        object Loading : CommonAck()
    }

    /**
     * Wraps the same CommonResp as CommonResult and CommonAck, so the family type, not the
     * payload, tells a receiver which outcome it has.
     */
    sealed class CommonResponse : SyncResult() {
        data class Success(val resp: CommonResp) : CommonResponse()
        data class Failure(val error: Throwable) : CommonResponse()
        object Empty : CommonResponse()
    }

    sealed class FitbitCheckResult : SyncResult() {
        data class Success(val resp: FitbitCheckResp) : FitbitCheckResult()
        data class Failure(val error: Throwable) : FitbitCheckResult()
        object Empty : FitbitCheckResult()
    }

    sealed class RefreshResult : SyncResult() {
        data class Success(val resp: RefreshTokenResp) : RefreshResult()
        data class Failure(val error: Throwable) : RefreshResult()
        object Empty : RefreshResult()
    }

    sealed class ListResult : SyncResult() {
        /**
         * Elements are typed Any, so a consumer must check or cast each one, and data class
         * equality compares the list by its contents.
         */
        data class Success(val list: List<Any>) : ListResult()
        data class Failure(val error: Throwable) : ListResult()
        object Empty : ListResult()
    }

    sealed class HuaweiResult : SyncResult() {
        data class Success(val resp: HUAWEIResp) : HuaweiResult()
        data class Failure(val error: Throwable) : HuaweiResult()
        object Empty : HuaweiResult()
    }

    sealed class HuaweiAuthResult : SyncResult() {
        /**
         * Carries the same HUAWEIResp as HuaweiResult, so only the enclosing family separates the
         * two.
         */
        data class Success(val resp: HUAWEIResp) : HuaweiAuthResult()
        data class Failure(val error: Throwable) : HuaweiAuthResult()
        object Empty : HuaweiAuthResult()
    }

    sealed class ItemListResult : SyncResult() {
        data class Success(val resp: List<Any>) : ItemListResult()
        data class Failure(val error: Throwable) : ItemListResult()
        object Empty : ItemListResult()
    }

    sealed class HuaweiResponseResult : SyncResult() {
        data class Success(val resp: HUAWEIResponse) : HuaweiResponseResult()
        data class Failure(val error: Throwable) : HuaweiResponseResult()
        object Empty : HuaweiResponseResult()
    }

    sealed class PageListResult : SyncResult() {
        data class Success(val list: List<Any>) : PageListResult()
        data class Failure(val error: Throwable) : PageListResult()
        object Empty : PageListResult()
    }

    sealed class TicketResult : SyncResult() {
        data class Success(val resp: GetTicketResp) : TicketResult()
        data class Failure(val error: Throwable) : TicketResult()
        object Empty : TicketResult()
    }

    sealed class DeleteAuthResult : SyncResult() {
        data class Success(val resp: DeleteHUAWEIAuth) : DeleteAuthResult()
        data class Failure(val error: Throwable) : DeleteAuthResult()
        object Empty : DeleteAuthResult()
    }

    sealed class HuaweiDataResult : SyncResult() {
        data class Success(val huaweiDataResult: HUAWEIDataResult) : HuaweiDataResult()
        data class Failure(val error: Throwable) : HuaweiDataResult()
        object Empty : HuaweiDataResult()
    }

    /**
     * A single shared instance with no payload that sits outside every family, so it matches none
     * of the family-level is checks.
     */
    object IdleResult : SyncResult()
}
