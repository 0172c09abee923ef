package app.base

/** What a repository reads from and writes to on the device (RepositoryBase.localDataSource). */
interface LocalDataSource
