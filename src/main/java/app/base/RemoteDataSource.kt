package app.base

import com.github.dalnebex.mvi.base.repository.IRemoteDataSource

/** The remote source of a RepositoryBase: the MVI library's IRemoteDataSource under the app's name. */
typealias RemoteDataSource = IRemoteDataSource
