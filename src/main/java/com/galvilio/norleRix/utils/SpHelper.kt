package com.galvilio.norleRix.utils

import com.galvilio.norleRix.utils.partner.promotion.ICAPromotionMarkInfo
import android.graphics.Color
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galvilio.norleRix.base.DeviceType
import com.galvilio.norleRix.base.Keys
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.AudioFileResp
import com.galvilio.norleRix.entity.ChallengeGoldenRabbitInfo
import com.galvilio.norleRix.entity.CustomerPics
import com.galvilio.norleRix.entity.CheckInDailyTarget
import com.galvilio.norleRix.entity.IconUrl
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.RankingResp
import com.galvilio.norleRix.entity.UserAccess
import com.galvilio.norleRix.entity.course.CourseInfo
import com.galvilio.norleRix.entity.course.CourseResultInfo
import com.galvilio.norleRix.entity.fixedtrain.FixedTrain
import com.galvilio.norleRix.entity.ota.OtaInfo
import com.galvilio.norleRix.entity.room.RoomAccount
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.entity.skip_together.SkipTogetherBindInfo
import com.galvilio.norleRix.utils.sound.SoundSDKManager
import com.tencent.mmkv.MMKV
import com.galvilio.norleRix.entity.bg_image.ICABgImage
import java.util.UUID

object SpHelper {

    private var hashMapCustomerCode: HashMap<String,String>? = null
    fun putCustomerIcon(hashMap: HashMap<String,String>?){
        if (hashMap == null) return
        val json = GsonUtil.strMapToJson(hashMap)
        MMKV.defaultMMKV().encode(Keys.customer_icon_maps,json)
        hashMapCustomerIcon = null
    }

    fun putCustomerCode(hashMap: HashMap<String,String>?){
        if (hashMap == null) return
        val json = GsonUtil.strMapToJson(hashMap)
        MMKV.defaultMMKV().encode(Keys.customer_code_maps,json)
        hashMapCustomerCode = null
    }

    fun putCustomerColor(hashMap: HashMap<String,String>?){
        if (hashMap == null) return
        val json = GsonUtil.strMapToJson(hashMap)
        MMKV.defaultMMKV().encode(Keys.customer_color_maps,json)
        hashMapCustomerColor = null
    }

    fun putCustomerImage(hashMap: HashMap<String,CustomerPics>?){
        if (hashMap == null) return
        val json = Gson().toJson(hashMap)
        MMKV.defaultMMKV().encode(Keys.customer_image_maps,json)
        hashMapCustomerImage = null
    }

    private var hashMapCustomerImage: HashMap<String,CustomerPics>? = null
    fun getCustomerImageMap(): HashMap<String,CustomerPics> {
        if (hashMapCustomerImage != null){
            return hashMapCustomerImage!!
        }
        val gson = Gson()
        val strJson: String? = MMKV.defaultMMKV().decodeString(Keys.customer_image_maps)
        if (TextUtils.isEmpty(strJson)) return HashMap()
        hashMapCustomerImage = gson.fromJson<HashMap<String,CustomerPics>>(strJson,object : TypeToken<HashMap<String,CustomerPics>>(){}.type)
        return hashMapCustomerImage?:HashMap()
    }


    fun getCustomerCodeMap(): HashMap<String,String> {
        return getCommonHasMap(hashMapCustomerCode,Keys.customer_code_maps)
    }

    private var hashMapCustomerColor: HashMap<String,String>? = null
    fun getCustomerColorMap(): HashMap<String,String> {
        return getCommonHasMap(hashMapCustomerColor,Keys.customer_color_maps)
    }



    private var hashMapCustomerIcon: HashMap<String,String>? = null
    fun getCustomerIconMap(): HashMap<String,String> {
        return getCommonHasMap(hashMapCustomerIcon,Keys.customer_icon_maps)
    }


    private fun getCommonHasMap(hashMap:HashMap<String,String>?,strJsonSpKey:String):HashMap<String,String>{
        if (hashMap != null){
            return hashMap
        }
        val gson = Gson()
        val strJson: String? = MMKV.defaultMMKV().decodeString(strJsonSpKey)
        if (TextUtils.isEmpty(strJson)) return HashMap()
        return gson.fromJson<HashMap<String,String>>(strJson,object : TypeToken<HashMap<String,String>>(){}.type)?:HashMap()
    }

    fun isContainCustomerBindDevice(strDeviceName:String?):Boolean{
        return getCustomerIconMap().containsKey(strDeviceName)
                || getCustomerColorMap().containsKey(strDeviceName)
                || getCustomerCodeMap().containsKey(strDeviceName)
                || getCustomerImageMap().containsKey(strDeviceName)
    }

    fun putLastCustomerBindDevice(strDeviceName:String?){
        MMKV.defaultMMKV().encode(Keys.LAST_BIND_CUSTOMER_DEVICE,strDeviceName)
    }

    fun getLastCustomerBindDevice():String?{
        return MMKV.defaultMMKV().decodeString(Keys.LAST_BIND_CUSTOMER_DEVICE,"")
    }

    fun getIntentType():Int{
        return MMKV.defaultMMKV().decodeInt("type",1)
    }

    fun isChinese():Boolean{
        return getLanguage().contains("zh_hans")
    }

    // The region BaseApplication saved from the locale or SIM country.
    fun isChinaRegion(): Boolean = getCountry() == "CN"

    fun getPhoneBrand(): String {
        return MMKV.defaultMMKV().decodeString("PhoneBrand","")
    }

    fun setPhoneBrand(value:String) {
        MMKV.defaultMMKV().encode("PhoneBrand",value)
    }

    fun getTrainingSelect():String{
        return MMKV.defaultMMKV().decodeString("SP_TRAINING_SELECT_DATA","")
    }

