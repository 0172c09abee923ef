/*
 * Models each feedback request's outcome as a sealed hierarchy, so a when over RequestState can
 * cover every case.
 */
package app.feedback2

import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.UploadLogResp
import com.galvilio.norleRix.entity.UploadPhoto2Resp

/**
 * Each request type has its own Idle, Success and Failure, separate from this top-level Idle.
 */
sealed class RequestState {
    object Idle : RequestState()


    sealed class  SubmitState:RequestState(){
        object Idle: SubmitState()
        data class Success(val resp: CommonResp) : SubmitState()
        data class Failure(val error:Throwable) : SubmitState()
    }

    //上传日志文件
    sealed class  UploadLogState:RequestState(){
        object Idle: UploadLogState()

        data class Success(val result: UploadLogResp) : UploadLogState()

        data class Failure(val error:Throwable) : UploadLogState()

    }

    //上传图片
    sealed class UploadPhoto2State:RequestState(){
        object Idle: UploadPhoto2State()

        /**
         * For photo uploads, the result carries the local_path that the repository set from the
         * uploaded file.
         */
        data class Success(val result: UploadPhoto2Resp) : UploadPhoto2State()

        data class Failure(val error:Throwable) : UploadPhoto2State()
    }
}
