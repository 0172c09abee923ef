package app.api

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The app's SchedulerProvider, under all the names the code uses (it implements SchedulerContract.SchedulerProvider, so
 * com.galvilio.norleRix.http.scheduler.SchedulerProvider).
 */
open class SchedulerProvider : SchedulerContract.SchedulerProvider {
    override fun io(): Scheduler = Schedulers.io()
    override fun ui(): Scheduler = AndroidSchedulers.mainThread()
}
