/*
 * Turns class test actions into results: LoadAction is split off and mapped to one LoadingResult,
 * every other action goes through flatMapErrorActionObservable, and both branches are merged.
 */
package app.injection.factory

import com.github.dalnebex.mvi.ext.reactivex.flatMapErrorActionObservable
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class ClassTestActionProcessorHolder(
    private val repository: ClassTestRepository
) {
    /**
     * Each incoming LoadAction yields exactly one LoadingResult; the action's own value is not
     * read.
     */
    private val loadTransformer = ObservableTransformer<ClassTestAction.LoadAction, ClassTestResult> {
            action ->
        action
            .flatMap {
                Observable.just(ClassTestResult.LoadingResult)
            }

    }


    /**
     * publish shares one upstream subscription, so both filters see each action without
     * resubscribing to the source.
     */
    val actionTransformer = ObservableTransformer<ClassTestAction, ClassTestResult> { actions ->
        actions.publish { shared ->
            val observable = shared
                .ofType(ClassTestAction.LoadAction::class.java)
                .compose(loadTransformer)


            // Every action that has no dedicated transformer
            val observable1 = shared
                .filter { o -> o !is ClassTestAction.LoadAction }
            Observable.mergeArray(
                observable,
                observable1.flatMapErrorActionObservable()
            )
        }
    }

}
