package app.injection.factory

sealed class ClassTestAction {
    /**
     * Load action. The [ClassTestActionProcessorHolder] maps it to a single
     * [ClassTestResult.LoadingResult].
     */
    object LoadAction : ClassTestAction()
}
