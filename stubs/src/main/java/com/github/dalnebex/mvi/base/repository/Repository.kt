// Stand-in for the MVI base library com.github.dalnebex.mvi: the repository bases. A repository
// holds one remote and one local data source, which its subclasses call.
package com.github.dalnebex.mvi.base.repository

interface IRemoteDataSource

interface ILocalDataSource

open class BaseRepositoryBoth<R : IRemoteDataSource, L : ILocalDataSource>(
    val remoteDataSource: R,
    val localDataSource: L
)