    fun setTrainingSelect(value:String){
        MMKV.defaultMMKV().encode("SP_TRAINING_SELECT_DATA",value)
    }

    /** The last EMOM selection (rounds, count and time per round), apart from the interval one. */
    fun getTrainingSelectDataEmom(): String = MMKV.defaultMMKV().decodeString("SP_TRAINING_SELECT_DATA_EMOM", "")

    fun setTrainingSelectDataEmom(value: String) {
        MMKV.defaultMMKV().encode("SP_TRAINING_SELECT_DATA_EMOM", value)
    }

    /** The last S2 group-training selection (mode, target, rest and groups). */
    fun getTrainingSelectDataS2(): String = MMKV.defaultMMKV().decodeString("SP_TRAINING_SELECT_DATA_S2", "")

    fun setTrainingSelectDataS2(value: String) {
        MMKV.defaultMMKV().encode("SP_TRAINING_SELECT_DATA_S2", value)
    }

    fun getSoundLocalVersion():Int{
        return MMKV.defaultMMKV().decodeInt("sp_sound_local_version",0)
    }

    fun setSoundLocalVersion(value:Int){
        MMKV.defaultMMKV().encode("sp_sound_local_version",value)
    }

    fun getDeviceActiveCommunicationSubType():Int{
        val deviceActive: RoomBind? = getDeviceActive()
        return deviceActive?.communication_sub_type?:0
    }
    fun getDeviceActive(): RoomBind? {
        return GsonUtil.jsonToBind(MMKV.defaultMMKV().decodeString(Keys.DEVICE_ACTIVE,""))
    }

    fun getDeviceActiveMac(): String {
        val deviceActive = getDeviceActive()
        return if (deviceActive!=null){
            deviceActive.mac
        }else{
            ""
        }

    }


    fun setDeviceActive(roomBind:RoomBind){
        MMKV.defaultMMKV().encode(Keys.DEVICE_ACTIVE, roomBind.toJson())
    }

    fun isDeviceActive(strDeviceMac:String): Boolean {
        if (TextUtils.isEmpty(strDeviceMac)) return false
        val deviceActiveMac = getDeviceActiveMac()
        if (TextUtils.isEmpty(deviceActiveMac)) return false
        return strDeviceMac == deviceActiveMac
    }


    fun getDeviceListBLE(): MutableList<RoomBind> {
        return GsonUtil.jsonToBindList(MMKV.defaultMMKV().decodeString(deviceBLEListKey))
    }

    fun getDeviceBLE(): RoomBind? {
        val deviceListBLE: MutableList<RoomBind> = getDeviceListBLE()
        return if (deviceListBLE.size>0){
            deviceListBLE[0]
        }else{
            null
        }
    }

    fun addDeviceBLEToListByDevice(roomDevice: RoomDevice){
        val roomBind = RoomBind()
        roomBind.device_id = InputValidator.md5(UUID.randomUUID().toString())
        roomBind.mac = roomDevice.mac
        roomBind.name = roomDevice.name
        roomBind.type = roomDevice.device_type
        roomBind.communicationType = roomDevice.communication_type
        roomBind.communication_sub_type = roomDevice.communication_sub_type
        roomBind.remark_name = roomDevice.name
        addDeviceBLEToList(roomBind)
    }

    /**
     * 添加绑定列表的设备
     */
    private fun addDeviceBLEToList(roomBind:RoomBind){
        val toMutableList = getDeviceListBLE()
        toMutableList.add(roomBind)
        MMKV.defaultMMKV().encode(deviceBLEListKey, GsonUtil.beanToJson(toMutableList))
    }

    /**
     * 移除绑定列表的设备
     */
    fun removeDeviceBLE(roomBind:RoomBind){
        if (TextUtils.isEmpty(roomBind.device_id)) return
        val toMutableList = getDeviceListBLE()
        for (item: RoomBind in toMutableList) {
            if (roomBind.device_id == item.device_id) {
                toMutableList.remove(item)
                break
            }
        }
        MMKV.defaultMMKV().encode(deviceBLEListKey, GsonUtil.beanToJson(toMutableList))
    }

    private val deviceBLEListKey:String
        get() =  "DEVICE_BLE_LIST${GsonUtils.INSTANCE.fromJson<RoomAccount>(getAccount(),RoomAccount::class.java).uid}"

    fun getSoundRemoteVersion():Int{
        return MMKV.defaultMMKV().decodeInt("sp_sound_remote_version${SoundSDKManager.getVoiceLanguage(getLanguage())}",0)
    }

    fun setSoundRemoteVersion(value:Int){
        MMKV.defaultMMKV().encode("sp_sound_remote_version${SoundSDKManager.getVoiceLanguage(getLanguage())}",value)
    }


    fun getSoundRemoteConfig(): AudioFileResp {
        val strValue: String = MMKV.defaultMMKV().decodeString("SP_SOUND_REMOTE_CONFIG_JSON","")
        return if (strValue.isEmpty()){
            AudioFileResp()
        }else{
            GsonUtils.INSTANCE.fromJson<AudioFileResp>(strValue,AudioFileResp::class.java)
        }
    }

    fun setSoundRemoteConfig(value: AudioFileResp){
        MMKV.defaultMMKV().encode("SP_SOUND_REMOTE_CONFIG_JSON", value.toJson())
    }



    fun putSamsungBind(isBind:Boolean){
        MMKV.defaultMMKV().encode("SP_SAMSUNG_BIND",isBind)
    }

    fun getSamsungBind():Boolean{
        return MMKV.defaultMMKV().decodeBool("SP_SAMSUNG_BIND",false)
    }


    fun getAutoLogin(): Boolean {
        return MMKV.defaultMMKV().decodeBool("auto",false)
    }

