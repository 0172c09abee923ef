/*
 * Converts a stream of SettingAction into a stream of SettingResult for the settings screen.
 * actionsTransformer splits the incoming actions by type, sends each kind through its own
 * transformer and merges every result back into one stream. Logout and save call the repository on
 * the io scheduler and deliver results on the ui scheduler. A loading result comes first, then
 * success or failure. Load actions never reach the repository.
 */
package app.setting

import app.api.SchedulerProvider
import extensions.unhandledSource
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.UserSettingResp
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class SettingProcessorHolder(
    private val repository: SettingRepository, private val schedulers: SchedulerProvider
) {

    /**
     * Each load action becomes exactly one IdleResult, with no repository call.
     */
    private val loginTransformer =
        ObservableTransformer<SettingAction.LoadSettingAction, SettingResult> { actions ->
            actions.flatMap { action ->
                Observable.just(SettingResult.IdleResult)
            }
        }

    /**
     * flatMap runs every logout independently, so overlapping logouts are not cancelled.
     * onErrorReturn turns a failed call into LogoutFailureResult, so the merged stream keeps
     * running after the error.
     */
    private val loginOutTransformer =
        ObservableTransformer<SettingAction.LogoutAction, SettingResult> { actions ->
            actions.flatMap { action ->
                repository.loginOut().toObservable()
                    .flatMap(this::onProcessLoginOutResult).onErrorReturn {
                        // 出台状况: 1.与服务器失联
                        SettingResult.LogoutResult.LogoutFailureResult(it)
                    }
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(SettingResult.LogoutResult.LogoutLoadingResult)
            }
        }

    // The logout always reports success, whatever the server answered
    private fun onProcessLoginOutResult(response: BaseResponse<*>): Observable<out SettingResult> {
        return Observable.just(SettingResult.LogoutResult.LogoutSuccessResult(CommonResp(2)))
    }

    /**
     * Sends the action's map to the repository. startWith places SaveLoadingResult ahead of the
     * observeOn hop, so it is emitted at subscription, before any network result.
     */
    private val settingTransformer =
        ObservableTransformer<SettingAction.SaveSettingAction, SettingResult> { actions ->
            actions.flatMap { action ->
                repository.saveUserSetting(action.map).toObservable().flatMap {
                    onProcessSettingResult(it)
                }.onErrorReturn {
                    // 出台状况: 1.与服务器失联
                    SettingResult.SaveResult.SaveFailureResult(it)
                }
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(SettingResult.SaveResult.SaveLoadingResult)

            }
        }


    /**
     * Only code "0" counts as success, and its data is cast to UserSettingResp. Any other code,
     * for example "5", becomes a SaveFailureResult carrying the message InputValidator gives for
     * that code. If the cast throws, the error reaches onErrorReturn and also ends as a failure.
     */
    private fun onProcessSettingResult(response: BaseResponse<*>): Observable<out SettingResult> {
        return when {
            response.code == "0" -> {
                Observable.just(SettingResult.SaveResult.SaveSuccessResult(response.data as UserSettingResp))
            }
            else -> Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)))
                .map {
                    SettingResult.SaveResult.SaveFailureResult(it)
                }
        }
    }

    /**
     * publish subscribes to the upstream actions once and shares them among all four branches.
     * Each action therefore reaches exactly one branch, and any type outside the three handled
     * ones goes to unhandledSource.
     */
    val actionsTransformer = ObservableTransformer<SettingAction, SettingResult> { actions ->
        actions.publish { shared ->
            Observable.mergeArray(
                shared.ofType(SettingAction.LoadSettingAction::class.java)
                    .compose(loginTransformer),
                shared.ofType(SettingAction.LogoutAction::class.java)
                    .compose(loginOutTransformer),
                shared.ofType(SettingAction.SaveSettingAction::class.java)
                    .compose(settingTransformer), shared.filter { v ->
                    (v !is SettingAction.LoadSettingAction
                            && v !is SettingAction.LogoutAction
                            && v !is SettingAction.SaveSettingAction)
                }.unhandledSource()
            )
        }
    }
}
