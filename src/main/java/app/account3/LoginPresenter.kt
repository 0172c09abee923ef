/*
 * Turns a stream of click actions into a stream of view results. publishActions splits the shared
 * ClickAction stream by subtype, sends each subtype through its transformer, and merges the
 * outputs back into one stream. Idle clicks emit Initial. Bind, register and forget-password
 * clicks each call the repository with the password hashed, emit Loading first, and then emit
 * Success or Failure. Server error codes, validation errors and thrown errors all arrive as
 * Outcome.Failure values rather than stream errors, so the merged stream keeps running after a
 * failed attempt.
 */
package app.account3

import app.account3.LoginResult.Initial
import app.account3.LoginResult.Outcome
import app.api.SchedulerContract.SchedulerProvider
import app.rx.ObservableUtils
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class LoginPresenter (
    private val repository: AccountRepository,
    private val schedulers: SchedulerProvider) {

    private val resetTransformer =
        ObservableTransformer<ClickAction.ClickIdleAction, Any> { it.resetActions() }
    private val registerTransformer =
        ObservableTransformer<ClickAction.ClickForgetPswAction, Any> { it.registerActions() }
    private val loginTransformer =
        ObservableTransformer<ClickAction.ClickBindAction, Any> { it.loginActions() }
    private val validateTransformer =
        ObservableTransformer<ClickAction.ClickRegisterAction, Any> { it.validateActions() }
    /**
     * The only public entry point: callers compose their ClickAction stream with this transformer
     * and render whatever it emits.
     */
    val actionTransformer =
        ObservableTransformer<ClickAction, Any> { it.publishActions() }

    /**
     * Each idle click yields exactly one Initial, which returns the view to its starting state.
     */
    private fun Observable<ClickAction.ClickIdleAction>.resetActions(): Observable<Any> =
        flatMap { Observable.just(Initial) }

    /**
     * Hashes twice: md5 of the password plus a fixed suffix, uppercased, then md5 of that result,
     * uppercased again. Every repository call in this class receives only this value.
     */
    private fun String.hashPassword(): String {
        return InputValidator
            .md5(this + "hx").toUpperCase()
            .let { InputValidator.md5(it).toUpperCase() }
    }

    /**
     * Only code "0" counts as success, and data is cast to LoginResp. Any other code is mapped
     * through getServerErrorMessage into a Failure.
     */
    private fun BaseResponse<*>.onProcessLoginResult(): Observable<Outcome> =
        when (code) {
            "0" -> Observable.just(Outcome.Success(data as LoginResp))
            else -> Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(code)))
                .map { Outcome.Failure(it) }
        }

    /**
     * The receiver is a nonzero validation result code. It becomes one Failure with no Loading
     * before it.
     */
    private fun Int.passwordInputError() : Observable<Any> {
        return Observable.just(Errors.SimpleMessageError(InputValidator.getErrorMessage(this)))
            .map { Outcome.Failure(it) }
    }

    private fun Observable<ClickAction.ClickRegisterAction>.validateActions(): Observable<Any> =
        flatMap {
            var fmt = it.username
            var pwd = it.password
            var pwd2 = it.passwordConfirm
            var code = it.code
            var emailType = it.isEmailType

            // A result of -1 means the input passed validation; any other value is an error code
            // for passwordInputError.
            val ret = InputValidator.validateRegisterCredentials(emailType, fmt, pwd, pwd2)
            if (ret == -1) {
                // onErrorReturn turns request errors into Failure. startWith places Loading ahead
                // of the result, and the request runs on io while results are delivered on ui.
                repository.register2(emailType, fmt!!, pwd.hashPassword(), code).toObservable()
                    .flatMap{ it.onProcessLoginResult() }
                    .onErrorReturn { Outcome.Failure(it) }
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(Outcome.Loading)
            } else {
                ret.passwordInputError()
            }
        }

    private fun Observable<ClickAction.ClickBindAction>.loginActions(): Observable<Any> =
        flatMap {
            // Because this uses flatMap, repeated clicks each start their own request, and their
            // results may interleave.
            repository.bindAccount3(
                it.isEmailType, it.openId, it.token,
                it.platformCoder, it.username, it.password.hashPassword()
            ).toObservable()
                .flatMap{ it.onProcessLoginResult() }
                .onErrorReturn { Outcome.Failure(it) }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Outcome.Loading)
        }

    private fun Observable<ClickAction.ClickForgetPswAction>.registerActions(): Observable<Any> =
        flatMap {
            // Uses the same request pipeline as bind, but for the forget-password action.
            repository.forgetPassword(it.username, it.verifyToken, it.password.hashPassword(),
                it.isEmailType).toObservable()
                .flatMap{ it.onProcessLoginResult() }
                .onErrorReturn { Outcome.Failure(it) }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(Outcome.Loading)
        }

    private fun Observable<ClickAction>.publishActions(): Observable<Any> =
        publish {
            // publish shares one upstream subscription across all branches, so each action is read
            // once and reaches only the branch matching its type.
            Observable.mergeArray<Any>(
                it.ofType(ClickAction.ClickIdleAction::class.java)
                    .compose(resetTransformer),
                it.ofType(ClickAction.ClickBindAction::class.java)
                    .compose(loginTransformer),
                it.ofType(ClickAction.ClickRegisterAction::class.java)
                    .compose(validateTransformer),
                it.ofType(ClickAction.ClickForgetPswAction::class.java)
                    .compose(registerTransformer),
                // Actions not handled above
                ObservableUtils.unhandledActions(it.filter {
                    // This filter must exclude exactly the four types routed above; a new action
                    // type needs both an ofType branch and an exclusion here.
                    it !is ClickAction.ClickIdleAction &&
                            it !is ClickAction.ClickBindAction &&
                            it !is ClickAction.ClickRegisterAction &&
                            it !is ClickAction.ClickForgetPswAction
                }))
        }

}
