/*
 * Turns the password screen's actions into results: an initial action, plus bind, register and
 * forgot-password clicks. Each click calls the repository on the io scheduler and delivers on the
 * ui scheduler. It emits InFlight first, then one Success or Failure taken from the response code.
 * actionProcessor is the only public entry: it splits a single shared action stream by type, runs
 * each part through its own transformer and merges the results back.
 */
package com.galvilio.norleRix.ui.bindaccount

import com.github.dalnebex.mvi.ext.reactivex.flatMapErrorActionObservable
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import com.galvilio.norleRix.ui.bindaccount.InputPswAction.ClickBindAction
import com.galvilio.norleRix.ui.bindaccount.InputPswAction.ClickForgetPswAction
import com.galvilio.norleRix.ui.bindaccount.InputPswAction.ClickRegisterAction
import com.galvilio.norleRix.ui.bindaccount.InputPswAction.InitialAction
import com.galvilio.norleRix.ui.bindaccount.InputPswResult.ClickInputPswResult
import com.galvilio.norleRix.ui.bindaccount.InputPswResult.InitialResult
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class InputPswActionProcessorHolder(
  private val repository: InputPswRepository,
  private val schedulers: SchedulerProvider
) {

  /**
   * Each InitialAction maps straight to the InitialResult object, with no repository call.
   */
  private val initialActionTransformer =
    ObservableTransformer { actions: Observable<InitialAction> ->
      actions.flatMap { Observable.just(InitialResult) }
    }

  private val bindAccountClickActionTransformer =
    ObservableTransformer { actions: Observable<ClickBindAction> ->
      actions
        .flatMap {
          // The password goes through getPsw before sending. onErrorReturn turns a thrown error
          // into a Failure result, so one failed request does not end the merged stream.
          repository
            .bindAccount(it.isEmailType, it.openId, it.token, it.platformCoder, it.username, it.password.getPsw())
            .toObservable()
            .flatMap<ClickInputPswResult>(::onProcessLoginResult)
            .onErrorReturn { error -> ClickInputPswResult.Failure(error) }
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .startWith(ClickInputPswResult.InFlight)
        }
    }

  private val registerClickActionTransformer =
    ObservableTransformer { actions: Observable<ClickRegisterAction> ->
      actions
        .flatMap {
          // The validator returns -1 when the credentials pass. Any other value is a code that is
          // turned into an error message.
          val isClickLoginParamEmpty = InputValidator.validateRegisterCredentials(
            it.isEmailType,
            it.username,
            it.password,
            it.passwordConfirm
          )
          if (isClickLoginParamEmpty == -1) {
            return@flatMap repository
              .register(it.isEmailType, it.username!!, it.password.getPsw(), it.code)
              .toObservable()
              .flatMap<ClickInputPswResult>(::onProcessLoginResult)
              .onErrorReturn { error -> ClickInputPswResult.Failure(error) }
              .subscribeOn(schedulers.io())
              .observeOn(schedulers.ui())
              .startWith(ClickInputPswResult.InFlight)
          } else {
            // Invalid input gives a single Failure, with no InFlight and no repository call.
            return@flatMap onRegisterParamEmptyResult(isClickLoginParamEmpty)
          }
        }
    }
  private val forgetPswClickActionTransformer =
    ObservableTransformer { actions: Observable<ClickForgetPswAction> ->
      actions
        .flatMap {
          // Same chain as bind: InFlight first, then the mapped response, or a Failure if the
          // request throws.
          repository
            .forgetPsw(it.username, it.verifyToken, it.password.getPsw(), it.isEmailType)
            .toObservable()
            .flatMap<ClickInputPswResult>(::onProcessLoginResult)
            .onErrorReturn { error -> ClickInputPswResult.Failure(error) }
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .startWith(ClickInputPswResult.InFlight)
        }
    }

  /**
   * All three click flows share this mapping. Code "0" gives Success carrying resp.data. Any other
   * code is passed to getServerErrorMessage and wrapped as a Failure.
   */
  private fun onProcessLoginResult(resp: BaseResponse<LoginResp>): Observable<ClickInputPswResult> {
    return if (resp.code == "0") {
      Observable.just(ClickInputPswResult.Success(resp.data))
    } else {
      Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(resp.code)))
        .map { ClickInputPswResult.Failure(it) }
    }
  }

  /**
   * Turns a validator code other than -1 into a Failure through getErrorMessage.
   */
  private fun onRegisterParamEmptyResult(code: Int): Observable<ClickInputPswResult> {
    return Observable.just(Errors.SimpleMessageError(InputValidator.getErrorMessage(code)))
      .map { ClickInputPswResult.Failure(it) }
  }

  // Password is sent as upper-case MD5 of the upper-case MD5 of (password + "hx")
  private fun String?.getPsw(): String {
    return InputValidator.md5(InputValidator.md5(this + "hx").toUpperCase()).toUpperCase()
  }

  /**
   * publish gives every branch the same single upstream subscription. Each action is therefore
   * seen once by each ofType filter, and the upstream is not subscribed again per branch.
   */
  val actionProcessor =
    ObservableTransformer<InputPswAction, InputPswResult> { actions: Observable<InputPswAction> ->
      actions.publish { shared ->
        Observable.mergeArray<InputPswResult>(
          shared.ofType(InitialAction::class.java).compose(initialActionTransformer),
          shared.ofType(ClickBindAction::class.java).compose(bindAccountClickActionTransformer),
          shared.ofType(ClickRegisterAction::class.java).compose(registerClickActionTransformer),
          shared.ofType(ClickForgetPswAction::class.java).compose(forgetPswClickActionTransformer),
          shared.filter {
            // This check must list the same four types as the ofType branches above. A new action
            // type missing here would reach both its own branch and the leftover path.
            it !is InitialAction && it !is ClickBindAction && it !is ClickRegisterAction && it !is ClickForgetPswAction
          }.flatMapErrorActionObservable()
        )
      }
    }
}
