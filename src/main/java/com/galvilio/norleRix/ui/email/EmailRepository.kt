/*
 * Repository for the email screens that sends both the password check and the email change through
 * the same remote modifyEmail call. The two operations differ only in whether the request carries
 * an email.
 */
package com.galvilio.norleRix.ui.email

import com.github.dalnebex.mvi.base.repository.BaseRepositoryBoth
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.EmailModifyReqModel
import io.reactivex.Flowable

class EmailRepository(remoteDataSource: EmailRemoteDataSource,
                      localDataSource: EmailLocalDataSource)
    : BaseRepositoryBoth<EmailRemoteDataSource, EmailLocalDataSource>(remoteDataSource, localDataSource) {


    /**
     * Builds the request with a null email and only the password set. It uses the same endpoint as
     * modifyEmail.
     */
    fun checkPsw(psw:String): Flowable<BaseResponse<CommonResp>> {
        return remoteDataSource.emailModify(EmailModifyReqModel(email = null,password =  psw))
    }

    /**
     * Puts both the password and the new email in the request.
     */
    fun modifyEmail(psw: String,email: String): Flowable<BaseResponse<CommonResp>> {
        return remoteDataSource.emailModify(EmailModifyReqModel(email = email,password =  psw))
    }


}
