/*
 * Joins the class test screen's remote and local data sources through RepositoryBase.
 */
package app.injection.factory

import app.base.RepositoryBase

class ClassTestRepository(
    remoteDataSource: ClassTestRemoteDataSource,
    localDataSource: ClassTestLocalDataSource
) : RepositoryBase(remoteDataSource, localDataSource) {

}
