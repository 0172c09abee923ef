/*
 * Turns a stream of LoginAction values into LoginOutcome values for the login screen.
 * actionsTransformer shares the incoming stream, splits it by action type into six private
 * transformers and merges what they emit, while actions of any other type go to unhandledSource.
 * Each transformer that calls the server converts the LoginRepository2 result with toObservable
 * and maps the BaseResponse code through a matching onProcess helper. Errors become a failure
 * outcome, the call runs on schedulers.io() and results arrive on schedulers.ui(). Most of these
 * branches also emit an in-progress or idle outcome first.
 */
package app.login

import app.api.SchedulerProvider
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import extensions.unhandledSource
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import app.login.LoginAction.CancelAction
import app.login.LoginAction.ClickLoginAction
import app.login.LoginAction.DismissAction
import app.login.LoginAction.LoginIdleAction
import app.login.LoginAction.LoginMobileAction
import app.login.LoginAction.ThirdPartLoginAction
import app.login.LoginOutcome.BindResult
import app.login.LoginOutcome.BindResult.BindIdle
import app.login.LoginOutcome.BindResult.BindSuccess
import app.login.LoginOutcome.CommonResult
import app.login.LoginOutcome.LoginIdle
import app.login.LoginOutcome.LoginResult2
import app.login.LoginOutcome.MobileLoginResult

/**
 * Keeps no mutable state of its own, so every action goes through the same fixed pipeline built
 * from the repository and the scheduler provider.
 */