    fun getPsw(): String {
        return MMKV.defaultMMKV().decodeString("psw", "")
    }
    fun getPhotoTime(): String {
        return MMKV.defaultMMKV().decodeString("phoneTime", "")
    }

    fun getEmail(): String {
        return MMKV.defaultMMKV().decodeString("email", "")
    }

    fun getIsEmailType(def:Boolean): Boolean {
        return MMKV.defaultMMKV().decodeBool("is_email_type", def)
    }

    fun isContainEmailType(): Boolean {
        return MMKV.defaultMMKV().containsKey("is_email_type")
    }
    fun getPhone(): String {
        return MMKV.defaultMMKV().decodeString("phone", "")
    }

    fun getUser(): String {
        return MMKV.defaultMMKV().decodeString("user", "")
    }


    fun getAccount(): String {
        return MMKV.defaultMMKV().decodeString("account", "")
    }

    // The name the signed-in account goes by: its e-mail, else its phone number ("" signed out).
    fun getAccountName(): String {
        val account = try {
            Gson().fromJson(getAccount(), RoomAccount::class.java)
        } catch (e: Exception) {
            null
        } ?: return ""
        return (account.email ?: "").ifEmpty { account.phone ?: "" }
    }

    fun getLastSkipData():String{
        return MMKV.defaultMMKV().decodeString("latest_weight","")
    }

    fun getCountry(): String {
        return MMKV.defaultMMKV().decodeString("country","US")
    }

    fun getUUID(): String {
        val decodeString: String? = MMKV.defaultMMKV().decodeString("uuid","")
        if (decodeString.isNullOrEmpty()){
            val uuid: UUID = UUID.randomUUID()
            val strUuid: String = uuid.toString().lowercase()
            putUUID(strUuid)
            return strUuid
        }
        return decodeString
    }

    fun getLanguage(): String = MMKV.defaultMMKV().decodeString("language","")

    fun putPrivacySign(flag:Boolean) {
        MMKV.defaultMMKV().encode("PrivacySign",flag)
    }
    fun getPrivacySign() = MMKV.defaultMMKV().getBoolean("PrivacySign",false)

    fun getColor(): Int {
        return MMKV.defaultMMKV().decodeInt("color", Color.parseColor("#107db7"))
    }

    fun getDeviceConfigMap(): String {
        return MMKV.defaultMMKV().decodeString("configMap", "")
    }

    fun getUid(): String {
        return MMKV.defaultMMKV().decodeString("uid", "")
    }

    fun getAcSuid(): String {
        return MMKV.defaultMMKV().decodeString("activeId", "")
    }

    fun getXLogPath(): String{
        return MMKV.defaultMMKV().decodeString("logPath", "")
    }

    fun getToken(): String{
        return MMKV.defaultMMKV().decodeString("token", "")
    }

    fun getRefreashToken(): String{
        return MMKV.defaultMMKV().decodeString("refreshToken", "")
    }

    fun isFirstLog(): Boolean{
        return MMKV.defaultMMKV().decodeBool("isFirstLogin", false)
    }
    fun putLastSkipData(lang:String) {
        MMKV.defaultMMKV().encode("latest_weight",lang)
    }

    fun putLanguage(lang:String) {
        MMKV.defaultMMKV().encode("language",lang)
    }

    fun putCountry(country:String) {
        MMKV.defaultMMKV().encode("country",country)
    }

    fun putDevNameMap(map:String) {
        MMKV.defaultMMKV().encode("dMap",map)
    }

    fun getDevNameMap(): String {
        return MMKV.defaultMMKV().decodeString("dMap", "")
    }

    fun putXLogPath(path:String){
        MMKV.defaultMMKV().encode("logPath",path)
    }

    fun putToken(value:String){
        MMKV.defaultMMKV().encode("token",value)
    }

    fun putRefreashToken(value:String){
        MMKV.defaultMMKV().encode("refreshToken",value)
    }


    fun putPhotoTime(value: String) {
        MMKV.defaultMMKV().encode("phoneTime",value)
    }


    fun putMacListAndMapByBind(mutableListBind: MutableList<RoomBind>?){
        val listMac: MutableList<String> = mutableListOf()
        val hasMapMac: HashMap<String,String> = hashMapOf()
        if (mutableListBind != null && mutableListBind.size>0){
            for (item in mutableListBind) {
                if (item.is_deleted != 0) continue
                if (!DeviceType.isSkipDevice(item.type)) continue
                if (!listMac.contains(item.mac)){
                    listMac.add(item.mac)
                }
                hasMapMac.put(item.device_id,item.mac)
            }
        }
        putMacList(listMac)
        putMacHashMap(hasMapMac)
    }

    fun getMacList():MutableList<String>{
        val strMacList: String = MMKV.defaultMMKV().decodeString("macList","")
        LogUtil.log("SpHelper","getMacList:$strMacList")
        if (strMacList.isNotEmpty()){
            return GsonUtils.INSTANCE.fromJson<MutableList<String>>(strMacList,MutableList::class.java)
        }
        return mutableListOf()
    }

    private fun putMacList(mutableListMac:MutableList<String>?){
        val strMacList: String = if (mutableListMac == null) "" else mutableListMac.toJson()
        LogUtil.log("SpHelper","putMacList:$strMacList")
        MMKV.defaultMMKV().encode("macList",strMacList)
    }

    fun addMacToMacList(strMac:String){
        if (TextUtils.isEmpty(strMac)) return
        val macList: MutableList<String> = getMacList()
        // a bound-device sync may have listed it already (as putMacListAndMapByBind, one entry a MAC)
        if (macList.contains(strMac)) return
        macList.add(strMac)
        putMacList(macList)
    }

