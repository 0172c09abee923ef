package app.repository

import com.galvilio.norleRix.entity.AudioFileResp
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.BingDevResp
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.SoundFileResp
import com.galvilio.norleRix.entity.UserSettingResp
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.ui.tab.ContainerRemoteDataSource
import io.reactivex.Flowable

/** What AccountRepository2 asks of the main screen's repository (ContainerDataSourceRepository). */
interface RemoteDataSource {
    /** The backend calls of the main screen. */
    fun getService(): ContainerRemoteDataSource

    /** The main screen's first load: medals, the user's settings (applied) and the app config. */
    fun getCommonSetting(): Flowable<BaseResponse<LoginResp>>

    fun downloadTrans(): Flowable<BaseResponse<CommonResp>>

    fun requestDownloadTrans(request: AudioFileResp): Flowable<BaseResponse<CommonResp>>

    fun devBind(dev: RoomDevice): Flowable<BaseResponse<BingDevResp>>

    fun setting(setting: RoomSetting): Flowable<BaseResponse<UserSettingResp>>

    fun sysServerSkipData(): Flowable<BaseResponse<LoginResp>>

    fun sysBindDevice(): Flowable<BaseResponse<LoginResp>>

    fun unZipSoundFile(soundFileResp: SoundFileResp): Flowable<BaseResponse<SoundFileResp>>
}