class LoginActionProcessor(
    private val repository: LoginRepository2,
    private val schedulers: SchedulerProvider
) {

    /**
     * Makes no repository call; each LoginIdleAction produces exactly one LoginIdle.
     */
    private val resetTransformer = ObservableTransformer<LoginIdleAction, LoginOutcome> { action ->
        action.flatMap {
            Observable.just(
                LoginIdle
            )
        }
    }

    /**
     * Password login runs only after local validation passes; otherwise it emits a single failure
     * and sends no request.
     */
    private val loginTransformer =
        ObservableTransformer<LoginAction.ClickLoginAction, LoginOutcome> {
            it.flatMap { action ->
                val isEmailType = action.isEmailType
                val account = action.username
                val password = action.password
                val isRemember = action.isRemember
                val isChecked = action.isChecked
                val verifyCode = action.verifyCode
                // A result of -1 is the only value that leads to the request. Any other code is
                // turned into a message by failureResult.
                val errorCode = InputValidator.instance.validateLoginAccount(isEmailType, account, password,verifyCode)
                if (errorCode == -1) {

                    // Picks the password to send. A null or empty password sends an empty string.
                    // With isRemember set, the value saved through SpHelper.getPsw() is sent
                    // without hashing it again. Otherwise the typed password is hashed twice.
                    val psw = if (password.isNullOrEmpty()) {
                        ""
                    } else {
                        if (isRemember) {
                            // Only a fixed mask is logged, never the stored value.
                            LogHelper.logInfo("本地密码", "******")
                            SpHelper.getPsw()
                        } else {
                            LogHelper.logInfo("isRemember ", "$isRemember")
                            // Double MD5 of the password with the "hx" suffix
                            val genPw = InputValidator.instance.md5("$password" + "hx")
                                .toUpperCase()
                            // Both rounds are upper-cased, so the second MD5 hashes the upper-case
                            // hex of the first, and the value sent is upper-case hex.
                            InputValidator.instance.md5(genPw).toUpperCase()
                        }
                    }

                    // flatMap lets a second click start another request while one is still
                    // running, and both results are emitted. startWith comes after observeOn, so
                    // LoginInProgress is emitted at once on the subscribing thread, before the io
                    // request starts.
                    repository.login3(isEmailType, account!!, psw, isChecked, verifyCode)
                        .toObservable()
                        .flatMap {
                            onProcessLoginResult(it)
                        }.onErrorReturn(LoginResult2::LoginFailure)
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .startWith(LoginResult2.LoginInProgress)
                } else {
                    // The validation failure path emits no LoginInProgress, only LoginFailure.
                    failureResult(errorCode)
                }
            }
        }

    /**
     * Third-party login follows the same chain as password login but skips validation. It passes
     * openId, accessToken and platform straight to the repository.
     */
    private val thirdLoginTransformer =
        ObservableTransformer<ThirdPartLoginAction, LoginOutcome> {
            it.flatMap { action ->

                repository.thirdPartLogin3(
                    action.openId,
                    action.accessToken,
                    action.platform
                )
                    .toObservable()
                    .flatMap {
                        onProcessThirdLoginResult(it)
                    }.onErrorReturn(LoginResult2::LoginFailure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(LoginResult2.LoginInProgress)
            }
        }

    /**
     * Emits MobileLoginIdle first rather than an in-progress value, and errors become
     * MobileLoginFailure.
     */
    private val loginMobileTransformer =
        ObservableTransformer<LoginAction.LoginMobileAction, LoginOutcome> {
            it.flatMap { action ->

                repository.loginMobile3(action.strAccessToken)
                    .toObservable()
                    .flatMap {
                        onProcessLoginMobileResult(it)
                    }.onErrorReturn(MobileLoginResult::MobileLoginFailure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(MobileLoginResult.MobileLoginIdle)
            }
        }

    /**
     * CancelAction fetches config with getConfig3(true). There is no startWith here, so nothing is
     * emitted until the response or error arrives.
     */
    private val configTransformer =
        ObservableTransformer<LoginAction.CancelAction, LoginOutcome> { action ->
            action.flatMap {
                repository.getConfig3(true)
                    .toObservable()
                    .flatMap {
                        onProcessGetConfigResult(it)
                    }.onErrorReturn(CommonResult::CommonFailure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
            }
        }

    /**
     * The translation download reports through the BindResult types: BindIdle first, then
     * BindSuccess or BindFailure.
     */
    private val downloadTransTransformer =
        ObservableTransformer<LoginAction.DismissAction, LoginOutcome> { action ->
            action.flatMap {
                repository.loadTranslationsFromServer()
                    .toObservable()
                    .flatMap {
                        onProcessDownLoadTransResult(it)
                    }.onErrorReturn(BindResult::BindFailure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(BindIdle)
            }
        }


    /**
     * publish gives all seven branches one shared subscription to the upstream, so each action is
     * seen once by every branch. The final filter must list every type handled above. A new action
     * type needs both a branch and an exclusion here, or it ends up handled twice or unhandled.
     */
    val actionsTransformer: ObservableTransformer<LoginAction, LoginOutcome> = ObservableTransformer { actions ->
        actions.publish { shared ->
            Observable.mergeArray(
                shared.ofType(LoginIdleAction::class.java).compose(resetTransformer),
                shared.ofType(ClickLoginAction::class.java).compose(loginTransformer),
                shared.ofType(ThirdPartLoginAction::class.java).compose(thirdLoginTransformer),
                shared.ofType(CancelAction::class.java).compose(configTransformer),
                shared.ofType(DismissAction::class.java).compose(downloadTransTransformer),
                shared.ofType(LoginMobileAction::class.java).compose(loginMobileTransformer),
                shared.filter { w ->
                    w !is LoginIdleAction
                            && w !is DismissAction
                            && w !is LoginMobileAction
                            && w !is CancelAction
                            && w !is ClickLoginAction
                            && w !is ThirdPartLoginAction
                }.unhandledSource()
            )
        }
    }


    /**
     * Uses getErrorMessage for local validation codes, unlike the server helpers below, which use
     * getServerErrorMessage.
     */
    private fun failureResult(errorCode: Int): Observable<LoginOutcome> {
        val errMsg = InputValidator.instance.getErrorMessage(errorCode)
        return Observable.just(Errors.SimpleMessageError(errMsg))
            .map<LoginOutcome>(LoginOutcome.LoginResult2::LoginFailure)
    }


    /**
     * Code "0" is success, and data is cast to CommonResp. Any other code becomes BindFailure with
     * a server error message.
     */
    private fun onProcessDownLoadTransResult(result: BaseResponse<*>): Observable<LoginOutcome> {
        return if (result.code == "0") {
            Observable.just(BindSuccess(result.data as CommonResp))
        } else {
            val m = InputValidator.instance.getServerErrorMessage(result.code)
            Observable.just(Errors.SimpleMessageError(m))
                .map<LoginOutcome>(LoginOutcome.BindResult::BindFailure)
        }
    }

    /**
     * Same decision as the translation result, but wrapped in the CommonResult types for config.
     */
    private fun onProcessGetConfigResult(result: BaseResponse<*>): Observable<LoginOutcome> {
        return if (result.code == "0") {
            Observable.just(CommonResult.CommonSuccess(result.data as CommonResp))
        } else {
            val m = InputValidator.instance.getServerErrorMessage(result.code)
            Observable.just(Errors.SimpleMessageError(m))
                .map<LoginOutcome>(CommonResult::CommonFailure)
        }
    }

    /**
     * Code "0" yields MobileLoginSuccess with LoginResp data. Code "11000" yields
     * MobileLoginNeedRegister carrying the whole response. Anything else yields
     * MobileLoginFailure.
     */
    private fun onProcessLoginMobileResult(result: BaseResponse<*>): Observable<LoginOutcome> {
        return when (result.code) {
            "0" -> {
                Observable.just(MobileLoginResult.MobileLoginSuccess(result.data as LoginResp))
            }
            "11000" -> {
                Observable.just(MobileLoginResult.MobileLoginNeedRegister(result))
            }
            else -> {
                val m = InputValidator.instance.getServerErrorMessage(result.code)
                Observable.just(Errors.SimpleMessageError(m))
                    .map<LoginOutcome>(MobileLoginResult::MobileLoginFailure)
            }
        }
    }

    /**
     * Codes "11000" and "11031" both yield LoginNoticeLock holding the untouched response. Code
     * "0" yields LoginSuccess, and any other code yields LoginFailure.
     */
    private fun onProcessLoginResult(result: BaseResponse<*>): Observable<LoginOutcome> {
        return when (result.code) {
            "0" -> {
                Observable.just(LoginResult2.LoginSuccess(result.data as LoginResp))
            }
            "11000", "11031" -> {
                Observable.just(LoginResult2.LoginNoticeLock(result))
            }
            else -> {
                val m = InputValidator.instance.getServerErrorMessage(result.code)
                Observable.just(Errors.SimpleMessageError(m))
                    .map<LoginOutcome>(LoginResult2::LoginFailure)
            }
        }
    }


    /**
     * Third-party results add two extra outcomes. "11000" asks for registration, and "11027" asks
     * for binding, both carrying the response.
     */
    private fun onProcessThirdLoginResult(result: BaseResponse<*>): Observable<LoginOutcome> {
        return when (result.code) {
            "0" -> {
                Observable.just(LoginResult2.LoginSuccess(result.data as LoginResp))
            }
            "11000" -> {
                // This is the only branch that overwrites result.msg. The response object itself
                // is changed before it is emitted with LoginNeedRegister.
                result.msg = InputValidator.instance.getServerErrorMessage(result.code)
                Observable.just(LoginResult2.LoginNeedRegister(result))
            }
            "11027" -> {
                Observable.just(LoginResult2.LoginNeedBind(result))
            }
            else -> {
                val m = InputValidator.instance.getServerErrorMessage(result.code)
                Observable.just(Errors.SimpleMessageError(m))
                    .map<LoginOutcome>(LoginResult2::LoginFailure)
            }
        }
    }
}