    fun removeMacToMacList(strMac:String){
        if (TextUtils.isEmpty(strMac)) return
        val macList: MutableList<String> = getMacList()
        if (macList.isNullOrEmpty()) return
        if (macList.contains(strMac)){
            macList.remove(strMac)
            putMacList(macList)
        }
    }

    private fun putMacHashMap(hashMapMac:HashMap<String,String>?){
        val strMacHashMap: String = if (hashMapMac == null) "" else hashMapMac.toJson()
        LogUtil.log("SpHelper","putMacHashMap:$strMacHashMap")
        MMKV.defaultMMKV().encode("devList",strMacHashMap)
    }

    fun getMacHashMap():HashMap<String,String>{
        val strMacHashMap: String = MMKV.defaultMMKV().decodeString("devList","")
        LogUtil.log("SpHelper","getMacHashMap:$strMacHashMap")
        return if (strMacHashMap.isEmpty()) {
            HashMap()
        } else GsonUtils.INSTANCE.fromJson<HashMap<String,String>>(strMacHashMap, HashMap::class.java)
    }

    fun addMacToMacHashMap(strDeviceID:String,strMac:String){
        if (TextUtils.isEmpty(strDeviceID) || TextUtils.isEmpty(strMac)) return
        val macHashMap: HashMap<String, String> = getMacHashMap()
        macHashMap.put(strDeviceID,strMac)
        putMacHashMap(macHashMap)
    }

    fun removeMacToMacHashMap(strDeviceID:String){
        if (TextUtils.isEmpty(strDeviceID)) return
        val macHashMap: HashMap<String, String> = getMacHashMap()
        if (macHashMap.isNullOrEmpty()) return
        if (macHashMap.containsKey(strDeviceID)){
            macHashMap.remove(strDeviceID)
            putMacHashMap(macHashMap)
        }
    }

    fun getDeviceIDByMacFromMacHashMap(strMac: String):String{
        val macHashMap: HashMap<String, String> = getMacHashMap()
        if (macHashMap.isNullOrEmpty()) return ""
        val iterator = macHashMap.entries.iterator()
        while (iterator.hasNext()) {
            val mutableEntry = iterator.next()
            if (mutableEntry.value == strMac) {
                return mutableEntry.key
            }
        }
        return ""
    }




    fun processLogin(response: LoginResp,dataBase: DataBase){
        putToken(response.token!!)
        putRefreashToken(response.refresh_token!!)

        putUid(response.account.uid)
        putEmail(response.account.email)
        putPhone(response.account.phone)
        putMainSuid(response.account.msuid)
        putActiveId(response.account.active_suid)
        LogUtil.log("登陆账号信息 ",response.account.toJson())
        putAccount(response.account.toJson())

        response.users?.let { origUsers->
            val listUser: MutableList<RoomUser> = mutableListOf()
            for (user in origUsers) {
                if (user.is_deleted == 0){
                    listUser.add(user)
                }
            }
            if (!listUser.isNullOrEmpty()){
                for (roomUser in listUser) {
                    roomUser.heightUnit = getHeightUnit()
                    roomUser.weightUnit = getWeightUnit()
                    roomUser.heightInch = getHeightInch(roomUser.height)
                    roomUser.weightLb = getWeightLb(roomUser.weight.toDouble())
                    roomUser.weightSt = getWeightSt(roomUser.weight.toDouble())
                    LogUtil.log("用户信息",roomUser.toString())
                    dataBase.userReposDao().updateUser(roomUser)
                }
            }
            for (roomUser in listUser) {
                if (roomUser.suid == response.account.msuid){
                    LogUtil.log("存到本地 ",roomUser.toString())
                    putUser(roomUser.toJson())
                    break
                }
            }
        }
        // hasUser(): the account's main user came with the login (else it still needs a profile).
        setHasUser(response.users.orEmpty().any { it.is_deleted == 0 && it.suid == response.account.msuid })
        dataBase.accountDao().insert(response.account)
    }

    fun putAccount(toJson: String) {
        MMKV.defaultMMKV().encode("account",toJson)
    }

    fun putUser(toJson: String) {
        MMKV.defaultMMKV().encode("user",toJson)

    }


    fun putActiveId(activeSuid: String) {
        MMKV.defaultMMKV().encode("activeId",activeSuid)
    }

    fun putBfa(bfaType: Int) {
        MMKV.defaultMMKV().encode("bfa",bfaType)

    }

    fun putMainSuid(msuid: String) {
        MMKV.defaultMMKV().encode("mainId",msuid)
    }

    fun putEmail(email: String) {
        MMKV.defaultMMKV().encode("email",email)
    }

    fun putPhone(phone: String) {
        MMKV.defaultMMKV().encode("phone",phone)
    }

    fun putIsEmailType(isEmailType: Boolean) {
        MMKV.defaultMMKV().encode("is_email_type",isEmailType)
    }

    fun delIsEmailType() {
        MMKV.defaultMMKV().remove("is_email_type")
    }

    fun putPsw(psw: String) {
        MMKV.defaultMMKV().encode("psw",psw)
    }

    fun putUid(uid: String) {
        MMKV.defaultMMKV().encode("uid",uid)
    }

    fun getMsuid(): String = MMKV.defaultMMKV().decodeString("mainId", "")

    fun putUUID(uuid: String) {
        MMKV.defaultMMKV().encode("uuid",uuid)
    }

    fun putSysTime(time: Long) {
        MMKV.defaultMMKV().encode("SysTime",time)
    }

    fun getSysTime(): Long{
        return MMKV.defaultMMKV().decodeLong("SysTime",0)
    }

    fun putShowWatchLogin(value:Int) {
        MMKV.defaultMMKV().encode("SP_IS_SHOW_WATCH_LOGIN",value)
    }

