package app.injection.factory

import app.base.LocalDataSource

/** The class test screen's local source: this version reads nothing. */
class ClassTestLocalDataSource : LocalDataSource
