/*
 * Passes its remote source and empty local binding straight to RepositoryBase.
 */
package app.di2

import app.base.RepositoryBase

class Repository(remoteDataSource: RemoteDataSource, localDataSource: EmptyBinding) : RepositoryBase(remoteDataSource, localDataSource)
