/*
 * Turns scan-screen intents into view states through a single Rx pipeline. Intents from
 * subscribeIntents go into intentSubject. They are filtered, mapped to actions, run through the
 * processor holder's transformer, and folded by reducer into a DeviceScanViewState. toStateStream
 * splits states that carry a UI event or error into the event state followed by a cleared copy.
 * The result is replayed so a late subscriber gets the latest state.
 */
package com.galvilio.norleRix.ui.scan

import devicebind.DeviceScanIntent
import app.devicebind.DeviceBindState
import app.devicebind.DeviceScanAction
import app.devicebind.DeviceScanProcessorHolder
import app.devicebind.DeviceScanViewState
import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose
import extensions.notOfType
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

class DeviceScanViewModel(actionProcessorHolder: DeviceScanProcessorHolder) :
    BaseViewModel<DeviceScanIntent, DeviceScanViewState>() {

    private val processorHolder: DeviceScanProcessorHolder = actionProcessorHolder

    /**
     * The single entry point for intents; every view subscription feeds into this one subject.
     */
    private val intentSubject = PublishSubject.create<DeviceScanIntent>()

    /**
     * Declared after processorHolder and intentSubject on purpose: the property initializers run
     * in order, and both must already be set when the pipeline is built here.
     */
    private val stateObservable = createStateObservable()

    override fun states(): Observable<DeviceScanViewState> =
        stateObservable

    /**
     * The pipeline works in these steps. The first BindIdle is kept and later ones are dropped.
     * Each intent is mapped to an action, the action is processed, and the result is folded into
     * the state, starting from initialState. Events are split off, and a state equal to the
     * previous one is dropped. replay(1).autoConnect(0) connects at once, so intents are processed
     * even before anyone observes states, and the latest state is kept for new observers.
     */
    private fun createStateObservable(): Observable<DeviceScanViewState> =
        intentSubject
            .compose(intentTransformer())
            .map(::actionFromIntent)
            .compose(processorHolder.actionsTransformer)
            .scan(DeviceScanViewState.initialState(), reducer)
            .switchMap(switchMapFunction)
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)

    private fun intentTransformer(): ObservableTransformer<DeviceScanIntent, DeviceScanIntent> {
        return ObservableTransformer {
            composeIntents(it)
        }
    }

    /**
     * publish shares one subscription to the intents between the two branches of
     * SharedIntentTransformer, so each intent is seen once by each branch.
     */
    private fun composeIntents(intents: Observable<DeviceScanIntent>): ObservableSource<DeviceScanIntent> {
        return intents.publish(SharedIntentTransformer)
    }

    /**
     * 全局共享的Intent组合操作符，用于对同一个BindIntent产生多种订阅关系
     */
    object SharedIntentTransformer : (Observable<DeviceScanIntent>) -> ObservableSource<DeviceScanIntent> {
        /**
         * Because the pipeline is subscribed once for the life of this view model, take(1) lets
         * only the first BindIdle through. A recreated activity that sends BindIdle again through
         * startWith does not trigger a second InitAction. All other intents pass unchanged.
         */
        override fun invoke(shared: Observable<DeviceScanIntent>): ObservableSource<DeviceScanIntent> = Observable.merge(
            shared.ofType(DeviceScanIntent.BindIdle::class.java).take(1),
            shared.notOfType(DeviceScanIntent.BindIdle::class.java)
        )
    }

    private val switchMapFunction: Function<DeviceScanViewState, ObservableSource<DeviceScanViewState>>
        get() = Function { state -> toStateStream(state) }

    /**
     * Each intent type maps to exactly one action. BindDevice carries the tapped device into
     * DevBindAction.
     */
    private fun actionFromIntent(intent: DeviceScanIntent): DeviceScanAction =
        when (intent) {
            is DeviceScanIntent.BindIdle -> {
                DeviceScanAction.InitAction
            }
            is DeviceScanIntent.BindDevice -> {
                DeviceScanAction.DevBindAction(
                    intent.device
                )
            }
        }

    /**
     * The subscription is scoped to this view model through AutoDispose, and the subject is the
     * subscriber, so completion or an error from the given intents also ends intentSubject.
     */
    fun subscribeIntents(intents: Observable<DeviceScanIntent>) {
        intents.`as`(AutoDispose.autoDisposable<DeviceScanIntent>(this))
            .subscribe(intentSubject)
    }

    companion object {

        /**
         * 处理Action结果与上一个状态的合并。
         */
        private val reducer = BiFunction<DeviceScanViewState, DeviceBindState, DeviceScanViewState> { previousState, result ->
            when (result) {
                is DeviceBindState.MacListResult -> {
                    // Every branch sets uiEvent explicitly, so an event from the previous state is
                    // never carried into the next one.
                    when (result) {
                        is DeviceBindState.MacListResult.MacListSuccess -> {
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = DeviceScanViewState.UiEvent.InitialSuccess(result.resp)
                            )

                        }
                        is DeviceBindState.MacListResult.MacListFailure -> {
                            previousState.copy(
                                isLoading = false,
                                errors = result.error,
                                uiEvent = null
                            )
                        }
                    }

                }
                is DeviceBindState.BindResult -> {
                    when (result) {
                        is DeviceBindState.BindResult.BindIdle -> {
                            // The BindIdle result is the only one that turns loading on; it also
                            // clears earlier errors.
                            previousState.copy(
                                isLoading = true,
                                errors = null,
                                uiEvent = null
                            )
                        }
                        is DeviceBindState.BindResult.BindSuccess -> {
                            // The bound device from the response becomes the DevBindSuccess event,
                            // which render uses to open the detail screen.
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = DeviceScanViewState.UiEvent.DevBindSuccess(result.resp)
                            )
                        }
                        is DeviceBindState.BindResult.BindFailure -> {
                            previousState.copy(
                                isLoading = false,
                                errors = result.error,
                                uiEvent = null
                            )
                        }
                    }
                }
            }

        }

        /**
         * 将包含UI事件和用户异常的状态进行拆分，生成对应的状态流
         */
        private fun toStateStream(state: DeviceScanViewState): ObservableSource<DeviceScanViewState> = when {
            // For example, a state with DevBindSuccess is emitted as is, then as a copy with both
            // fields null. The replayed value is therefore the cleared copy, and a view that
            // subscribes again does not repeat the navigation or the error message.
            state.uiEvent != null || state.errors != null -> {
                Observable.just(
                    state, // 首先发送有UI事件或用户异常的状态
                    state.copy(errors = null, uiEvent = null) // 再发送清除事件或异常后的状态
                )
            }

            else -> {
                // A state with no event and no error passes through unchanged.
                Observable.just(state)
            }
        }
    }

}
