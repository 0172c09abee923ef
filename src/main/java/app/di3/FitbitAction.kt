/*
 * Four Fitbit actions: a bind carrying a JSON string, plus unbind, refresh and reset.
 */
package app.di3

sealed class FitbitAction {
    data class FibitBindAction(val json: String) : FitbitAction()
    object FitbitActionUnbind : FitbitAction()
    object FitbitActionRefresh : FitbitAction()
    object FitbitActionReset : FitbitAction()
}
