package app.di.viewmodel

import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.UploadPhoto2Resp

/**
 * Sealed class that represents the result that is to be emitted by the action processor.
 */
sealed class UserInfoResult {
    object UserInfoIdle : UserInfoResult()

    sealed class UserResult : UserInfoResult() {

        data class Success(val user: CommonResp) : UserResult()

        data class Failure(val error: Throwable) : UserResult()

        object UserEmpty : UserResult()
    }

    sealed class UploadResult : UserInfoResult() {

        data class Success(val result: UploadPhoto2Resp) : UploadResult()

        data class Failure(val error: Throwable) : UploadResult()

        object UploadEmpty : UploadResult()
    }
}
