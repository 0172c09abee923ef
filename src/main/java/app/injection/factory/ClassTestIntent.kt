package app.injection.factory

/**
 *
 * The intents that can be triggered from the UI.
 */
sealed class ClassTestIntent{

    object InitialIntent : ClassTestIntent()

}
