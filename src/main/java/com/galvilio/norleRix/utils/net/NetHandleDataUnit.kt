/*
 * Turns server responses from the login, config and settings calls into local state: Room tables,
 * SpHelper preferences and fields on BaseApplication. handleBindDevices chains a device-details
 * request after login, copies device data into the bind records and replaces both tables. It then
 * starts a background read of the binds that stores the last customer bind name. handleGetConfig
 * and handleGetSetting store config values and named user settings, and handleGetConfig also
 * decides whether a translation download is needed. handleTranslationDownload takes the downloaded
 * zip through downloadAndParseTranslations, inserts rows for every language and loads the current
 * language into memory.
 */
package com.galvilio.norleRix.utils.net

import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.core.CustomerKeys
import app.device.listener.SkipDeviceManager
import app.network2.ServiceManager
import app.theme.ThemeManager
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ZipUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.ConfigResp
import com.galvilio.norleRix.entity.DevListReq
import com.galvilio.norleRix.entity.HUAWEIResp
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.DeviceLightSettingResult
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.entity.room.RoomTranslate
import com.galvilio.norleRix.entity.room.VoiceBCSettingParams
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.JsonUtil
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.device_s2_setting.DeviceS2SettingResult
import com.tencent.mars.xlog.Log
import okhttp3.ResponseBody
import io.reactivex.Flowable
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * Holds only a companion object, so every function is called on the class name without creating an
 * instance; no fields are kept between calls.
 */
