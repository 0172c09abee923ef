package com.galvilio.norleRix.ui.tab.mine.device

import extensions.notOfType
import app.actions.DeviceMgrIntent
import io.reactivex.Observable
import io.reactivex.ObservableSource
import kotlin.jvm.functions.Function1

/** Takes only the first [DeviceMgrIntent.InitialIntent] of the shared intents and merges it with
 *  the other intents. */
internal object IntentSplitter : Function1<Observable<DeviceMgrIntent>, ObservableSource<DeviceMgrIntent>> {
    fun mergeIntentStreams(shared: Observable<DeviceMgrIntent>): ObservableSource<DeviceMgrIntent> =
        Observable.merge(
            shared.ofType(DeviceMgrIntent.InitialIntent::class.java).take(1),
            shared.notOfType(DeviceMgrIntent.InitialIntent::class.java),
        )

    override fun invoke(shared: Observable<DeviceMgrIntent>): ObservableSource<DeviceMgrIntent> = mergeIntentStreams(shared)
}
