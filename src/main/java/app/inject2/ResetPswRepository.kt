/*
 * Exposes the two reset network calls by forwarding them to the remote data source, which it
 * reaches by casting the base class's remoteDataSource to ResetPswRemoteDataSource.
 */
package app.inject2

import app.base.RepositoryBase

class ResetPswRepository(remoteDataSource: ResetPswRemoteDataSource, localDataSource: ResetPswLocalDataSource) : RepositoryBase(remoteDataSource, localDataSource) {
    fun sendVerCode(email:String) = (remoteDataSource as ResetPswRemoteDataSource).sendVerCode(email)

    fun resetPsd(email: String, verCode: String, psd: String, verToken: String) = (remoteDataSource as ResetPswRemoteDataSource).resetPsd2(verCode,psd,verToken)
}
