/*
 * Repository that builds the password modify request.
 */
package app.modify.di

import app.base.RepositoryBase
import app.di2.EmptyBinding
import com.galvilio.norleRix.entity.PswModifyModel

class PasswordRepository( remoteDataSource: PasswordRemoteSource, localDataSource: EmptyBinding) : RepositoryBase(remoteDataSource, localDataSource) {
    /**
     * The cast holds because the constructor only accepts a PasswordRemoteSource. The model's
     * first argument is always 1.
     */
    fun modifyPassword(oldPsw:String,newPsw:String)=(remoteDataSource as PasswordRemoteSource).modifyPsw(PswModifyModel(1,oldPsw,newPsw))
}
