/*
 * Turns group-creation actions into results for the view layer. combinedProcessor shares the
 * action stream and routes each action by its type. Init actions yield LoadingResult, and submit
 * actions call the repository and map its reply. Any other action goes to
 * flatMapErrorActionObservable. Network work runs on the io scheduler, and results arrive on the
 * ui scheduler.
 */
package group.create

import app.api.SchedulerProvider
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.utils.InputValidator
import com.github.dalnebex.mvi.ext.reactivex.flatMapErrorActionObservable
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class GroupCreateProcessorHolder(
    private val repository: GroupCreateRepository,
    private val schedulers: SchedulerProvider
) {

  /**
   * Emits one LoadingResult per init action; the action itself is not inspected.
   */
  private val initProcessor = ObservableTransformer<GroupCreateAction.InitAction, GroupCreateResult> {
    action ->
    action
        .flatMap { Observable.just(GroupCreateResult.LoadingResult) }
  }

  /**
   * Each submit first emits IdleResult, then Success or Failure. A thrown error becomes Failure
   * instead of ending the stream.
   */
  private val createProcessor = ObservableTransformer<GroupCreateAction.SubmitAction, GroupCreateResult> {
    actions: Observable<GroupCreateAction.SubmitAction> ->
    actions.flatMap {
      action ->
      repository.createGroup(action.group)
          .toObservable()
          .flatMap { onProcessCreateResult(it) }
          .onErrorReturn(GroupCreateResult.ContentResult::Failure)
          .subscribeOn(schedulers.io())
          .observeOn(schedulers.ui())
          .startWith(GroupCreateResult.ContentResult.IdleResult)
    }
  }

  val combinedProcessor: ObservableTransformer<GroupCreateAction, GroupCreateResult>

  init {
    combinedProcessor = ObservableTransformer {
      actions: Observable<GroupCreateAction> ->
      actions.publish {
        shared: Observable<GroupCreateAction> ->
        Observable.mergeArray(
            shared.ofType(GroupCreateAction.InitAction::class.java).compose(initProcessor),
            shared.ofType(GroupCreateAction.SubmitAction::class.java).compose(createProcessor),
            (shared.filter { it !is GroupCreateAction.InitAction && it !is GroupCreateAction.SubmitAction }).flatMapErrorActionObservable()
        )
      }
    }
  }

  /**
   * Code "0" yields Success with the response data. Any other code becomes a SimpleMessageError
   * from InputValidator, wrapped in Failure.
   */
  private fun onProcessCreateResult(it: BaseResponse<CommonResp>): Observable<GroupCreateResult> =
      if (it.code == "0") {
        Observable.just(GroupCreateResult.ContentResult.Success(it.data))
      } else {
        Observable.just(
            Errors.SimpleMessageError(
                InputValidator.getServerErrorMessage(
                    it.code
                )
            )
        )
            .map(GroupCreateResult.ContentResult::Failure)
      }
}
