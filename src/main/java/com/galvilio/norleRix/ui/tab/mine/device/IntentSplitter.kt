package com.galvilio.norleRix.ui.tab.mine.device

import rx.ObservableUtils
import app.actions.DeviceMgrIntent
import io.reactivex.Observable
import io.reactivex.ObservableSource
import kotlin.jvm.functions.Function1

/** Takes only the first [DeviceMgrIntent.LoadIntent] of the shared intents and merges it with
 *  [ObservableUtils.ofTypeStream] of the same intents. */
internal object IntentSplitter : Function1<Observable<DeviceMgrIntent>, ObservableSource<DeviceMgrIntent>> {
    fun mergeIntentStreams(shared: Observable<DeviceMgrIntent>): ObservableSource<DeviceMgrIntent> =
        Observable.merge(
            shared.ofType(DeviceMgrIntent.LoadIntent::class.java).take(1),
            ObservableUtils.ofTypeStream(shared, DeviceMgrIntent.LoadIntent::class.java),
        )

    override fun invoke(shared: Observable<DeviceMgrIntent>): ObservableSource<DeviceMgrIntent> = mergeIntentStreams(shared)
}
