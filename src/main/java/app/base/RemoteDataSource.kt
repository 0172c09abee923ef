package app.base

/** What a repository reads from and writes to over the network (RepositoryBase.remoteDataSource). */
interface RemoteDataSource
