/*
 * Names each request of the main screen as one case of a sealed class. Requests without input are
 * singleton objects, and most data classes carry the argument that the matching RemoteDataSource
 * method takes.
 */
package app.repository

import com.galvilio.norleRix.entity.AudioFileResp
import com.galvilio.norleRix.entity.SoundFileResp
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.entity.room.RoomSetting

/** The main screen's requests, one event per AccountRepository2 flow. */
sealed class AccountAction {
    object InitEvent : AccountAction()
    object WXSettingEvent : AccountAction()
    object PairEvent : AccountAction()
    object DownloadEvent : AccountAction()
    object ReadEvent : AccountAction()
    object SyncEvent : AccountAction()
    object WriteEvent : AccountAction()
    object DeviceEvent : AccountAction()
    /**
     * Carries the AudioFileResp that RemoteDataSource.requestDownloadTrans takes.
     */
    data class CheckEvent(val request: AudioFileResp) : AccountAction()
    /**
     * Carries the RoomDevice passed to RemoteDataSource.devBind.
     */
    data class DevBindEvent(val device: RoomDevice) : AccountAction()
    data class SettingEvent(val setting: RoomSetting) : AccountAction()
    object SysSkipDataEvent : AccountAction()
    object SysBindDeviceEvent : AccountAction()
    data class SoundFileEvent(val soundFileResp: SoundFileResp) : AccountAction()
    /**
     * param is untyped and may be null.
     */
    data class WatchAuthorizeEvent(val param: Any?) : AccountAction()
}
