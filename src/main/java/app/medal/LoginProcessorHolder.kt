package app.medal

import app.api.SchedulerContract
import app.rx.ObservableUtils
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
class LoginProcessorHolder(
    private val repository: MedalRepository,
    private val schedulers: SchedulerContract.SchedulerProvider
) {


    private fun onProcessInitResult(response: BaseResponse<*>): Observable<MedalResult.LoginResult2> {
        return if (response.code == "0") {
            Observable.just(MedalResult.LoginResult2.LoginSuccess(response.data as LoginResp))
        } else {
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)))
                .map { MedalResult.LoginResult2.LoginFailure(it) }

        }
    }

    private val initHandler = ObservableTransformer<MedalAction.EmptyAction, MedalResult.LoginResult2> {
        it.flatMap {
            repository.initMedal().toObservable()
                .flatMap {
                    onProcessInitResult(it)
                }
                .onErrorReturn { MedalResult.LoginResult2.LoginFailure(it) }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
        }
    }
    private fun onProcessUpLoadResult(response: BaseResponse<*>): Observable<MedalResult.ListResult> {
        return if (response.code == "0") {
            Observable.just(MedalResult.ListResult.ListSuccess(response.data as List<Any>))
        } else {
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)))
                .map { MedalResult.ListResult.ListFailure(it) }

        }
    }
    private val uploadHandler = ObservableTransformer<MedalAction.ListAction, MedalResult.ListResult> {
        it.flatMap {
            repository.upload(it.items).toObservable()
                .flatMap {
                    onProcessUpLoadResult(it)
                }
                .onErrorReturn { MedalResult.ListResult.ListFailure(it) }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(MedalResult.ListResult.ListLoading)
        }
    }
    private fun onProcessRankingResult(response: BaseResponse<*>): Observable<MedalResult.RankingResult> {
        return if (response.code == "0") {
            Observable.just(MedalResult.RankingResult.RankingSuccess(response.data as RankingResp))
        } else {
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)))
                .map { MedalResult.RankingResult.RankingFailure(it) }

        }
    }
    private val rankingHandler = ObservableTransformer<MedalAction.RankingAction, MedalResult.RankingResult> {
        it.flatMap {
            repository.getRanking().toObservable()
                .flatMap {
                    onProcessRankingResult(it)
                }
                .onErrorReturn { MedalResult.RankingResult.RankingFailure(it) }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(MedalResult.RankingResult.RankingLoading)
        }
    }
    private fun onProcessCheckAllMetalResult(response: BaseResponse<*>): Observable<MedalResult.AuthResult> {
        return if (response.code == "0") {
            Observable.just(MedalResult.AuthResult.AuthSuccess(response.data as LoginResp))
        } else {
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)))
                .map { MedalResult.AuthResult.AuthFailure(it) }

        }
    }
    private val checkAllMetalHandler = ObservableTransformer<MedalAction.ActionBase, MedalResult.AuthResult> {
        it.flatMap {
            repository.checkAllMedal().toObservable()
                .flatMap {
                    onProcessCheckAllMetalResult(it)
                }
                .onErrorReturn { MedalResult.AuthResult.AuthFailure(it) }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
        }
    }
    private fun onProcesUpdateCountResult(response: BaseResponse<*>): Observable<MedalResult.CommonResult> {
        return if (response.code == "0") {
            Observable.just(MedalResult.CommonResult.CommonSuccess(response.data as CommonResp))
        } else {
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)))
                .map { MedalResult.CommonResult.CommonFailure(it) }

        }
    }
    private val updateCountHandler = ObservableTransformer<MedalAction.UpdateMetalCountAction, MedalResult.CommonResult> {
        it.flatMap {
            repository.updateMedalCount(it.medalId).toObservable()
                .flatMap {
                    onProcesUpdateCountResult(it)
                }
                .onErrorReturn { MedalResult.CommonResult.CommonFailure(it) }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(MedalResult.CommonResult.CommonLoading)
        }
    }
    private fun onProcessSettingResult(response: BaseResponse<*>): Observable<MedalResult.SettingResult> {
        return if (response.code == "0") {
            Observable.just(MedalResult.SettingResult.SettingSuccess(response.data as UserSettingResp))
        } else {
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)))
                .map { MedalResult.SettingResult.SettingFailure(it) }

        }
    }
    private val settingHandler = ObservableTransformer<MedalAction.SettingAction, MedalResult.SettingResult> {
        it.flatMap {
            repository.updateSetting(it.setting).toObservable()
                .flatMap {
                    onProcessSettingResult(it)
                }
                .onErrorReturn { MedalResult.SettingResult.SettingFailure(it) }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(MedalResult.SettingResult.SettingLoading)
        }
    }


    private val actionProcessor =
        ObservableTransformer<MedalAction, Any> { actions ->
            actions.publish { shared ->
                Observable.mergeArray(
                    shared.ofType(MedalAction.EmptyAction::class.java).compose(initHandler),
                    shared.ofType(MedalAction.ListAction::class.java).compose(uploadHandler),
                    shared.ofType(MedalAction.RankingAction::class.java).compose(rankingHandler),
                    shared.ofType(MedalAction.ActionBase::class.java).compose(checkAllMetalHandler),
                    shared.ofType(MedalAction.SettingAction::class.java).compose(settingHandler),
                    shared.ofType(MedalAction.UpdateMetalCountAction::class.java).compose(updateCountHandler),
                    // actions that none of the handlers above take
                    ObservableUtils.asResultSource(shared.filter { v ->
                        v !is MedalAction.ActionBase &&
                                v !is MedalAction.EmptyAction &&
                                v !is MedalAction.ListAction &&
                                v !is MedalAction.RankingAction &&
                                v !is MedalAction.UpdateMetalCountAction &&
                                v !is MedalAction.SettingAction

                    })


                )
            }
        }


    fun transformer(): ObservableTransformer<MedalAction, Any> {
        return actionProcessor
    }

}
