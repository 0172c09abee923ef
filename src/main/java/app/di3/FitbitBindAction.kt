/*
 * The same four Fitbit requests as FitbitAction, with shorter case names.
 */
package app.di3

sealed class FitbitBindAction {
    data class FitbitBind(val json: String) : FitbitBindAction()
    object Unbind : FitbitBindAction()
    object Refresh : FitbitBindAction()
    object Reset : FitbitBindAction()
}
