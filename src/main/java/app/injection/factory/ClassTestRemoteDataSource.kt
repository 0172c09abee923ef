package app.injection.factory

import app.base.RemoteDataSource

/** The class test screen's remote source: this version asks the server nothing. */
class ClassTestRemoteDataSource : RemoteDataSource
