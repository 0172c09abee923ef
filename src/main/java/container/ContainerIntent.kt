package container

import com.galvilio.norleRix.entity.AudioFileResp
import com.galvilio.norleRix.entity.SoundFileResp
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.entity.room.RoomSetting

/**
 * What the main tab container asks of its view model: the start-up load, the timer's syncs, a
 * scanned device to bind, setting uploads, sound and translation files, the watch login check and
 * the course and background lists, each fetched on its own request.
 */
sealed class ContainerIntent {
    data class InitialIntent(val hasWritePermission: Boolean) : ContainerIntent()
    data class DevBindIntent(val device: RoomDevice) : ContainerIntent()
    object DownLoadTransIntent : ContainerIntent()
    data class SettingIntent(val roomSetting: RoomSetting) : ContainerIntent()
    object SysServerSkipDataIntent : ContainerIntent()
    object SysBindDeviceIntent : ContainerIntent()
    data class HandleSoundFileIntent(val soundFileResp: SoundFileResp) : ContainerIntent()
    data class DownLoadSoundIntent(val audioFileResp: AudioFileResp) : ContainerIntent()
    object GetWXSettingIntent : ContainerIntent()
    /** param is the scanned watch-login payload (WatchAuthorizeOneResp or WatchAuthorizeTwoResp). */
    data class CheckWatchAuthorizeIntent(val param: Any?) : ContainerIntent()
    object GetUserSubListIntent : ContainerIntent()
    object GetCourseListIntent : ContainerIntent()
    object GetCourseActionListIntent : ContainerIntent()
    object GetCourseVideoListIntent : ContainerIntent()
    object GetBgInfoListIntent : ContainerIntent()
}
