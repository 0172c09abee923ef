/*
 * Serves settings, medals, translation config, sound files and device binding as Flowable
 * responses by combining a remote data source with local storage. Medals and settings are read
 * from the local store first and are fetched from the network only when the local copy is empty.
 * getCommonSetting zips the medal, setting and config streams into a single settings response.
 * Device binding chains an upload call, a bind call and local inserts, and writes server values
 * back into the passed RoomDevice. A response code of "0" counts as success throughout.
 */
package com.galvilio.norleRix.ui.tab

import com.github.dalnebex.mvi.base.repository.BaseRepositoryBoth
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.base.DeviceType
import com.galvilio.norleRix.entity.AudioFileResp
import com.galvilio.norleRix.entity.BingDevResp
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.DevBindReqModel
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.SoundFileResp
import com.galvilio.norleRix.entity.UserSettingResp
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.utils.DataUtil
import com.galvilio.norleRix.utils.GsonUtils
import com.galvilio.norleRix.utils.LogUtil
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.net.NetHandleDataUnit
import com.galvilio.norleRix.utils.toJson

import io.reactivex.Flowable
import io.reactivex.functions.Function3
import app.repository.LocalDataSource3
import app.repository.RemoteDataSource

/**
 * Also implements RemoteDataSource, so it can be used where a remote source is expected, although
 * some calls are answered from local storage.
 */
