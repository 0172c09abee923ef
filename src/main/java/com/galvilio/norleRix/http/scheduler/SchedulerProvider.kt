package com.galvilio.norleRix.http.scheduler

import io.reactivex.Scheduler

/**
 * The schedulers the repositories and processors run on: io() for network and database work,
 * ui() for what the views render. app.api.SchedulerProvider is the one implementation.
 */
interface SchedulerProvider {
    fun io(): Scheduler
    fun ui(): Scheduler
}
