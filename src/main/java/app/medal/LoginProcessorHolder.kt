/*
 * Turns a stream of MedalAction values into ApiResult values by sending each kind of action to its
 * own repository call. The shared transformer splits incoming actions by type, and each handler
 * flat-maps an action to a request whose BaseResponse becomes a success or failure result. Server
 * code "0" means success. Any other code becomes a failure carrying a message looked up from that
 * code, and thrown errors also become failures. Actions that match no handler go to
 * unhandledSource.
 */
package app.medal

import app.api.SchedulerContract
import extensions.unhandledSource
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.RankingResp
import com.galvilio.norleRix.entity.UserSettingResp
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/*
*
* 网络请求与返回
* */
class ActionProcessor(
    private val repository: MedalRepository,
    private val schedulers: SchedulerContract.SchedulerProvider
) {


    /**
     * Maps the init response. Code "0" casts data to LoginResp and wraps it in LoginSuccess. Any
     * other code, say "5", yields LoginFailure holding the message InputValidator returns for "5".
     * If data is null or not a LoginResp, the cast throws inside the caller's flatMap, and
     * onErrorReturn there turns it into LoginFailure.
     */
    private fun onProcessInitResult(response: BaseResponse<*>): Observable<ApiResult.LoginResult2> {
        return if (response.code == "0") {
            Observable.just(ApiResult.LoginResult2.LoginSuccess(response.data as LoginResp))
        } else {
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)))
                .map { ApiResult.LoginResult2.LoginFailure(it) }

        }
    }

    /**
     * Uses flatMap, so a new init action starts another request without cancelling one still
     * running, and their results may arrive in either order. No loading result is emitted first,
     * unlike the upload, ranking, count and setting handlers.
     */
    private val initHandler = ObservableTransformer<MedalAction.EmptyAction, ApiResult.LoginResult2> {
        it.flatMap {
            // Errors from initMedal or from the mapping below are turned into LoginFailure by
            // onErrorReturn, so this inner stream completes and the merged stream keeps running.
            // The call is subscribed on io and its result is delivered on ui.
            repository.initMedal().toObservable()
                .flatMap {
                    onProcessInitResult(it)
                }
                .onErrorReturn { ApiResult.LoginResult2.LoginFailure(it) }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
        }
    }
    private fun onProcessUpLoadResult(response: BaseResponse<*>): Observable<ApiResult.ListResult> {
        return if (response.code == "0") {
            // The cast checks only that data is a List; element types are not checked at runtime.
            Observable.just(ApiResult.ListResult.ListSuccess(response.data as List<Any>))
        } else {
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)))
                .map { ApiResult.ListResult.ListFailure(it) }

        }
    }
    private val uploadHandler = ObservableTransformer<MedalAction.ListAction, ApiResult.ListResult> {
        it.flatMap {
            // startWith below comes after observeOn, so ListLoading is emitted synchronously on
            // the thread delivering the action, before the upload starts, rather than on the ui
            // scheduler.
            repository.upload(it.items).toObservable()
                .flatMap {
                    onProcessUpLoadResult(it)
                }
                .onErrorReturn { ApiResult.ListResult.ListFailure(it) }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(ApiResult.ListResult.ListLoading)
        }
    }
    private fun onProcessRankingResult(response: BaseResponse<*>): Observable<ApiResult.RankingResult> {
        return if (response.code == "0") {
            Observable.just(ApiResult.RankingResult.RankingSuccess(response.data as RankingResp))
        } else {
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)))
                .map { ApiResult.RankingResult.RankingFailure(it) }

        }
    }
    private val rankingHandler = ObservableTransformer<MedalAction.RankingAction, ApiResult.RankingResult> {
        it.flatMap {
            // getRanking takes nothing from the action; RankingLoading is emitted before each
            // request's success or failure.
            repository.getRanking().toObservable()
                .flatMap {
                    onProcessRankingResult(it)
                }
                .onErrorReturn { ApiResult.RankingResult.RankingFailure(it) }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(ApiResult.RankingResult.RankingLoading)
        }
    }
    /**
     * Same code-"0" rule as the init mapping, but the LoginResp is wrapped in AuthSuccess, or the
     * error in AuthFailure.
     */
    private fun onProcessCheckAllMetalResult(response: BaseResponse<*>): Observable<ApiResult.AuthResult> {
        return if (response.code == "0") {
            Observable.just(ApiResult.AuthResult.AuthSuccess(response.data as LoginResp))
        } else {
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)))
                .map { ApiResult.AuthResult.AuthFailure(it) }

        }
    }
    /**
     * Every action passing the ActionBase type filter triggers checkAllMedal, which reads nothing
     * from the action.
     */
    private val checkAllMetalHandler = ObservableTransformer<MedalAction.ActionBase, ApiResult.AuthResult> {
        it.flatMap {
            repository.checkAllMedal().toObservable()
                .flatMap {
                    onProcessCheckAllMetalResult(it)
                }
                .onErrorReturn { ApiResult.AuthResult.AuthFailure(it) }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
        }
    }
    private fun onProcesUpdateCountResult(response: BaseResponse<*>): Observable<ApiResult.CommonResult> {
        return if (response.code == "0") {
            Observable.just(ApiResult.CommonResult.CommonSuccess(response.data as CommonResp))
        } else {
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)))
                .map { ApiResult.CommonResult.CommonFailure(it) }

        }
    }
    private val updateCountHandler = ObservableTransformer<MedalAction.UpdateMetalCountAction, ApiResult.CommonResult> {
        it.flatMap {
            // Only medal_id from the action is sent; CommonLoading precedes the result.
            repository.updateMedalCount(it.medal_id).toObservable()
                .flatMap {
                    onProcesUpdateCountResult(it)
                }
                .onErrorReturn { ApiResult.CommonResult.CommonFailure(it) }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(ApiResult.CommonResult.CommonLoading)
        }
    }
    private fun onProcessSettingResult(response: BaseResponse<*>): Observable<ApiResult.SettingResult> {
        return if (response.code == "0") {
            Observable.just(ApiResult.SettingResult.SettingSuccess(response.data as UserSettingResp))
        } else {
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)))
                .map { ApiResult.SettingResult.SettingFailure(it) }

        }
    }
    private val settingHandler = ObservableTransformer<MedalAction.SettingAction, ApiResult.SettingResult> {
        it.flatMap {
            // The setting carried by the action is passed to updateSetting; SettingLoading comes
            // first, then success or failure.
            repository.updateSetting(it.setting).toObservable()
                .flatMap {
                    onProcessSettingResult(it)
                }
                .onErrorReturn { ApiResult.SettingResult.SettingFailure(it) }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(ApiResult.SettingResult.SettingLoading)
        }
    }


    /**
     * publish subscribes once to the upstream actions and shares them with every branch, so each
     * action is tested by all the type filters without resubscribing the source. mergeArray
     * interleaves the branches' results in arrival order. An action whose type passes several
     * ofType filters is handled by each of them.
     */
    val actionProcessor =
        ObservableTransformer<MedalAction, ApiResult> { actions ->
            actions.publish { shared ->
                Observable.mergeArray(
                    shared.ofType(MedalAction.EmptyAction::class.java).compose(initHandler),
                    shared.ofType(MedalAction.ListAction::class.java).compose(uploadHandler),
                    shared.ofType(MedalAction.RankingAction::class.java).compose(rankingHandler),
                    shared.ofType(MedalAction.ActionBase::class.java).compose(checkAllMetalHandler),
                    shared.ofType(MedalAction.SettingAction::class.java).compose(settingHandler),
                    shared.ofType(MedalAction.UpdateMetalCountAction::class.java).compose(updateCountHandler),
                    // actions that none of the handlers above take
                    shared.filter { v ->
                        v !is MedalAction.ActionBase &&
                                v !is MedalAction.EmptyAction &&
                                v !is MedalAction.ListAction &&
                                v !is MedalAction.RankingAction &&
                                v !is MedalAction.UpdateMetalCountAction &&
                                v !is MedalAction.SettingAction

                    }.unhandledSource()


                )
            }
        }


    /**
     * Returns the same transformer held in actionProcessor on every call; each compose of it
     * builds a fresh publish and fresh handler subscriptions.
     */
    fun transformer(): ObservableTransformer<MedalAction, ApiResult> {
        return actionProcessor
    }

}
