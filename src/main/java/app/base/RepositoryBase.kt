/*
 * Base class that holds the remote and local data sources for repositories.
 */
package app.base

abstract class RepositoryBase(val remoteDataSource: RemoteDataSource, val localDataSource: LocalDataSource) {

}
