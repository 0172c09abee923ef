/*
 * Writes login results to local storage by clearing or filling SpHelper fields and storing account
 * and skip data in DataBase. resetLoginPrefsAsync defers its writes into a Completable, while the
 * other methods act at once on the caller's thread. They all cast resp.data to LoginResp, so it
 * must hold one.
 */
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
        // Nothing is cleared until the Completable is subscribed, and an exception thrown by a put
        // is then delivered as onError.
        return Completable.fromAction{
            // 清空本地保存的登录信息
            SpHelper.putEmail("")
            SpHelper.putPhone("")
            SpHelper.putPsw("")
            SpHelper.putUid("")
            SpHelper.putMainSuid("")
        }
    }
    fun saveMedals(resp: BaseResponse<LoginResp>) {
        SkipUtils.saveMetalList((resp.data as LoginResp).medals)
    }

    /**
     * Returns the same response so it can sit in a map step. The token is written before
     * refresh_token and uid are checked, so a null in either leaves the earlier fields already
     * changed.
     */
    fun saveLoginResult(resp:BaseResponse<LoginResp>): BaseResponse<LoginResp> {
        SpHelper.putToken((resp.data as LoginResp).token!!)
        SpHelper.putRefreashToken((resp.data as LoginResp).refresh_token!!)
        SpHelper.putUid((resp.data as LoginResp).account!!.uid)
        LogHelper.logInfo("注册成功保存emal",(resp.data as LoginResp).account.email)
        SpHelper.putEmail((resp.data as LoginResp).account.email)
        SpHelper.putPhone((resp.data as LoginResp).account.phone)
        SpHelper.putAccount(JsonModel.toJson3((resp.data as LoginResp).account))
        database.accountDao().insert((resp.data as LoginResp).account)
        return resp
    }


    /**
     * Acts only for code "0". sync_time is stored even when skip_list is empty, and a null
     * skip_list throws.
     */
    fun saveSkipList(resp:BaseResponse<LoginResp>){
        if (resp.code == "0") {
            SpHelper.putSysTime((resp.data as LoginResp).sync_time)
            if ((resp.data as LoginResp).skip_list!!.isNotEmpty()) { //有跳绳信息
                HandleSkipDataUnit.processRemoteSkipData(
                    database,
                    (resp.data as LoginResp).skip_list!!
                )
            }
        }
    }

}
