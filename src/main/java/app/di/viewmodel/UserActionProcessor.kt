/*
 * Turns a stream of user-info actions into a stream of results for the view model. publishActions
 * subscribes to the incoming actions once and shares them: load, submit and upload actions each go
 * to their own flow, and any other action goes through the library error extension. It then merges
 * all outputs into one result stream. Submit and upload flows call UserRepository on the io
 * scheduler and deliver on ui. Each emits an empty result first and turns errors into failure
 * results, so one failed request does not end the merged stream.
 */
package app.di.viewmodel

import app.api.SchedulerProvider
import app.di.viewmodel.UserInfoResult.UploadResult
import app.di.viewmodel.UserInfoResult.UserInfoIdle
import app.di.viewmodel.UserInfoResult.UserResult
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.UploadPhoto2Resp
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import com.github.dalnebex.mvi.ext.reactivex.flatMapErrorActionObservable
import org.greenrobot.eventbus.EventBus

class UserActionProcessor(
        private val repository: UserRepository,
        private val schedulers: SchedulerProvider
) {

    val startTransformer = ObservableTransformer<UserInfoAction.LoadAction, UserInfoResult> {
        action -> startFlow(action)
    }

    /**
     * Entry point for the whole action stream; the other three transformers are composed inside
     * it.
     */
    val mainTransformer = ObservableTransformer<UserInfoAction, UserInfoResult> {
        actions -> publishActions(actions)
    }

    val addUserTransformer = ObservableTransformer<UserInfoAction.SubmitAction, UserInfoResult> {
        actions -> addUserFlow(actions)
    }

    val uploadPhotoTransformer = ObservableTransformer<UserInfoAction.UploadPhoto2Action, UserInfoResult> {
        actions -> uploadPhotoFlow(actions)
    }

    /**
     * publish gives all four branches one shared subscription to actions; without it each ofType
     * or filter branch would subscribe to the upstream separately.
     */
    private fun publishActions(actions: Observable<UserInfoAction>): ObservableSource<UserInfoResult> = actions.publish({ shared ->

        val startFlow = shared.ofType(UserInfoAction.LoadAction::class.java).compose(startTransformer)

        val submitFlow = shared.ofType(UserInfoAction.SubmitAction::class.java).compose(addUserTransformer)

        val uploadPhotoFlow = shared.ofType(UserInfoAction.UploadPhoto2Action::class.java).compose(uploadPhotoTransformer)

        // actions not handled by the flows above
        val filterSource = shared.filter { o ->
            o !is UserInfoAction.LoadAction
                    && o !is UserInfoAction.SubmitAction
                    && o !is UserInfoAction.UploadPhoto2Action
        }

        val observable = filterSource.flatMapErrorActionObservable<UserInfoAction, UserInfoResult>()
        // Results from the four branches are interleaved as they arrive; there is no ordering
        // between flows.
        Observable.mergeArray(startFlow, submitFlow, uploadPhotoFlow, observable)
    })

    private fun addUserFlow(actions: Observable<UserInfoAction.SubmitAction>): ObservableSource<UserInfoResult> {

        // The braces build a lambda that invoke() runs at once, so the if/else value becomes the
        // inner Observable; flatMap lets several submits run at the same time.
        return actions.flatMap { action -> {
            var user = action.user

            val nickErrorCode = InputValidator.validateNickname(user)
            // -1 means the nickname passed; any other code skips the network call and emits one
            // failure, without a UserEmpty first.
            if(nickErrorCode == -1) {
                // onErrorReturn turns a thrown error into UserResult.Failure, so the inner stream
                // completes normally and the outer flatMap keeps running.
                repository.addOrModifyUser(user).toObservable()
                        .flatMap { onProcessResult(it) }
                        .onErrorReturn { error -> UserResult.Failure(error) as UserResult }
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .startWith(UserResult.UserEmpty)
            } else {
                buildQuickSubmitFailure(nickErrorCode)
            }
        }.invoke() }
    }

    private fun uploadPhotoFlow(actions: Observable<UserInfoAction.UploadPhoto2Action>): ObservableSource<UserInfoResult> {
        return actions.flatMap { action -> {
                    repository.uploadPhotoFile(action.path).subscribeOn(schedulers.io())
                            .toObservable()
                            .flatMap { onProcessUpload2Result(it) }
                            .onErrorReturn { error -> UploadResult.Failure(Errors.UploadPhotoError(action.path)) as UploadResult }
                            .subscribeOn(schedulers.io())
                            .observeOn(schedulers.ui())
                            .startWith(UploadResult.UploadEmpty)
        }.invoke() }
    }

    /**
     * Each LoadAction yields a single UserInfoIdle; no repository call is made.
     */
    private fun startFlow(action: Observable<UserInfoAction.LoadAction>): Observable<UserInfoResult> {

        return action.flatMap {
            Observable.just(UserInfoIdle)
        }
    }
    /**
     * Code "0" posts the update event on EventBus before emitting Success; any other code becomes
     * a failure whose text comes from getServerErrorMessage.
     */
    fun onProcessResult(response: BaseResponse<*>) : Observable<UserResult> = when(response.code) {
        "0" -> {
            EventBus.getDefault().post(MessageEvent(Constants.EventUserInfoUpdate, -1))
            Observable.just(UserResult.Success(CommonResp(4)))
        }
        else -> {
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)))
                    .map(UserResult::Failure)
        }
    }

    fun onProcessUpload2Result(response: BaseResponse<*>) : Observable<UploadResult> = when(response.code) {
        "0" -> Observable.just(UploadResult.Success(response.data as UploadPhoto2Resp))
        else -> {
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)))
                    .map(UploadResult::Failure)
        }
    }

    /**
     * Builds the failure for a nickname that fails local validation, with its text from
     * getErrorMessage.
     */
    private fun buildQuickSubmitFailure(nickErrorCode: Int): Observable<UserResult> {
        return Observable.just(Errors.SimpleMessageError(InputValidator.getErrorMessage(nickErrorCode)))
                .map(UserResult::Failure)
    }
}
