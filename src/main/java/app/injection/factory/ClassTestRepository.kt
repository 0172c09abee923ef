package app.injection.factory

import app.base.RepositoryBase

class ClassTestRepository(
    remoteDataSource: BleHrDelegate,
    localDataSource: JsonUtil
) : RepositoryBase(remoteDataSource, localDataSource) {

}