    fun getShowWatchLogin(): Int {
        return MMKV.defaultMMKV().decodeInt("SP_IS_SHOW_WATCH_LOGIN",0)
    }

    fun putLangMap(map:String?){
       MMKV.defaultMMKV().encode("LanguageMap",map)
    }

    fun getLangMap():String{
        return MMKV.defaultMMKV().decodeString("LanguageMap","")
    }

    fun getTranslateVer():Int{
        return MMKV.defaultMMKV().decodeInt("TranslateVer",0)
    }

    fun putTranslateVer(ver:Int){
        MMKV.defaultMMKV().encode("TranslateVer",ver)
    }

    fun getMetalVersion():Int{
        return MMKV.defaultMMKV().decodeInt("MetalVersion",0)
    }

    fun putMetalVersion(ver:Int){
        MMKV.defaultMMKV().encode("MetalVersion",ver)
    }

    fun needUpdateMetalVersion(): Boolean {
        return MMKV.defaultMMKV().decodeBool("MetalVersionUpdateSign",false)
    }

    fun setUpdateMetalVersion(ver: Boolean) {
        MMKV.defaultMMKV().encode("MetalVersionUpdateSign",ver)
    }

    fun putChangeLanguage(isDownload:Boolean){
        MMKV.defaultMMKV().encode("ChangeLang",isDownload)
    }

    fun getChangeLanguage():Boolean{
        return MMKV.defaultMMKV().decodeBool("ChangeLang",false)
    }

    fun putNeedDownLoad(isDownload:Boolean){
        MMKV.defaultMMKV().encode("NeedDownLoad",isDownload)
    }

    fun getNeedDownLoad():Boolean{
        return MMKV.defaultMMKV().decodeBool("NeedDownLoad",false)
    }

    fun getDownLoadUrl():String{
        return MMKV.defaultMMKV().decodeString("DownLoadUrl","")
    }

    fun putDownLoadUrl(url:String){
        MMKV.defaultMMKV().encode("DownLoadUrl",url)
    }

    fun rememberPsw(isRemember:Boolean){
        MMKV.defaultMMKV().encode("RememberPsw",isRemember)
    }

    fun isRememberPsw()=MMKV.defaultMMKV().decodeBool("RememberPsw",false)

    fun getHeightUnit(): Int {
        return MMKV.defaultMMKV().decodeInt(getUid()+ "ht_unit",0)
    }
    fun setHeightUnit(unit:Int) {
        MMKV.defaultMMKV().encode(getUid()+"ht_unit",unit)
    }

    fun getWeightUnit(): Int {
        return MMKV.defaultMMKV().decodeInt(getUid() +"wt_unit",0)
    }

    fun setWeightUnit(unit: Int) {
        MMKV.defaultMMKV().encode(getUid() +"wt_unit",unit)
    }

    fun setWeightLb(wt:Double){
        MMKV.defaultMMKV().encode(getUid() +"wt_lb",wt)
    }

    fun setWeightSt(wt: Double) {
        MMKV.defaultMMKV().encode(getUid() +"wt_st",wt)
    }

    fun setHeightInch(wt:Double){
        MMKV.defaultMMKV().encode(getUid() +"ht_inch",wt)
    }

    fun getWeightLb(wt:Double)= MMKV.defaultMMKV().decodeDouble(getUid() +"wt_lb", CalcUtil.kgToLb(wt))

    fun getWeightSt(wt:Double)= MMKV.defaultMMKV().decodeDouble(getUid() +"wt_st", CalcUtil.kgToSt(wt))

    fun getHeightInch(wt:Int)= MMKV.defaultMMKV().decodeDouble(getUid() +"ht_inch", CalcUtil.cmToInch(wt))

    fun setHasUser(value:Boolean){
        MMKV.defaultMMKV().encode("SpHasUser",value)
    }

    fun hasUser(): Boolean {
        return MMKV.defaultMMKV().decodeBool("SpHasUser",false)
    }

    fun putBoolean(key: String, value: Boolean) {
        MMKV.defaultMMKV().encode(key,value)
    }

    fun getBoolean(key: String): Boolean {
        return MMKV.defaultMMKV().decodeBool(key,false)
    }

    fun putThirdOpenid(value: String) {
        MMKV.defaultMMKV().encode("sp_third_openid", value)
    }

    fun putThirdAccessToken(value: String) {
        MMKV.defaultMMKV().encode("sp_third_access_token", value)
    }

    fun putThirdPlatform(value: String) {
        MMKV.defaultMMKV().encode("sp_third_platform", value)
    }

    fun getThirdOpenid(): String = MMKV.defaultMMKV().decodeString("sp_third_openid", "")

    fun getThirdAccessToken(): String = MMKV.defaultMMKV().decodeString("sp_third_access_token", "")

    fun getThirdPlatform(): String = MMKV.defaultMMKV().decodeString("sp_third_platform", "")

    /**
     * 用对应的key存对应的JSON串数据
     * @param key 数据对应的key
     * @param value 数据对应部分的JSON串
     */
    fun putString(key: String, value: String) {
        MMKV.defaultMMKV().encode(key, value)
    }

    /**
     * 获取对应的JSON串数据
     * @param key 数据对应的key
     * @return 数据对应部分的JSON串
     */
    fun getString(key: String,default:String = ""): String {
        return MMKV.defaultMMKV().decodeString(key,default)
    }
    /** The golden-rabbit challenge the user started (start time and skips counted since); a never started one when none is stored. */
    fun getChallengeInfo(): ChallengeGoldenRabbitInfo {
        val json = getString("CHALLENGE_GOLDEN_RABBIT_DATA_SETTING")
        return if (json.isEmpty()) ChallengeGoldenRabbitInfo() else GsonUtils.INSTANCE.fromJson<ChallengeGoldenRabbitInfo>(json, ChallengeGoldenRabbitInfo::class.java)
    }

