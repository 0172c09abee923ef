/*
 * Groups every reply under one sealed root, so a single stream can carry all of them. Each nested
 * family pairs a Success that holds the whole BaseResponse with a Failure that holds a Throwable,
 * and RemoteResultConverter builds one or the other.
 */
package app.repository

import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.BingDevResp
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.SoundFileResp
import com.galvilio.norleRix.entity.UserSettingResp
import com.galvilio.norleRix.entity.WatchAuthorizeResp
import com.galvilio.norleRix.entity.bg_image.ICABgImageResult
import com.galvilio.norleRix.entity.course.CourseResultInfo

/** The replies of AccountRepository2's flows: the server's answer on code "0", else the error. */
sealed class AccountResult {
    /**
     * LoginResult2, LoginSessionResult and LoginInfoResult wrap the same BaseResponse<LoginResp>.
     * Being distinct types, they let a when on the result tell which flow answered.
     */
    sealed class LoginResult2 : AccountResult() {
        data class Success(val response: BaseResponse<LoginResp>) : LoginResult2()
        data class Failure(val error: Throwable) : LoginResult2()
    }

    sealed class LoginSessionResult : AccountResult() {
        data class Success(val response: BaseResponse<LoginResp>) : LoginSessionResult()
        data class Failure(val error: Throwable) : LoginSessionResult()
    }

    sealed class LoginInfoResult : AccountResult() {
        data class Success(val response: BaseResponse<LoginResp>) : LoginInfoResult()
        data class Failure(val error: Throwable) : LoginInfoResult()
    }

    /**
     * Holds the background image reply, ICABgImageResult.
     */
    sealed class BgImageResult : AccountResult() {
        data class Success(val response: BaseResponse<ICABgImageResult>) : BgImageResult()
        data class Failure(val error: Throwable) : BgImageResult()
    }

    /**
     * CourseListResult, CourseResult and CourseDetailResult all wrap
     * BaseResponse<CourseResultInfo> and differ only in type.
     */
    sealed class CourseListResult : AccountResult() {
        data class Success(val response: BaseResponse<CourseResultInfo>) : CourseListResult()
        data class Failure(val error: Throwable) : CourseListResult()
    }

    sealed class CourseResult : AccountResult() {
        data class Success(val response: BaseResponse<CourseResultInfo>) : CourseResult()
        data class Failure(val error: Throwable) : CourseResult()
    }

    sealed class CourseDetailResult : AccountResult() {
        data class Success(val response: BaseResponse<CourseResultInfo>) : CourseDetailResult()
        data class Failure(val error: Throwable) : CourseDetailResult()
    }

    /**
     * Like CommonResult, it has a third case, Empty, which RemoteResultConverter never builds,
     * since convert returns only Success or Failure.
     */
    sealed class CommonAltResult : AccountResult() {
        data class Success(val response: BaseResponse<CommonResp>) : CommonAltResult()
        data class Failure(val error: Throwable) : CommonAltResult()
        object Empty : CommonAltResult()
    }

    sealed class CommonResult : AccountResult() {
        data class Success(val response: BaseResponse<CommonResp>) : CommonResult()
        data class Failure(val error: Throwable) : CommonResult()
        object Empty : CommonResult()
    }

    /**
     * Its payload, BingDevResp, is the reply type of RemoteDataSource.devBind.
     */
    sealed class DevBindResult : AccountResult() {
        data class Success(val response: BaseResponse<BingDevResp>) : DevBindResult()
        data class Failure(val error: Throwable) : DevBindResult()
    }

    /**
     * Its payload is the reply type of RemoteDataSource.setting.
     */
    sealed class SettingResult : AccountResult() {
        data class Success(val response: BaseResponse<UserSettingResp>) : SettingResult()
        data class Failure(val error: Throwable) : SettingResult()
    }

    /**
     * SkipDataResult and BindDevicesResult also wrap BaseResponse<LoginResp>, the reply type of
     * sysServerSkipData and sysBindDevice.
     */
    sealed class SkipDataResult : AccountResult() {
        data class Success(val response: BaseResponse<LoginResp>) : SkipDataResult()
        data class Failure(val error: Throwable) : SkipDataResult()
    }

    sealed class BindDevicesResult : AccountResult() {
        data class Success(val response: BaseResponse<LoginResp>) : BindDevicesResult()
        data class Failure(val error: Throwable) : BindDevicesResult()
    }

    /**
     * Its payload is the reply type of RemoteDataSource.unZipSoundFile.
     */
    sealed class SoundFileResult : AccountResult() {
        data class Success(val response: BaseResponse<SoundFileResp>) : SoundFileResult()
        data class Failure(val error: Throwable) : SoundFileResult()
    }

    /**
     * Holds a WatchAuthorizeResp reply.
     */
    sealed class WatchAuthorizeResult : AccountResult() {
        data class Success(val response: BaseResponse<WatchAuthorizeResp>) : WatchAuthorizeResult()
        data class Failure(val error: Throwable) : WatchAuthorizeResult()
    }
}
