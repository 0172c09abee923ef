package app.inject2

import app.base.RepositoryBase

class ResetPswRepository(remoteDataSource: ResetPswRemoteDataSource, localDataSource: ResetPswLocalDataSource) : RepositoryBase<ResetPswRemoteDataSource, ResetPswLocalDataSource>(remoteDataSource, localDataSource) {
    fun sendVerCode(email:String) = remoteDataSource.sendVerCode(email)

    /**
     * Only verCode, psd and verToken reach the remote call; verToken ties the check and the reset
     * together.
     */
    fun resetPsd(email: String, verCode: String, psd: String, verToken: String) = remoteDataSource.resetPsd2(verCode,psd,verToken)
}
