/*
 * Joins the settings remote and local sources for logout and saving. The base class fields are
 * cast back to their concrete types, which is valid because the constructor accepts only those two
 * types.
 */
package app.setting

import app.base.RepositoryBase
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.UserSettingReqModel
import com.galvilio.norleRix.entity.UserSettingResp
import com.galvilio.norleRix.utils.LogHelper
import io.reactivex.Flowable

class SettingRepository(
        settingRemoteDataSource: SettingRemoteDataSource,
        settingLocalDataSource: SettingLocalDataSource) :
        RepositoryBase(settingRemoteDataSource, settingLocalDataSource){

    fun loginOut(): Flowable<BaseResponse<LoginResp>> {
        // Settings are cleared inside map, so this happens only when the server emits a response.
        // An error skips the clearing, and the response passes on unchanged.
        return (remoteDataSource as SettingRemoteDataSource).requestLogout().map {
            (localDataSource as SettingLocalDataSource).clearSettings()
            it
        }
    }

    fun saveUserSetting(map: UserSettingReqModel) : Flowable<BaseResponse<UserSettingResp>>{
        (localDataSource as SettingLocalDataSource).saveSetting(map)
        // By this point the local row is already written at call time, before the remote request
        // is subscribed, so it stays stored even if that request fails or is never run.
        LogHelper.logInfo("请求设置","userSetting")
    return (remoteDataSource as SettingRemoteDataSource).requestSaveSetting(map)
}

}