    fun saveChallengeInfo(info: ChallengeGoldenRabbitInfo) = putString("CHALLENGE_GOLDEN_RABBIT_DATA_SETTING", GsonUtil.beanToJson(info))

    fun putInt(key:String,value:Int){
        MMKV.defaultMMKV().encode(key, value)
    }
    fun getInt(key:String): Int {
        return MMKV.defaultMMKV().decodeInt(key,-1)
    }

    // The skip-together binding of each rope: its mac -> the class student its skips count for.
    fun getSkipTogetherBindStudentMacMap(): HashMap<String, SkipTogetherBindInfo> {
        val json = getString("SKIP_TOGETHER_BIND_STUDENT_MAC_MAP")
        if (json.isEmpty()) return hashMapOf()
        return Gson().fromJson(json, object : TypeToken<HashMap<String, SkipTogetherBindInfo>>() {}.type)
    }

    fun putSkipTogetherBindStudentMacMap(map: HashMap<String, SkipTogetherBindInfo>) {
        putString("SKIP_TOGETHER_BIND_STUDENT_MAC_MAP", Gson().toJson(map))
    }

    fun getIntWithDefault(key: String, default: Int): Int = MMKV.defaultMMKV().decodeInt(key, default)

    fun getBooleanWithDefault(key: String, default: Boolean): Boolean = MMKV.defaultMMKV().decodeBool(key, default)

    fun putLong(key:String,value:Long){
        MMKV.defaultMMKV().encode(key, value)
    }

    fun getLong(key:String): Long {
        return MMKV.defaultMMKV().decodeLong(key,-1)
    }




    fun putChallengeCount(key:String,json: String){
        val hashMap: HashMap<String, String> = hashMapOf()
        val oldJson: String = getString(key)
        if (oldJson.isNotEmpty()){
            hashMap.putAll(GsonUtils.INSTANCE.fromJson<HashMap<String,String>>(oldJson,HashMap::class.java))
        }
        if (json.isNotEmpty()){
            hashMap.putAll(GsonUtils.INSTANCE.fromJson<HashMap<String,String>>(json,HashMap::class.java))
        }
        val strJson: String = hashMap.toJson()
        putString(key,strJson)
    }

    fun putMedalResultJson(key:String,setting: RoomSetting){
        LogUtil.log("缓存勋章结果前",setting.content)

        val oldJson: String = getString(key)
        if (oldJson.isNotEmpty()){
            val strContent: String? = GsonUtils.INSTANCE.fromJson<RoomSetting>(oldJson,RoomSetting::class.java).content
            val hashMapOldContent: HashMap<String, String> = GsonUtils.INSTANCE.fromJson<HashMap<String,String>>(strContent,HashMap::class.java)
            if (hashMapOldContent.isNotEmpty()){
                val newSetting = GsonUtils.INSTANCE.fromJson<HashMap<String,String>>(setting.content,HashMap::class.java)
                newSetting.putAll(hashMapOldContent)
                setting.content = newSetting.toJson()
            }
        }
        LogUtil.log("缓存勋章结果后",setting.content)
        putString(key,setting.toJson())
    }

    fun getFitBitToken() = run {
        var token = ""
        val jsonAccess = getString("FitBitJson")
        if (jsonAccess.isNotEmpty()) {
            val access = GsonUtils.INSTANCE.fromJson<UserAccess>(jsonAccess, UserAccess::class.java)
            if (access != null) {
                token = access.accessToken
            }
        }
        token
    }

    fun getFitBitRefreshToken() = run {
        var token = ""
        val jsonAccess = getString("FitBitJson")
        if (jsonAccess.isNotEmpty()) {
            val access = GsonUtils.INSTANCE.fromJson<UserAccess>(jsonAccess, UserAccess::class.java)
            if (access != null) {
                token = access.refreshToken
            }
        }
        token
    }

    fun getFitBitUid() = run {
        var token = ""
        val jsonAccess = getString("FitBitJson")
        if (jsonAccess.isNotEmpty()) {
            val access = GsonUtils.INSTANCE.fromJson<UserAccess>(jsonAccess, UserAccess::class.java)
            if (access != null) {
                token = access.userId
            }
        }
        token
    }

    fun getRankingMap(): RankingResp {
        val json: String = getString("RankingMapJson")
        return  if (json.isNullOrEmpty()) {
            RankingResp()
        }else{
            GsonUtils.INSTANCE.fromJson(json,RankingResp::class.java)
        }
    }

    fun getFixedTrainList(): MutableList<FixedTrain> {
        val json = getString("FixedTrainListJson")
        var mutableList: MutableList<FixedTrain> = mutableListOf()
        if (json.isNotEmpty()) {
            mutableList = GsonUtil.jsonToFixedTrainList(json)
        }
        return if (mutableList.isEmpty()) {
            mutableListOf()
        } else mutableList
    }

    fun putFixedTrainList(list: MutableList<FixedTrain>){
        val json = if (list.isEmpty()) "" else GsonUtil.beanToJson(list)
        putString("FixedTrainListJson",json)
    }



    //OTA版本信息列表
    private fun getMapOtaInfo(): HashMap<String, String> {
        return GsonUtil.jsonToStrMap(getString("OTA_MAC_LIST_JSON"))
    }
    fun putOtaInfo(strMac: String, otaInfo: OtaInfo?) {
        val mapOtaInfo: HashMap<String, String> = getMapOtaInfo()
        mapOtaInfo[strMac] = GsonUtil.beanToJson(otaInfo)
        val jsonOtaInfo: String = GsonUtil.strMapToJson(mapOtaInfo)
        putString("OTA_MAC_LIST_JSON", jsonOtaInfo)
    }

