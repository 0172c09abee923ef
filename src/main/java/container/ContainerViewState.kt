/*
 * Each state pairs one Action with an optional Throwable. The Action subtypes are split by
 * request. Some wrap the server's BaseResponse, others carry a plain entity, and some hold a
 * Throwable of their own.
 */
package container

import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.SoundFileResp
import com.galvilio.norleRix.entity.WatchAuthorizeResp
import com.galvilio.norleRix.entity.bg_image.ICABgImage
import com.galvilio.norleRix.entity.course.CourseResultInfo
import com.galvilio.norleRix.entity.room.RoomBind

/**
 * The main tab container's state: the last result the view must act on
 * and the error of a failed request.
 */
data class ContainerViewState(val action: Action, val error: Throwable?) {

    /**
     * Sealed, so a Kotlin when used as an expression over Action must cover every subtype, and
     * adding a subtype stops such code from compiling until it is handled.
     */
    sealed class Action {
        /**
         * Success and failure both carry the full login response, so the view can read its code
         * and message either way.
         */
        data class InitialSuccess(val data: BaseResponse<LoginResp>) : Action()
        data class InitialFailure(val data: BaseResponse<LoginResp>) : Action()
        /**
         * The initial load, the device bind and the watch authorization each have their own Action
         * for an exception, separate from the state's error field.
         */
        data class InitialError(val error: Throwable) : Action()
        data class DevBindSuccess(val data: RoomBind) : Action()
        data class DevBindFailure(val error: Throwable) : Action()
        data class SkipDataUpdated(val data: LoginResp) : Action()
        data class SoundFileResult(val data: SoundFileResp) : Action()
        data class DownLoadTransResult(val data: BaseResponse<CommonResp>) : Action()
        data class SoundRemoteResult(val data: BaseResponse<CommonResp>) : Action()
        data class WatchAuthorizeResult(val data: WatchAuthorizeResp) : Action()
        data class WatchAuthorizeError(val error: Throwable) : Action()
        /**
         * The course and background results allow null data, so their readers must handle null.
         */
        data class CourseListResult(val data: CourseResultInfo?) : Action()
        data class CourseActionResult(val data: CourseResultInfo?) : Action()
        data class CourseVideoResult(val data: CourseResultInfo?) : Action()
        data class BgImageResult(val data: List<ICABgImage>?) : Action()
    }
}
