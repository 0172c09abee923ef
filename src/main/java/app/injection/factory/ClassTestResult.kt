package app.injection.factory

/**
 *
 * Results produced by processing [ClassTestAction]s.
 */
sealed class ClassTestResult {

    object LoadingResult : ClassTestResult()

}