    fun saveDeviceMaxSkipCount(strMac: String, count: Int) {
        MMKV.defaultMMKV().encode(strMac + "max_skip_count", count)
    }

    fun getOtaInfo(strMac: String?): OtaInfo? {
        val mapOtaInfo = getMapOtaInfo()
        if (strMac != null && !TextUtils.isEmpty(strMac)) {
            if (mapOtaInfo.containsKey(strMac)) {
                return GsonUtil.jsonToOtaInfo(mapOtaInfo[strMac])
            }
        }
        return null
    }

    /** The promotion's marks of today, kept under the setting that the container syncs on event 7080; a new one for another promotion. */
    fun getPromotionMark(activityId: Int): ICAPromotionMarkInfo {
        val stored = try {
            Gson().fromJson(getString("PROMOTION_TODAY_SIGNED_SKIP_DATA_ID_SETTING", ""), ICAPromotionMarkInfo::class.java)
        } catch (e: Exception) {
            null
        }
        return stored?.takeIf { it.activity_id == activityId } ?: ICAPromotionMarkInfo().apply { activity_id = activityId }
    }

    fun savePromotionMark(markInfo: ICAPromotionMarkInfo) {
        putString("PROMOTION_TODAY_SIGNED_SKIP_DATA_ID_SETTING", markInfo.toJson())
    }

    fun clearOtaInfoShow() {
        val iterator = getMapOtaInfo().entries.iterator()
        while (iterator.hasNext()) {
            val mutableEntry = iterator.next()
            val strMac = mutableEntry.key
            if (TextUtils.isEmpty(strMac)) continue
            val otaInfo = getOtaInfo(strMac)
            if (otaInfo != null){
                otaInfo.isShow = false
                putOtaInfo(strMac,otaInfo)
            }
        }
    }


    private fun getMapWeChatSport(): HashMap<String, String> {
        return GsonUtil.jsonToStrMap(getString("WECHAT_SPORT_LIST_JSON"))
    }


    fun isHadWeChatSport(strMac: String): Boolean {
        if (TextUtils.isEmpty(strMac)) return false
        return getMapWeChatSport().containsKey(strMac)
    }

    fun getDeviceLogoByKey(strKey: String): String{
        if (TextUtils.isEmpty(strKey)) return ""
        val urlFilter: IconUrl? = getListDeviceLogo().firstOrNull{ strKey == it.code_key }
        return urlFilter?.icon_path?:""
    }

    fun getListDeviceLogo(): MutableList<IconUrl> {
        return GsonUtil.jsonToIconsList(getString("DEVICE_LOGO_LIST_JSON"))
    }

    // The skin ThemeManager.saveTheme stores.
    fun getThemeCity(): String = getString("theme_city_code", "APP_CITY_DEFAULT")

    fun getThemeCode(): String = getString("theme_color_code", "APP_COLOR_DEFAULT")

    // The daily check-in goal the DAILY_TARGET_CHECK_IN_SETTING content holds.
    fun getDailyTargetSkipCount(): Int {
        val json = getString("DAILY_TARGET_CHECK_IN_SETTING")
        val target = if (json.isEmpty()) null else try {
            Gson().fromJson(json, CheckInDailyTarget::class.java)
        } catch (e: Exception) {
            null
        }
        return target?.daily_target_skip_count ?: 1000
    }

    fun saveDailyTarget(target: Int) {
        putString("DAILY_TARGET_CHECK_IN_SETTING", Gson().toJson(CheckInDailyTarget(target)))
    }

    // Names the callers use for the members above.
    fun getUid2(): String = getUid()

    fun getMainId(): String = getMsuid()

    fun getActiveId(): String = getAcSuid()

    fun isSimplifiedChinese(): Boolean = isChinese()

    fun isChineseLanguage(): Boolean = isChinese()


    fun isEnglish(): Boolean = getLanguage() == "en"

    fun getString2(key: String, default: String = ""): String = getString(key, default)

    fun getOrCreateUuid(): String = getUUID()

    val fitbitAccessToken: String
        get() = getFitBitToken()

    fun saveBindList(list: List<RoomBind>?) = putMacListAndMapByBind(list?.toMutableList())

    fun removeMacFromList(strMac: String) = removeMacToMacList(strMac)

    fun removeMacFromMap(strDeviceID: String) = removeMacToMacHashMap(strDeviceID)

    /** The bound heart-rate band (a WATCH_HEART device of the BLE list), or null. */
    fun getHrBind(): RoomBind? = getDeviceListBLE().firstOrNull { DeviceType.isWatchHeart(it.type) }

    // The names the callers of AppSettings (the same store under its older names) use.
    fun getUserJson(): String = getUser()

    fun setUserJson(json: String) = putUser(json)

    fun getAccountJson(): String = getAccount()

    fun setAccount(json: String) = putAccount(json)

    fun getCommunicationSubType(): Int = getDeviceActiveCommunicationSubType()

    fun getPhone2(): String = getPhone()

    fun setPhone(phone: String) = putPhone(phone)

    fun setEmail(email: String) = putEmail(email)

    fun setEmailType(isEmailType: Boolean) = putIsEmailType(isEmailType)

    fun setPsw(psw: String) = putPsw(psw)

    fun setRememberPsw(isRemember: Boolean) = rememberPsw(isRemember)

    fun setToken(token: String) = putToken(token)

    fun setRefreshToken(token: String) = putRefreashToken(token)

    fun setMainId(msuid: String) = putMainSuid(msuid)

    fun setActiveId(activeSuid: String) = putActiveId(activeSuid)

    fun setSysTime(time: Long) = putSysTime(time)

