package app.base

import com.github.dalnebex.mvi.base.repository.ILocalDataSource

/** The local source of a RepositoryBase: the MVI library's ILocalDataSource under the app's name. */
typealias LocalDataSource = ILocalDataSource
