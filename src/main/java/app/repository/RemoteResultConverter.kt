/*
 * Each public method maps one BaseResponse type to its AccountResult family by handing convert
 * that family's Success and Failure constructors as function references. All the checking is done
 * in convert. Each method returns a one-item Observable, so it can be the function given to
 * flatMap on a request stream.
 */
package app.repository

import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.BingDevResp
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.SoundFileResp
import com.galvilio.norleRix.entity.UserSettingResp
import com.galvilio.norleRix.entity.WatchAuthorizeResp
import com.galvilio.norleRix.entity.bg_image.ICABgImageResult
import com.galvilio.norleRix.entity.course.CourseResultInfo
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Observable

/** Turns a server answer into its AccountResult: Success on code "0", else Failure with the code's message. */
object RemoteResultConverter {
    /**
     * Builds the result at call time and wraps it with Observable.just, so the stream emits
     * exactly one item and completes, and a non-zero code never becomes a stream error. The code
     * is compared as a string, so only exactly "0" succeeds. Any other value, "00" included,
     * becomes Failure wrapping a SimpleMessageError with the text
     * InputValidator.getServerErrorMessage gives for that code. For example, code "0" gives
     * Success(response), and code "1001" gives Failure(SimpleMessageError(message for "1001")).
     */
    private fun <T, R> convert(response: BaseResponse<T>, success: (BaseResponse<T>) -> R, failure: (Throwable) -> R): Observable<R> =
        Observable.just(
            if (response.code == "0") success(response)
            else failure(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)))
        )

    /**
     * These three login converters apply the same test and differ only in the family they produce.
     */
    fun toLoginResult2(response: BaseResponse<LoginResp>): Observable<AccountResult.LoginResult2> =
        convert(response, AccountResult.LoginResult2::Success, AccountResult.LoginResult2::Failure)

    fun toLoginSessionResult(response: BaseResponse<LoginResp>): Observable<AccountResult.LoginSessionResult> =
        convert(response, AccountResult.LoginSessionResult::Success, AccountResult.LoginSessionResult::Failure)

    fun toLoginInfoResult(response: BaseResponse<LoginResp>): Observable<AccountResult.LoginInfoResult> =
        convert(response, AccountResult.LoginInfoResult::Success, AccountResult.LoginInfoResult::Failure)

    fun toBgImageResult(response: BaseResponse<ICABgImageResult>): Observable<AccountResult.BgImageResult> =
        convert(response, AccountResult.BgImageResult::Success, AccountResult.BgImageResult::Failure)

    /**
     * These three course converters also differ only in their result family.
     */
    fun toCourseListResult(response: BaseResponse<CourseResultInfo>): Observable<AccountResult.CourseListResult> =
        convert(response, AccountResult.CourseListResult::Success, AccountResult.CourseListResult::Failure)

    fun toCourseResult(response: BaseResponse<CourseResultInfo>): Observable<AccountResult.CourseResult> =
        convert(response, AccountResult.CourseResult::Success, AccountResult.CourseResult::Failure)

    fun toCourseDetailResult(response: BaseResponse<CourseResultInfo>): Observable<AccountResult.CourseDetailResult> =
        convert(response, AccountResult.CourseDetailResult::Success, AccountResult.CourseDetailResult::Failure)

    /**
     * Produces only Success or Failure, never CommonAltResult.Empty, and toCommonResult does the
     * same for CommonResult.
     */
    fun toCommonAltResult(response: BaseResponse<CommonResp>): Observable<AccountResult.CommonAltResult> =
        convert(response, AccountResult.CommonAltResult::Success, AccountResult.CommonAltResult::Failure)

    fun toCommonResult(response: BaseResponse<CommonResp>): Observable<AccountResult.CommonResult> =
        convert(response, AccountResult.CommonResult::Success, AccountResult.CommonResult::Failure)

    fun toDevBindResult(response: BaseResponse<BingDevResp>): Observable<AccountResult.DevBindResult> =
        convert(response, AccountResult.DevBindResult::Success, AccountResult.DevBindResult::Failure)

    fun toSettingResult(response: BaseResponse<UserSettingResp>): Observable<AccountResult.SettingResult> =
        convert(response, AccountResult.SettingResult::Success, AccountResult.SettingResult::Failure)

    /**
     * Pairs with RemoteDataSource.sysServerSkipData, whose reply type it takes.
     */
    fun toSkipDataResult(response: BaseResponse<LoginResp>): Observable<AccountResult.SkipDataResult> =
        convert(response, AccountResult.SkipDataResult::Success, AccountResult.SkipDataResult::Failure)

    /**
     * Pairs with RemoteDataSource.sysBindDevice.
     */
    fun toBindDevicesResult(response: BaseResponse<LoginResp>): Observable<AccountResult.BindDevicesResult> =
        convert(response, AccountResult.BindDevicesResult::Success, AccountResult.BindDevicesResult::Failure)

    /**
     * Takes the reply type of RemoteDataSource.unZipSoundFile.
     */
    fun toSoundFileResult(response: BaseResponse<SoundFileResp>): Observable<AccountResult.SoundFileResult> =
        convert(response, AccountResult.SoundFileResult::Success, AccountResult.SoundFileResult::Failure)

    /**
     * Applies the same code "0" test to a WatchAuthorizeResp reply.
     */
    fun toWatchAuthorizeResult(response: BaseResponse<WatchAuthorizeResp>): Observable<AccountResult.WatchAuthorizeResult> =
        convert(response, AccountResult.WatchAuthorizeResult::Success, AccountResult.WatchAuthorizeResult::Failure)
}
