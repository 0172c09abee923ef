package app.account3

import app.api.SchedulerProvider
import app.base.LocalDataSource
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.utils.HandleSkipDataUnit
import com.galvilio.norleRix.utils.JsonModel
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.SpHelper
import io.reactivex.Completable

class LoginLocalSourceImpl(
    val database: DataBase,
    private val schedulerProvider: SchedulerProvider,
) : LocalDataSource {

    fun resetLoginPrefsAsync(): Completable {
        return Completable.fromAction{
            // 清空本地保存的登录信息
            SpHelper.setEmail("")
            SpHelper.setPhone("")
            SpHelper.setPsw("")
            SpHelper.setUid("")
            SpHelper.setMainId("")
        }
    }
    fun saveMedals(resp: BaseResponse<LoginResp>) {
        SkipUtils.saveMetalList((resp.data as LoginResp).medals)
    }

    fun saveLoginResult(resp:BaseResponse<LoginResp>): BaseResponse<LoginResp> {
        SpHelper.setToken((resp.data as LoginResp).token!!)
        SpHelper.setRefreshToken((resp.data as LoginResp).refresh_token!!)
        SpHelper.setUid((resp.data as LoginResp).account!!.uid)
        LogHelper.logInfo("注册成功保存emal",(resp.data as LoginResp).account.email)
        SpHelper.setEmail((resp.data as LoginResp).account.email)
        SpHelper.setPhone((resp.data as LoginResp).account.phone)
        SpHelper.setAccount(JsonModel.toJson3((resp.data as LoginResp).account))
        database.accountDao().insert((resp.data as LoginResp).account)
        return resp
    }


    fun saveSkipList(resp:BaseResponse<LoginResp>){
        if (resp.code == "0") {
            SpHelper.setSysTime((resp.data as LoginResp).sync_time)
            if ((resp.data as LoginResp).skip_list!!.isNotEmpty()) { //有跳绳信息
                HandleSkipDataUnit.processRemoteSkipData(
                    database,
                    (resp.data as LoginResp).skip_list!!
                )
            }
        }
    }

}
