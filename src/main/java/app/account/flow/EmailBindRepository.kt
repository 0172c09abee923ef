/*
 * Repository that turns password and email inputs into EmailModifyReqModel requests sent through
 * the remote source; both methods return the remote Flowable unchanged.
 */
package app.account.flow

import app.base.RepositoryBase
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.EmailModifyReqModel
import io.reactivex.Flowable

class EmailBindRepository(
        remoteDataSource: EmailModifyRemoteSource,
        localDataSource: EmailBindLocalSource
): RepositoryBase(remoteDataSource, localDataSource) {


    fun checkPassword(psw:String):Flowable<BaseResponse<CommonResp>>{
        // The cast exposes modifyEmail on the remote source passed to the constructor.
        val remote = remoteDataSource as EmailModifyRemoteSource

        // Same request as modifyEmail, sent with the password only and no email
        return  remote.modifyEmail(EmailModifyReqModel(null, psw))

    }

    fun modifyEmail(psw:String,email:String):Flowable<BaseResponse<CommonResp>>{
        val remote = remoteDataSource as EmailModifyRemoteSource

        // The model takes the email first and the password second.
        return  remote.modifyEmail(EmailModifyReqModel( email,psw))
    }




}
