package app.repository

import com.galvilio.norleRix.entity.AudioFileResp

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
    data class CheckEvent(val request: AudioFileResp) : AccountAction()
}