class NetHandleDataUnit {
    companion object {
        /**
         * On a successful login that carries at least one bind, returns a Flowable that requests
         * details for those binds and stores the merged result when subscribed; otherwise it
         * clears the local tables and the mac list right away and returns the login response
         * unchanged.
         */
        fun handleBindDevices(serviceManager: ServiceManager, dataBase: DataBase, schedulers: SchedulerProvider, resp: BaseResponse<*>): Flowable<BaseResponse<*>> {
            // Both local tables are emptied, and refilled in the same transaction once the device list
            // is in, so their observers never see them empty in between; a failed or empty login
            // response leaves no devices or binds stored locally.
            val replaceAll = { refill: () -> Unit -> dataBase.runInTransaction { dataBase.deviceDao().deleteAllDevice(); dataBase.bindDao().deleteAlBind(); refill() } }
            // The data is cast to LoginResp only after the code equals "0", because &&
            // short-circuits, so a failed response does not need LoginResp data.
            if (resp.code == "0" && (resp.data as LoginResp).bind_devices!=null && !(resp.data as LoginResp).bind_devices!!.isEmpty()) {
                // The returned stream emits the device-list response, not the login response, so
                // callers see the second request's code and msg.
                return serviceManager.deviceService
                    .getDevices(
                        InputValidator.instance.createJsonRequestBody(
                            JsonUtil.toJson3(
                                DevListReq(
                                    (resp.data as LoginResp).bind_devices!!
                                )
                            )
                        )
                    )
                    .map { devicesListResp: BaseResponse<*> ->
                        if (devicesListResp.code == "0") {
                            // Keyed by device_id; if two devices share an id, the later one in the
                            // list wins.
                            val codeDeviceMap: MutableMap<String, RoomDevice> = HashMap()
                            if((devicesListResp.data as LoginResp).devices!=null){
                                for (device in (devicesListResp.data as LoginResp).devices!!) {
                                    // A device with an empty device_id but a non-empty id is keyed
                                    // by id, e.g. device_id "" and id "42" goes under "42"; the
                                    // change is made on the object that is later inserted.
                                    if (device.device_id.isEmpty() && device.id.isNotEmpty()){
                                        device.device_id = device.id
                                    }
                                    codeDeviceMap[device.device_id] = device
                                }
                            }

                            for (bind in (resp.data as LoginResp).bind_devices!!) {
                                // Binds with an empty device_id, or with no matching device, keep
                                // their own values and are still inserted.
                                if (bind.device_id.isNotEmpty() && codeDeviceMap.containsKey(bind.device_id)) {
                                    val device = codeDeviceMap[bind.device_id]
                                    device?.let { d ->
                                        if (d.mac.isNotEmpty()) {
                                            bind.mac = d.mac
                                        }
                                        if (d.name.isNotEmpty()) {
                                            bind.name = d.name
                                        }

                                        bind.communicationType = d.communication_type
                                        bind.communication_sub_type = d.communication_sub_type
                                        bind.type = d.device_type
                                    }
                                }
                            }
                            // Reached only when the device-list code is "0"; on any other code
                            // both tables and the mac list keep their previous contents.
                            replaceAll {
                                // Devices are inserted only when the list is non-empty, but the
                                // binds below are inserted either way.
                                if (!(devicesListResp.data as LoginResp).devices.isNullOrEmpty()) {
                                    dataBase.deviceDao()
                                        .insertDevices((devicesListResp.data as LoginResp).devices!!)
                                }
                                if ((resp.data as LoginResp).bind_devices!!.isNotEmpty()) {
                                    dataBase.bindDao().insertList((resp.data as LoginResp).bind_devices!!)
                                    // The mac list and map are rebuilt from the binds after the
                                    // merge, so they carry any mac copied from a device.
                                    SpHelper.putMacListAndMapByBind((resp.data as LoginResp).bind_devices)

                                }
                            }
                            // Each successful call starts a new subscription that reads binds for
                            // the current SpHelper uid on the io scheduler and delivers on the ui
                            // scheduler.
                            observeBindDevices(schedulers, dataBase)
                        }

                        // The response is passed through unchanged whether or not it was stored.
                        devicesListResp
                    }
            } else {
                // An empty refill clears both tables; this runs when the method is called, not
                // when the returned Flowable is subscribed.
                replaceAll {}
                SpHelper.putMacListAndMapByBind(ArrayList())
            }
            // Failed or bind-less logins reach here, and their caller receives the original login
            // response.
            return Flowable.just(resp)
        }

        /**
         * Applies a successful config response to preferences and the application object. It
         * always returns a new response holding CommonResp(1) with the original code and msg, so
         * no config data goes back to the caller. downLoad decides whether a translation version
         * mismatch also clears translations and schedules a download.
         */
        fun handleGetConfig(
            it: BaseResponse<*>,
            downLoad: Boolean,
            dataBase: DataBase
        ): BaseResponse<*> {
            if (it.code == "0") {

                // An empty or null medal list leaves the stored value from an earlier call in
                // place.
                if ((it.data as ConfigResp).medal_count!=null && (it.data as ConfigResp).medal_count!!.size > 0) {
                    SpHelper.putChallengeCount(
                        "MedalDoneMapJson",
                        JsonUtil.toJson3((it.data as ConfigResp).medal_count!!)
                    )
                }

                // Name maps go both to SkipDeviceManager and to preferences, and only when
                // non-empty.
                if ((it.data as ConfigResp).name_maps!=null && (it.data as ConfigResp).name_maps!!.size > 0) {
                    SkipDeviceManager.getInstance()
                        .setNameMapJson(JsonUtil.toJson3((it.data as ConfigResp).name_maps))
                    SpHelper.putDevNameMap(JsonUtil.toJson3((it.data as ConfigResp).name_maps))
                }

                val lang = (it.data as ConfigResp).lang
                // A LinkedHashMap keeps the server's language order; a repeated code takes the
                // last name but keeps its first position.
                var languageMap = LinkedHashMap<String, String>()

                lang?.let {
                    val language_list = lang.lang_list
                    language_list?.let {
                        if (language_list.isNotEmpty()) {
                            for (f in language_list) {
                                languageMap[f.code] = f.name
                            }
                            SpHelper.putLangMap(JsonUtil.toJson3(languageMap))
                        }
                    }

                    // With an empty url the version check is skipped and the need-download flag
                    // keeps its old value.
                    if (lang.url.isNotEmpty()) {
                        val translateVer = SpHelper.getTranslateVer()
                        LogHelper.logInfo(
                            "handleGetConfig",
                            "translation version: 本地：$translateVer" + "服务器 ${lang.lang_ver}"
                        )
                        // Example: local version "3" and server "4" with downLoad true clears the
                        // table, sets the flag, and stores the url and "4"; a later call that sees
                        // "4" sets the flag to false. With downLoad false nothing is stored, so
                        // the mismatch is seen again next time.
                        if (lang.lang_ver != translateVer) {
                            LogHelper.logInfo("handleGetConfig", "语言版本不一致 ---")
                            if (downLoad) {
                                // Translation rows are deleted here, before any download, so the
                                // table stays empty until handleTranslationDownload inserts new
                                // rows.
                                dataBase.transDao().deleteAll()
                                SpHelper.putNeedDownLoad(true)
                                SpHelper.putDownLoadUrl(lang.url)
                                SpHelper.putTranslateVer(lang.lang_ver)
                            }
                        } else {
                            SpHelper.putNeedDownLoad(false)
                        }
                    }
                }

                (it.data as ConfigResp).audio?.let { it1 ->
                    SpHelper.setSoundRemoteConfig(
                        it1
                    )
                }

                //广告图
                BaseApplication.getInstance()
                    .setAdvertisingMap(
                        (it.data as ConfigResp).ads
                    )
                // The ad map and ad list are both handed to the application on every successful
                // call, whatever their value.
                BaseApplication.getInstance()
                    .setAdvertisingList(
                        (it.data as ConfigResp).ads_list
                    )
                BaseApplication.getInstance().sportType =
                        (it.data as ConfigResp).is_reset_password
                //手表登录开关
                SpHelper.putShowWatchLogin(
                    (it.data as ConfigResp).is_watch_login
                )

                // The icon list is stored as JSON text and overwrites the earlier value on every
                // successful call.
                val jsonIcons = GsonUtil.beanToJson((it.data as ConfigResp).icons)
                SpHelper.putString("DEVICE_LOGO_LIST_JSON", jsonIcons)
                LogHelper.logInfo("handleGetConfig", "ICONS: $jsonIcons")
                // The four customer maps are written unconditionally, unlike the medal and name
                // maps above, which are only written when non-empty.
                SpHelper.putCustomerIcon((it.data as ConfigResp).customer_icon_maps)
                SpHelper.putCustomerCode((it.data as ConfigResp).customer_code_maps)
                SpHelper.putCustomerColor((it.data as ConfigResp).customer_color_maps)
                SpHelper.putCustomerImage((it.data as ConfigResp).customer_image_maps)

                LogHelper.logInfo(
                    "getConfit"
                    , "DID"
                        + GsonUtil.strMapToJson((it.data as ConfigResp).customer_icon_maps)
                )
            }
            // CommonResp(1) is fixed; only the code tells the caller whether the config was
            // applied.
            return BaseResponse<CommonResp>(CommonResp(1), it.code, it.msg)
        }

        /**
         * Resets a fixed set of preferences to defaults, then applies each app_set entry by its
         * name. A setting missing from the response falls back to those defaults: Fitbit off,
         * is_join "1", and blank course and challenge strings. Light, S2, voice, theme and the
         * other settings are not reset, and names not listed are ignored. If a name appears twice,
         * the later entry wins.
         */
        fun handleGetSetting(it2: BaseResponse<*>) {
            LogHelper.logInfo("ContainerDataSourceRepository", "FitbitSetting 清空")
            SpHelper.putString("FitBitJson", "")
            SpHelper.putBoolean("FitBitStatus", false)

            LogHelper.logInfo("ContainerDataSourceRepository", "RankingOff 清空")
            // is_join stays "1" unless the server sends an is_join setting.
            SpHelper.putString("is_join", "1")

            SpHelper.putString("COURSE_COLLECT_SETTING", "")
            SpHelper.putString("COURSE_TRAIN_NUMBER_SETTING", "")
            SpHelper.putString("CHALLENGE_GOLDEN_RABBIT_DATA_SETTING", "")


            //用户设置
            if ((it2.data as LoginResp).app_set != null) {
                for (setting in (it2.data as LoginResp).app_set!!){

                    if (setting.name == "FitbitSetting") {
                        // Matched by substring, not parsed, e.g. content {"enable":1} turns Fitbit
                        // on and stores ext_data; otherwise the reset values stay.
                        if (setting.content.contains("enable") &&
                            setting.content.contains("1")
                        ) {
                            LogHelper.logInfo(
                                "ContainerDataSourceRepository",
                                "FitbitSetting: " + setting.content
                            )
                            SpHelper.putString(
                                "FitBitJson",
                                setting.ext_data
                            )
                            SpHelper.putBoolean("FitBitStatus", true)
                        }
                    }

                    if (setting.name == "is_join") {
                        LogHelper.logInfo(
                            "ContainerDataSourceRepository",
                            "RankingOff: " + setting.content
                        )
                        SpHelper.putString(
                            "is_join",
                            setting.content
                        )
                    }

                    if (setting.name == "LIGHT_DEVICE_SETTING" ){
                        LogHelper.logInfo(
                            "ContainerDataSourceRepository",
                            "LIGHT_DEVICE_SETTING:" + setting.content
                        )
                        val gson = Gson()
                        var arrList: List<DeviceLightSettingResult>? = null
                        try {
                            // A parse failure is swallowed and leaves arrList null, so an empty
                            // map replaces the previous light settings.
                            arrList = gson.fromJson(
                                setting.content,
                                object : TypeToken<List<DeviceLightSettingResult>>() {}.type
                            )
                        } catch (e: Exception) {
                        }
                        val map = HashMap<String, DeviceLightSettingResult>()
                        arrList?.forEach {
                            // Keyed by mac; the last entry for a mac wins.
                            map[it.mac] = it;
                        }
                        BaseApplication.getInstance().setLightSettings(map)
                    }


                    if (setting.name == "DEVICE_S2_SETTING" ){
                        LogHelper.logInfo(
                            "ContainerDataSourceRepository",
                            "DEVICE_S2_SETTING:" + setting.content
                        )
                        val gson = Gson()
                        var arrList: List<DeviceS2SettingResult>? = null
                        try {
                            // As with the light settings, malformed content yields an empty map
                            // that replaces the previous S2 settings.
                            arrList = gson.fromJson(
                                setting.content,
                                object : TypeToken<List<DeviceS2SettingResult>>() {}.type
                            )
                        } catch (e: Exception) {
                        }
                        val map = HashMap<String, DeviceS2SettingResult>()
                        arrList?.forEach {
                            val macKey = it.mac
                            map[macKey] = it;
                        }
                        BaseApplication.getInstance().setS2Settings(map)
                    }

                    if (setting.name == "VOICE_BROADCAST_SETTING") {
                        var bc: VoiceBCSettingParams? = null
                        try {
                            // Malformed content is logged and replaced with a default instance, so
                            // voice settings are reset rather than kept; the outer catch covers a
                            // failing newInstance and leaves bc null, which skips the update.
                            bc = try {
                                GsonHolder.getGson().fromJson(setting.content, VoiceBCSettingParams::class.java)
                            } catch (e: Exception) {
                                GsonUtil.logJsonError("String.fromJson()", e)
                                VoiceBCSettingParams::class.java.newInstance()
                            }
                        } catch (e: Exception) {}

                        if (bc != null) {
                            LogHelper.logInfo("ContainerDataSourceRepository",
                                "sound Setting BC"+bc)
                            BaseApplication.getInstance().setVoiceParams(bc)
                        }


                    }

                    if (setting.name == "HUAWEI_AUTH_SETTING") {
                        var huaweiResp: HUAWEIResp? = null
                        try {
                            // Same fallback as the voice setting: bad JSON gives a default
                            // HUAWEIResp, and only a failing newInstance leaves the previous
                            // value.
                            huaweiResp = try {
                                GsonHolder.getGson().fromJson(setting.content, HUAWEIResp::class.java)
                            } catch (e: Exception) {
                                GsonUtil.logJsonError("String.fromJson()", e)
                                HUAWEIResp::class.java.newInstance()
                            }
                        } catch (e: Exception) {}

                        if (huaweiResp != null) {
                            LogHelper.logInfo("ContainerDataSourceRepository",
                                "huaweiResp Setting "+huaweiResp)
                            BaseApplication.getInstance().huaweiResp = huaweiResp
                        }


                    }
                    if (setting.name == "COURSE_COLLECT_SETTING"){
                        SpHelper.putString("COURSE_COLLECT_SETTING",setting.content)
                    }
                    if (setting.name == "COURSE_TRAIN_NUMBER_SETTING"){
                        SpHelper.putString("COURSE_TRAIN_NUMBER_SETTING",setting.content)
                    }

                    if (setting.name == CustomerKeys.deviceActiveMacKey){
                        LogHelper.logInfo("ContainerDataSourceRepository",
                            "device active Setting "+setting+".content")
                        // The device-active value is stored only when the content parses into a
                        // bind.
                        GsonUtil.jsonToBind(setting.content)?.let { SpHelper.setDeviceActive(it) }
                    }
                    if (setting.name == "APP_IOT_USER_SETTING"){
                        // Each string in ext_data becomes both key and value, so ["a","b","a"] is
                        // stored as {a=a, b=b}; an empty list stores the JSON of an empty map.
                        val tempArr = GsonUtil.jsonToStringList(setting.ext_data)
                        val tempMap = HashMap<String, String>()
                        if (tempArr.size > 0){
                            tempArr.forEach {
                                tempMap[it]=it
                            }
                        }
                        val gson2 = GsonUtil.strMapToJson(tempMap)
                        SpHelper.putString("WECHAT_SPORT_LIST_JSON", gson2)
                    }
                    if (setting.name == "CHALLENGE_GOLDEN_RABBIT_DATA_SETTING"){
                        LogHelper.logInfo("ContainerDataSourceRepository",
                            "challenge golden rabbit data Setting "+setting+".content")
                        SpHelper.putString("CHALLENGE_GOLDEN_RABBIT_DATA_SETTING",setting.content)
                    }

                    if (setting.name == "RESET_PASSWORD_90_DAY_SETTING"){
                        LogHelper.logInfo("ContainerDataSourceRepository",
                            "RESET_PASSWORD_90_DAY_SETTING "+setting+".content")
                        SpHelper.putString("RESET_PASSWORD_90_DAY_SETTING",setting.content)
                    }
                    if (setting.name == "THEME_SKIN_SETTING"){
                        val themeCacheInfo = GsonUtil.jsonToThemeCacheInfo(setting.content)
                        if (themeCacheInfo == null){
                            // An unparseable THEME_SKIN_SETTING is skipped, and the settings
                            // after it in app_set are still applied.
                            continue
                        }
                        // The theme is saved only when the city or color code differs from the
                        // stored pair.
                        if (!(SpHelper.getThemeCity() == themeCacheInfo.theme_city_code && SpHelper.getThemeCode() == themeCacheInfo.theme_color_code)){
                            ThemeManager.saveTheme(themeCacheInfo.theme_city_code,themeCacheInfo.theme_color_code)
                        }
                    }

                    if (setting.name == "DAILY_TARGET_CHECK_IN_SETTING"){
                        // The skip count is read before and after the new content is stored, and
                        // event 3331 is posted only when the value read back has changed.
                        val tempDailyTargetSkipCount = SpHelper.getDailyTargetSkipCount()
                        SpHelper.putString("DAILY_TARGET_CHECK_IN_SETTING",setting.content )
                        if (tempDailyTargetSkipCount != SpHelper.getDailyTargetSkipCount()){
                            EventBus.getDefault().post(MessageEvent(3331,1))
                        }
                    }

                    if (setting.name == "PROMOTION_TODAY_SIGNED_SKIP_DATA_ID_SETTING"){
                        SpHelper.putString("PROMOTION_TODAY_SIGNED_SKIP_DATA_ID_SETTING",setting.content )

                    }
                }//for end
            }
        }

        /**
         * Reads ext_data from every app_set entry whatever its name, and each entry overwrites
         * WECHAT_SPORT_LIST_JSON, so the last entry's list is what remains; with no app_set
         * nothing is written.
         */
        fun handleWXGetSetting(it2: BaseResponse<*>) {
            LogHelper.logInfo("ContainerDataSourceRepository", "handleWXGetSetting")
            if((it2.data as LoginResp).app_set!=null) {
                for (setting in (it2.data as LoginResp).app_set!!) {
                    val tempArr = GsonUtil.jsonToStringList(setting.ext_data)
                    val tempMap = HashMap<String, String>()
                    if (tempArr.size > 0) {
                        tempArr.forEach {
                            tempMap[it]=it
                        }
                    }
                    val gson2 = GsonUtil.strMapToJson(tempMap)
                    SpHelper.putString("WECHAT_SPORT_LIST_JSON", gson2)
                }
            }
        }

        /**
         * Stores every parsed language file in the translation table and loads the current
         * language into BaseApplication. The code is "0" only when the zip held a file for the
         * current language, otherwise "1". The CommonResp value is always 0.
         */
        fun handleTranslationDownload(
            it: ResponseBody,
            dataBase: DataBase,
            langMap: LinkedHashMap<String, String>
        ): BaseResponse<*> {
            LogHelper.logInfo("翻译", "下载成功")
            val dtMap: LinkedHashMap<String, List<RoomTranslate>> =
                downloadAndParseTranslations(it, langMap)
            var code = "1"

            for ((key, value) in dtMap) {
                LogHelper.logInfo("翻译", "插入数据库 $key")
                // Rows for every parsed language are inserted, not only the current one.
                dataBase.transDao().insertList(value)

                // Map keys are file names, so the current language is matched as its code plus
                // ".lang", e.g. "fr.lang".
                val file = SpHelper.getLanguage() + ".lang";
                if (file == key) {
                    LogHelper.logInfo("翻译", "本地翻译 $file")
                    val dtMap = LinkedHashMap<String, String>()
                    //设置本地 画面语言信息
                    for (rt in value) {
                        dtMap[rt.key] = rt.value
                    }
                    LogHelper.logInfo("翻译", "本地翻译 设置到application $file")
                    // The in-memory map is replaced as a whole; a key repeated in the file keeps
                    // its last value.
                    BaseApplication.getInstance().translateMap = dtMap
                    code = "0"
                }
            }
            return BaseResponse<CommonResp>(CommonResp(0), code, "msg")
        }

        /**
         * Finds the first bind whose name SpHelper knows as a customer bind device, stores it as
         * the last one and stops; an empty list or no match leaves the stored value unchanged.
         */
        private object BindNameHandler {
            @JvmStatic
            fun processBindNames(list: List<RoomBind>) {
                if (list.size > 0) {
                    for (b in list) {
                        if (SpHelper.isContainCustomerBindDevice(b.name)) {
                            SpHelper.putLastCustomerBindDevice(b.name)
                            break
                        }
                    }
                }
            }
        }

        private fun observeBindDevices(schedulers: SchedulerProvider, db: DataBase) {
            // The map runs processBindNames only for its side effect, and the Unit it emits is
            // discarded by the empty subscribe.
            db.bindDao().loadAccountBindDevices(SpHelper.getUid())
                .map(BindNameHandler::processBindNames)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe()
        }

        /**
         * Writes the body to trs.zip under the cache folder, unzips it into trs and parses each
         * extracted .lang file whose code is in languageMap. Returns file name to rows. An
         * IOException is logged, and the entries parsed before it are still returned.
         */
        private fun downloadAndParseTranslations(
            downloadBody: ResponseBody,
            languageMap: LinkedHashMap<String, String>
        ): LinkedHashMap<String, List<RoomTranslate>> {
            val filePath: String =
                BaseApplication.getInstance().cacheDir.absolutePath + "/android_translation_norlerix" + File.separator + "trs.zip";
            val filePath2: String =
                BaseApplication.getInstance().cacheDir.absolutePath + "/android_translation_norlerix" + File.separator + "trs";

            // The old zip and extracted files are removed first so each download starts from an
            // empty file and folder.
            FileUtils.delete(filePath)
            FileUtils.deleteAllInDir(filePath2)
            FileUtils.createOrExistsFile(filePath)

            val dtMap: LinkedHashMap<String, List<RoomTranslate>> = LinkedHashMap(16)
            try {
                val zip = File(filePath)
                var fileOutputStream: FileOutputStream? = null
                var inputStream: InputStream? = null

                try {
                    // The content length is used only for the progress log and can be -1 when the
                    // size is unknown.
                    val fileSize = downloadBody.contentLength()
                    val fileReader = ByteArray(4096)
                    inputStream = downloadBody.byteStream()
                    fileOutputStream = FileOutputStream(zip)
                    var fileSizeDownloaded: Long = 0
                    while (true) {
                        // Copies in 4096-byte chunks until read returns -1 at end of stream.
                        val read = inputStream.read(fileReader)
                        if (read == -1) {
                            break
                        }
                        fileOutputStream.write(fileReader, 0, read)
                        fileSizeDownloaded += read
                        Log.d(
                            SkipDeviceManager.getTag(),
                            "file download: $fileSizeDownloaded of $fileSize"
                        )
                    }
                    fileOutputStream.flush()
                    //解压
                    val files: List<File> =
                        ZipUtils.unzipFile(filePath, filePath2)
                    files.forEach { file ->
                        if (FileUtils.isFileExists(file)) {
                            LogHelper.logInfo("文件是否存在", "Yes ->" + file.name)
                            val list: MutableList<RoomTranslate> = ArrayList()
                            // Every ".lang" in the name is removed before trimming; a file whose
                            // code is not in languageMap, e.g. "de.lang" with no "de" entry, is
                            // skipped.
                            val langCode = file.name.replace(".lang", "").trim { it <= ' ' }
                            if (languageMap.containsKey(langCode)) {
                                LogHelper.logInfo("containsKey", langCode)
                                val read = BufferedReader(
                                    InputStreamReader(
                                        FileInputStream(file), StandardCharsets.UTF_8
                                    )
                                )
                                var line: String?
                                try {
                                    while (read.readLine().also { line = it } != null) {
                                        // Lines are split on "=": a line without "=" is skipped,
                                        // "key=" gives an empty value, and "a = b = c" gives key
                                        // "a" and value "b=c", because each piece is trimmed
                                        // before the join.
                                        val data = line!!.split("=").toTypedArray()
                                        if (data.isNotEmpty() && data.size > 1) {
                                            val entity = RoomTranslate()
                                            entity.language = langCode
                                            entity.key = data[0].trim { it <= ' ' }
                                            if (data.size <= 2) {
                                                entity.value = data[1].trim { it <= ' ' }
                                            } else {
                                                //value 中含有 = 时，用 = 连接其余各段
                                                entity.value = data.drop(1).joinToString("=") { it.trim() }
                                            }
                                            list.add(entity)
                                        }
                                    }
                                } finally {
                                    // The reader is closed in finally even if a line fails to
                                    // parse.
                                    read.close()
                                }
                                // Keyed by the full file name, which handleTranslationDownload
                                // compares with the current language plus ".lang".
                                dtMap[file.name] = list
                            }
                        }
                    }
                } catch (e: IOException) {
                    LogHelper.logInfo("IOException", "解压异常1 $e")
                } finally {
                    // An IOException thrown while closing is caught by the outer handler, which
                    // logs it and still returns the map.
                    inputStream?.close()
                    fileOutputStream?.close()
                }
            } catch (e: IOException) {
                LogHelper.logInfo("IOException", "解压异常2 $e")
            }
            return dtMap
        }
    }
}