    fun setMappedString(map: String) = putDevNameMap(map)

    fun getTrainingSelectData(): String = getTrainingSelect()

    fun setTrainingSelectData(value: String) = setTrainingSelect(value)

    fun getBindMac(): String = getDeviceActiveMac()

    fun isDeviceMac(strMac: String): Boolean = isDeviceActive(strMac)

    fun getBindList(): MutableList<RoomBind> = getDeviceListBLE()

    fun saveRoomBind(roomBind: RoomBind) = setDeviceActive(roomBind)

    fun getRoomBind(): RoomBind? = getDeviceActive()

    fun removeBind(roomBind: RoomBind) = removeDeviceBLE(roomBind)

    fun getDeviceIdByMac(strMac: String): String = getDeviceIDByMacFromMacHashMap(strMac)

    fun saveOtaInfo(strMac: String, otaInfo: OtaInfo?) = putOtaInfo(strMac, otaInfo)

    fun isSamsungBind(): Boolean = getSamsungBind()

    fun setSamsungBind(isBind: Boolean) = putSamsungBind(isBind)

    // Courses: the course lists the backend sends (kept as JSON), the collected course ids and the
    // per-course training counts that the settings sync carries (COURSE_*_SETTING), and the
    // versions of the downloaded course files, under the keys CourseFileManager gives each download.
    fun getCourseResult(): CourseResultInfo? = getCourseResultInfo("SP_COURSE_RESULT")

    fun getCourseActionResult(): CourseResultInfo? = getCourseResultInfo("SP_COURSE_ACTION_RESULT")

    fun getCourseVideoResult(): CourseResultInfo? = getCourseResultInfo("SP_COURSE_VIDEO_RESULT")

    fun setCourseResult(info: CourseResultInfo) = putString("SP_COURSE_RESULT", GsonUtil.beanToJson(info))

    fun setCourseActionResult(info: CourseResultInfo) = putString("SP_COURSE_ACTION_RESULT", GsonUtil.beanToJson(info))

    fun setCourseVideoResult(info: CourseResultInfo) = putString("SP_COURSE_VIDEO_RESULT", GsonUtil.beanToJson(info))

    private fun getCourseResultInfo(key: String): CourseResultInfo? =
        try { Gson().fromJson(getString(key), CourseResultInfo::class.java) } catch (e: Exception) { null }

    /** The video files of the custom and of the training courses (JSON lists of CourseFileInfo). */
    val customCourseVideoList: List<com.galvilio.norleRix.entity.course.CourseFileInfo>
        get() = getCourseFileList("SP_CUSTOM_COURSE_VIDEO_LIST")

    val trainCourseVideoList: List<com.galvilio.norleRix.entity.course.CourseFileInfo>
        get() = getCourseFileList("SP_TRAIN_COURSE_VIDEO_LIST")

    private fun getCourseFileList(key: String): List<com.galvilio.norleRix.entity.course.CourseFileInfo> =
        try { Gson().fromJson<List<com.galvilio.norleRix.entity.course.CourseFileInfo>>(getString(key), object : TypeToken<List<com.galvilio.norleRix.entity.course.CourseFileInfo>>() {}.type) } catch (e: Exception) { null }
            ?: emptyList()

    fun getCourseCollect(): MutableList<Int> =
        try { Gson().fromJson<MutableList<Int>>(getString("COURSE_COLLECT_SETTING"), object : TypeToken<MutableList<Int>>() {}.type) } catch (e: Exception) { null }
            ?: mutableListOf()

    fun getTrainNumber(codeKey: String): Int = GsonUtil.jsonToIntMap(getString("COURSE_TRAIN_NUMBER_SETTING"))[codeKey] ?: 0

    /** Counts one more finished session of the course (getTrainNumber reads it). */
    fun increaseTrainNumber(codeKey: String) {
        val numbers = GsonUtil.jsonToIntMap(getString("COURSE_TRAIN_NUMBER_SETTING"))
        numbers[codeKey] = (numbers[codeKey] ?: 0) + 1
        putString("COURSE_TRAIN_NUMBER_SETTING", GsonUtil.beanToJson(numbers))
    }

    fun getCourseVersion(codeKey: String): Int = getIntWithDefault("SP_COURSE_VERSION$codeKey", 0)

    fun getCourseCount(courseInfo: CourseInfo): Int =
        getIntWithDefault(com.galvilio.norleRix.utils.course.CourseFileManager.getVersionSpKey(courseInfo), 0)

    /** Every share background picture the server lists (saved by the main screen), as JSON. */
    var appICABgImageList: List<ICABgImage>
        get() = try { Gson().fromJson<List<ICABgImage>>(getString("SP_APP_BG_IMAGE_LIST"), object : TypeToken<List<ICABgImage>>() {}.type) } catch (e: Exception) { null }
            ?: emptyList()
        set(value) = putString("SP_APP_BG_IMAGE_LIST", Gson().toJson(value))

    /** The saved background pictures of one type (1: the app's own). */
    fun getsICABgImages(type: Int): List<ICABgImage> = appICABgImageList.filter { it.type == type }
    /** The 90-day password reset setting (RESET_PASSWORD_90_DAY_SETTING), as the settings sync stores it. */
    var resetPasswordSettingInfo: com.galvilio.norleRix.entity.ResetPasswordSettingInfo
        get() = try { Gson().fromJson(getString("RESET_PASSWORD_90_DAY_SETTING"), com.galvilio.norleRix.entity.ResetPasswordSettingInfo::class.java) } catch (e: Exception) { null }
            ?: com.galvilio.norleRix.entity.ResetPasswordSettingInfo(0)
        set(value) = putString("RESET_PASSWORD_90_DAY_SETTING", GsonUtil.beanToJson(value))
}