class ContainerDataSourceRepository(remoteDataSource: ContainerRemoteDataSource,
                                    localDataSource: LocalDataSource3) : BaseRepositoryBoth<ContainerRemoteDataSource, LocalDataSource3>(remoteDataSource, localDataSource), RemoteDataSource {

    override fun getService() = remoteDataSource

    override fun requestDownloadTrans(request: AudioFileResp) = downloadSound(request)


    /**
     * Unpacking sound files goes to the local data source, not the network.
     */
    override fun unZipSoundFile(soundFileResp: SoundFileResp): Flowable<BaseResponse<SoundFileResp>> {
        return localDataSource.processSoundFiles(soundFileResp)
    }

    override fun sysServerSkipData(): Flowable<BaseResponse<LoginResp>> {
        // The login response is handed to local storage for handling and then emitted unchanged.
        return remoteDataSource.sysServer().map {
            localDataSource.handleLoginResponse(it)
            it
        }
    }

    override fun getCommonSetting(): Flowable<BaseResponse<LoginResp>> {
        // zip emits only after each of the three streams has emitted, and an error in any one of
        // them fails the whole result. The combiner ignores t3 because the config handling runs in
        // getConfig's own map. Medals are copied into the settings even when t2's own code is not
        // "0".
        return Flowable.zip(this.getMedal(), this.getSetting(), this.getConfig(true), Function3 { t1, t2, t3 ->
            if (t1.code.equals("0")) {
                DataUtil.saveCacheMetal(t1.data.toMutableList())
                t2.data.medals = t1.data.toMutableList()
            }
            if (t2.code.equals("0")) {
                NetHandleDataUnit.handleGetSetting(t2)
            }
            t2
        }).map {
            it
        }
    }

    private fun getMedal(): Flowable<BaseResponse<List<RoomMetal>>> {
        // A local list with at least one medal is emitted as it is. A list with 0 rows triggers
        // getMetal() on the remote source instead.
        return localDataSource.loadMetals().flatMap {
            if (it.data.size > 0) {
                Flowable.just(it as BaseResponse<List<RoomMetal>>)
            } else {
                remoteDataSource.getMetal()
            }
        }
    }

    fun getSetting(): Flowable<BaseResponse<LoginResp>> {
        return localDataSource.loadSettings().flatMap {
            // A null app_set throws inside flatMap, which errors the stream rather than falling
            // back to the network.
            if (it.data.app_set!!.size > 0) {
                Flowable.just(it)
            } else {
                remoteDataSource.getSetting()
            }
        }
    }

    override fun setting(setting: RoomSetting): Flowable<BaseResponse<UserSettingResp>> {
        // The setting is saved locally before the remote request is made, so the local copy
        // changes even if the remote call fails.
        localDataSource.saveSetting(setting)
        return remoteDataSource.setting(setting)
    }

    fun getConfig(hasWritePermission: Boolean): Flowable<BaseResponse<CommonResp>> {
        // This read runs synchronously when getConfig is called, not on subscription. A non-empty
        // result replaces the app-wide translateMap, while an empty result leaves the existing map
        // in place.
        val list = localDataSource.database.transDao().loadAllTranslate(SpHelper.getLanguage())
        val map = mutableMapOf<String, String>()
        if (list.isNotEmpty()) {
            LogUtil.log("翻译", "不为空")
            list.forEach {
                map[it.key] = it.value
            }
            BaseApplication.INSTANCE.translateMap = map
        }
        return remoteDataSource.getConfig("").map {
            NetHandleDataUnit.handleGetConfig(it, hasWritePermission, localDataSource.database) as BaseResponse<CommonResp>
        }
    }

    override fun downloadTrans(): Flowable<BaseResponse<CommonResp>> {
        LogUtil.log("downloadTrans", "翻译 downLoad")
        val langMap = SpHelper.getLangMap()
        // The language map is stored as a JSON string. The cast to a String-to-String map below is
        // unchecked.
        val fromJson = GsonUtils.INSTANCE.fromJson(langMap, LinkedHashMap::class.java)

        return remoteDataSource.downloadTransFile(SpHelper.getDownLoadUrl(), fromJson as LinkedHashMap<String, String>)
    }

    fun downloadSound(audioFileResp: AudioFileResp): Flowable<BaseResponse<CommonResp>> {
        LogUtil.log("downloadSound", "downLoad")
        return remoteDataSource.downloadSoundFile(audioFileResp)
    }

    override fun devBind(dev: RoomDevice): Flowable<BaseResponse<BingDevResp>> {
        LogUtil.log("TabRepository", "devBind")

        val s = DevBindReqModel(dev.name, dev.mac, dev.communication_type, dev.communication_sub_type, dev.device_type)
        val toJson = s.toJson()
        return remoteDataSource.uploadDeviceInfo(toJson)
                .flatMap {
                    // On success, device_id is set from id and the server's type fields overwrite
                    // dev's. The device is inserted locally, and only then are its tag and name
                    // taken from dev for the bind call.
                    if (it.code.equals("0")) {
                        it.data.device.device_id = it.data.device.id
                        dev.device_type = it.data.device.device_type
                        dev.communication_type = it.data.device.communication_type
                        dev.communication_sub_type = it.data.device.communication_sub_type
                        localDataSource.insertDevice(it.data.device)
                        it.data.device.device_tag = dev.device_tag
                        it.data.device.name = dev.name
                        remoteDataSource.devBind(it.data.device)
                    } else {
                        // A failed upload is passed through unchanged, so the map below sees a
                        // code other than "0" and skips the local bind work.
                        Flowable.just(it as BaseResponse<BingDevResp>)
                    }
                }
                .map {
                    // The bind record takes its fields from dev, which by now holds the server's
                    // type values from the upload step.
                    if (it.code.equals("0")) {
                        it.data.bind_device.mac = dev.mac
                        it.data.bind_device.name = dev.name
                        it.data.bind_device.type = dev.device_type
                        it.data.bind_device.communicationType = dev.communication_type
                        it.data.bind_device.communication_sub_type = dev.communication_sub_type
                        it.data.bind_device.device_tag = dev.device_tag
                        localDataSource.insertBind(it.data.bind_device)

                        // For skip-type devices, the mac is also recorded in SpHelper's mac list
                        // and in its map keyed by device_id.
                        if (DeviceType.isSkipDevice(it.data.bind_device.type)) {
                            SpHelper.addMacToMacList(dev.mac)
                            SpHelper.addMacToMacHashMap(it.data.bind_device.device_id,dev.mac)

                        }

                    }
                    it
                }
    }

    // Marks the response with "-123" when there are no bound devices to fetch
    override fun sysBindDevice(): Flowable<BaseResponse<LoginResp>> {
        return remoteDataSource.sysBindDevice().flatMap {
            // Example: code "0" with an empty or null bind_devices list becomes "-123". A code
            // other than "0" is emitted unchanged and never reaches getDevList.
            if (it.code.equals("0") && it.data.bind_devices != null && it.data.bind_devices!!.isNotEmpty()) {
                remoteDataSource.getDevList(it)
            } else {
                if (it.code.equals("0")) it.code = "-123"
                Flowable.just(it)
            }
        }

    }


}
