package app.injection.factory

/** A one-shot event of the class test screen (ClassTestViewState's uiEvent); this version sends none. */
abstract class DataRepository
