package app.api

/** The scheduler contract under the name the data sources use; app.api.SchedulerProvider implements it. */
class SchedulerContract {
    interface SchedulerProvider : com.galvilio.norleRix.http.scheduler.SchedulerProvider
}
