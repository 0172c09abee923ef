/*
 * Supports a promotion feature by mapping platform ids and string codes to string resource ids,
 * converting promotion detail records into entry records, and collecting today's skip records not
 * yet marked for an activity. A lazily created singleton holds lookup tables, which ensureDefaults
 * fills on demand, and two device maps keyed by device id, which loadDeviceInfo rebuilds from the
 * account's bound devices. getSkipsToday refreshes those maps before filtering, and
 * buildSkipsPayload reads them later to attach mac and sn fields. saveMarks adds ids to the stored
 * mark list that isMarked checks.
 */
package app.promotion;

import org.greenrobot.eventbus.EventBus;

import android.text.TextUtils;

import com.galvilio.norleRix.entity.MessageEvent;
import com.galvilio.norleRix.entity.ota.OtaInfo;
import com.galvilio.norleRix.entity.room.RoomBind;
import com.galvilio.norleRix.entity.room.RoomSkip;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.TimeConverter;
import com.galvilio.norleRix.utils.partner.promotion.ICAPromotionDetailInfo;
import com.galvilio.norleRix.utils.partner.promotion.ICAPromotionEntryInfo;
import com.galvilio.norleRix.utils.partner.promotion.ICAPromotionMarkInfo;

import app.di2.RemoteDataSource;
import app.di2.Repository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class PromotionManager {
    public static PromotionManager instance;
    public static final Integer LOCK = 1;

    public static PromotionManager getInstance() {
        // Creation happens while holding LOCK, so two threads calling at once cannot both see null
        // and build separate instances.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new PromotionManager();
            }
        }
        return instance;
    }

    /**
     * Raw maps: nameResIds and nameResIdsAlt map Integer platform ids to Integer resource ids, and
     * codeResIds maps String codes to Integer resource ids. codeList holds the same codes in a
     * fixed order.
     */
    public HashMap nameResIds;
    public HashMap nameResIdsAlt;
    public HashMap codeResIds;
    public List codeList;

    public PromotionManager() {
        nameResIds = new HashMap();
        nameResIdsAlt = new HashMap();
        codeResIds = new HashMap();
        codeList = new ArrayList();
    }

    // Fills the resource id tables on first use
    public final void ensureDefaults() {
        // Each table is filled only when it is empty, so repeated calls do no work and entries
        // already present are kept. The clear() on an empty map has no effect.
        if (nameResIds.size() <= 0) {
            nameResIds.clear();
            nameResIds.put(1, 2131689596);
            nameResIds.put(3, 2131689593);
            nameResIds.put(5, 2131689595);
            nameResIds.put(2, 2131689592);
            nameResIds.put(4, 2131689594);
        }

        if (nameResIdsAlt.size() <= 0) {
            nameResIdsAlt.clear();
            nameResIdsAlt.put(1, 2131953068);
            nameResIdsAlt.put(3, 2131953065);
            nameResIdsAlt.put(5, 2131953067);
            nameResIdsAlt.put(2, 2131953063);
            nameResIdsAlt.put(4, 2131953066);
        }

        // codeResIds and codeList hold the same ten codes. codeList keeps insertion order, which
        // getCodes returns, while the map serves getCodeName lookups.
        if (codeResIds.size() <= 0) {
            codeResIds.put("15001", 2131953079);
            codeResIds.put("15002", 2131953083);
            codeResIds.put("15003", 2131953082);
            codeResIds.put("15008", 2131953087);
            codeResIds.put("15009", 2131953085);
            codeResIds.put("15010", 2131953084);
            codeResIds.put("15011", 2131953086);
            codeResIds.put("15012", 2131953078);
            codeResIds.put("15013", 2131953080);
            codeResIds.put("15014", 2131953081);
        }

        if (codeList.size() <= 0) {
            codeList.add("15001");
            codeList.add("15002");
            codeList.add("15003");
            codeList.add("15008");
            codeList.add("15009");
            codeList.add("15010");
            codeList.add("15011");
            codeList.add("15012");
            codeList.add("15013");
            codeList.add("15014");
        }
    }

    public ICAPromotionEntryInfo toEntryInfo(ICAPromotionDetailInfo input) {
        ICAPromotionEntryInfo ret = new ICAPromotionEntryInfo();
        // Only the id, the platform ids and the device models are set by this method; other fields
        // of the entry are left untouched.
        ret.setActivity_id(input.getId());

        // A null or empty platform list leaves array_platform unset rather than setting an empty
        // array.
        if (input.getPlatform_list() != null && input.getPlatform_list().size() > 0) {
            int[] platformIds = new int[input.getPlatform_list().size()];
            for (int i = 0; i < input.getPlatform_list().size(); ++i) {
                platformIds[i] = input.getPlatform_list().get(i).getId();
            }
            ret.setArray_platform(platformIds);
        }

        if (!TextUtils.isEmpty(input.getModels())) {
            // Models are split on commas without trimming, so "A, B" yields "A" and " B". split
            // also drops trailing empty strings, so "A,B," yields two models.
            String[] models = input.getModels().split(",");
            List<String> modelList = new ArrayList<>();
            for (String model : models) {
                modelList.add(model);
            }
            ret.setList_device_model(modelList);
        }

        return ret;
    }

    public List getCodes() {
        ensureDefaults();
        // The returned list is the shared codeList itself, so a caller that changes it changes
        // what later calls see.
        return codeList;
    }

    public int getNameRes(int platformId) {
        ensureDefaults();
        Integer temp = (Integer) nameResIds.get(platformId);
        if (temp != null) {
            return temp.intValue();
        }
        // An unknown platform id falls back to the same resource as platform 1.
        return 2131689596;
    }

    public String getNameByIdRes(int platFormId) {
        ensureDefaults();
        Integer temp = (Integer) nameResIdsAlt.get(platFormId);
        if (temp != null) {
            return StringResUtils.INSTANCE.getTranslatedString(temp.intValue());
        }
        // Unlike getNameRes, an unknown id yields an empty string rather than a fallback resource;
        // getCodeName treats an unknown code the same way.
        return "";
    }

    public String getCodeName(String code) {
        ensureDefaults();
        Integer temp = (Integer) codeResIds.get(code);
        if (temp != null) {
            return StringResUtils.INSTANCE.getTranslatedString(temp.intValue());
        }
        return "";
    }

    public String getModelOfBind(RoomBind bind) {
        if (bind == null)
            return "";

        // The model comes from the OTA info that SpHelper holds for the bind's mac. A bind with no
        // stored info gives an empty string.
        OtaInfo otaInfo = SpHelper.INSTANCE.getOtaInfo(bind.getMac());
        if (otaInfo != null) {
            return otaInfo.getStrModel();
        }
        return "";
    }

    public HashMap deviceSnById = new HashMap();
    public HashMap deviceMacById = new HashMap();

    public final void loadDeviceInfo(Repository repository) {
        // Both maps are cleared first, so a null repository or an account with no bound devices
        // leaves them empty rather than holding values from an earlier call.
        deviceSnById.clear();
        deviceMacById.clear();
        if (repository != null) {
            // Binds are loaded for the account id from SpHelper.getUid2, through the remote data
            // source's database.
            List<RoomBind> bindList = ((RemoteDataSource) repository.getRemoteDataSource()).getDataBase().bindDao().loadAccountBindDevices2(SpHelper.INSTANCE.getUid2());
            if (bindList != null && bindList.size() > 0) {
                for (RoomBind bind : bindList) {
                    OtaInfo otaInfo = SpHelper.INSTANCE.getOtaInfo(bind.getMac());
                    String strSN = otaInfo != null ? otaInfo.getStrSN() : null;
                    // A device goes into each map only if it has that value, so a bind with a mac
                    // but no stored sn appears in deviceMacById alone. A later bind with the same
                    // device id overwrites the earlier one.
                    if (!TextUtils.isEmpty(strSN)) {
                        deviceSnById.put(bind.getDevice_id(), strSN);
                    }
                    if (!TextUtils.isEmpty(bind.getMac())) {
                        deviceMacById.put(bind.getDevice_id(), bind.getMac());
                    }
                }
            }
        }
    }

    public final boolean matchesDevice(ICAPromotionMarkInfo markInfo, RoomSkip roomSkip) {
        if (markInfo == null || roomSkip == null)
            return false;

        // Relies on the maps filled by loadDeviceInfo; if they are empty, sn and mac lookups find
        // nothing and only marks with neither sn nor mac match.
        boolean bFound = false;

        // The mark's sn takes priority, and its mac is then ignored even if set. For example, a
        // mark with sn S matches a skip only when the skip's device id maps to S in deviceSnById.
        if (!TextUtils.isEmpty(markInfo.getSn())) {
            String sn = "";
            if (deviceSnById.containsKey(roomSkip.getDevice_id())) {
                sn = (String) deviceSnById.get(roomSkip.getDevice_id());
            }
            bFound = !TextUtils.isEmpty(sn) && sn.equals(markInfo.getSn());
        } else if (!TextUtils.isEmpty(markInfo.getMac())) {
            String mac = "";
            if (deviceMacById.containsKey(roomSkip.getDevice_id())) {
                mac = (String) deviceMacById.get(roomSkip.getDevice_id());
            }
            bFound = !TextUtils.isEmpty(mac) && mac.equals(markInfo.getMac());
        }
        else {
            // A mark with neither sn nor mac accepts every device.
            bFound = true;
        }
        return bFound;
    }

    public final boolean isMarked(ICAPromotionMarkInfo markInfo, RoomSkip roomSkip) {
        if (markInfo == null || roomSkip == null)
            return false;

        List<String> markList = markInfo.getList_activity_mark_id();
        // A skip with an empty data_id is never treated as marked, even if the mark list contains
        // an empty string.
        if (markList != null && markList.size() > 0) {
            if (!TextUtils.isEmpty(roomSkip.getData_id())) {
                return markList.contains(roomSkip.getData_id());
            }
        }
        return false;
    }

    public List getSkipsToday(int activityId, Repository repository) {
        // If getPromotionMark returns null, matchesDevice rejects every record and the result is
        // empty. loadDeviceInfo must run before filtering because matchesDevice, and later
        // buildSkipsPayload, read the maps it fills.
        ICAPromotionMarkInfo markInfo = SpHelper.INSTANCE.getPromotionMark(activityId);
        loadDeviceInfo(repository);
        List ret = new ArrayList();

        final Calendar calendar = Calendar.getInstance();
        // The calendar is moved to local midnight, so today is the start of the current day in
        // epoch seconds; a call at 15:30 gives the value for 00:00 of that day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int today = (int) (calendar.getTimeInMillis() / 1000);

        // repository must be non-null here: loadDeviceInfo tolerates null, but this query
        // dereferences it directly.
        List<RoomSkip> skipList = ((RemoteDataSource) repository.getRemoteDataSource()).getDataBase().skipDao().getOneDaySkip(SpHelper.INSTANCE.getUid2(), SpHelper.INSTANCE.getMainId(), today);
        if (skipList != null && skipList.size() > 0) {
            for (RoomSkip item : skipList) {
                // A record is kept only if it has a positive count, matches the mark's device and
                // is not yet marked. For example, a record with skip_count 0 is dropped before any
                // device check.
                if (item.getSkip_count() <= 0)
                    continue;
                if (!matchesDevice(markInfo, item))
                    continue;
                if (isMarked(markInfo, item))
                    continue;
                // Each kept record is cloned before ext_data is emptied, so the blanking applies
                // to the copy and not to the object in the DAO's list.
                RoomSkip outItem = item.clone();
                outItem.setExt_data("");
                ret.add(outItem);
            }
        }

        return ret;
    }

    public HashMap buildParams(int activityId, ICAPromotionEntryInfo input) {
        HashMap params = new HashMap();
        params.put("activity_id", activityId);
        params.put("platform_id", input.getPlatform_id());
        params.put("order_no", input.getOrder_no());
        OtaInfo otaInfo = null;
        // When a bind is selected, its mac goes into both params and the input entry. Model and sn
        // are added only if SpHelper has OTA info for that mac, and they are also written back
        // into input.
        if (input.getRoomBindSelected() != null) {
            String mac = input.getRoomBindSelected().getMac();
            otaInfo = SpHelper.INSTANCE.getOtaInfo(mac);
            params.put("mac", mac);
            input.setMac(mac);
        }
        if (otaInfo != null) {
            params.put("model", otaInfo.getStrModel());
            params.put("sn", otaInfo.getStrSN());
            input.setModel(otaInfo.getStrModel());
            input.setSn(otaInfo.getStrSN());
        }
        return params;
    }

    public int[] toDayAndHours(int seconds) {
        // Whole days come from dividing by 86400, and hours are the leftover within the day, with
        // any partial hour counted as a full one. For example, 3700 gives d 0 and h 1, and the 100
        // leftover seconds then raise h to 2, giving {0, 2}. 90000 gives {1, 1}.
        int d = seconds / (24 * 60 * 60);
        int h = (seconds % (24 * 60 * 60)) / 3600;
        if (seconds % 3600 > 0) {
            h += 1;
        }
        return new int[]{d, h};
    }

    public HashMap buildSkipsPayload(int activityId, List skipList) {
        List skipRet = new ArrayList();
        for (Object obj : skipList) {
            // Each element must be a RoomSkip, or this cast throws ClassCastException.
            RoomSkip item = (RoomSkip) obj;
            HashMap tempSkip = new HashMap(16);
            tempSkip.put("uid", item.getUid());
            tempSkip.put("suid", item.getSuid());
            tempSkip.put("measured_time", item.getMeasured_time());
            tempSkip.put("device_id", item.getDevice_id());
            tempSkip.put("data_id", item.getData_id());
            tempSkip.put("mode", item.getMode());
            tempSkip.put("skip_count", item.getSkip_count());
            tempSkip.put("elapsed_time", item.getElapsed_time());
            tempSkip.put("avg_freq", item.getAvg_freq());
            tempSkip.put("fastest_freq", item.getFastest_freq());
            tempSkip.put("setting", item.getSetting());
            tempSkip.put("calories_burned", item.getCalories_burned());
            tempSkip.put("fat_burn_efficiency", item.getFat_burn_efficiency());
            tempSkip.put("app_ver", item.getApp_ver());
            // mac and sn are attached only for device ids present in the maps from the last
            // loadDeviceInfo call, so this call should follow getSkipsToday for the same account.
            if (deviceMacById.containsKey(item.getDevice_id())) {
                tempSkip.put("mac", deviceMacById.get(item.getDevice_id()));
            }
            if (deviceSnById.containsKey(item.getDevice_id())) {
                tempSkip.put("sn", deviceSnById.get(item.getDevice_id()));
            }
            skipRet.add(tempSkip);
        }
        HashMap ret = new HashMap();
        ret.put("activity_id", activityId);
        ret.put("datas", skipRet);
        return ret;
    }

    public void saveMarks(int activityId, List markIds) {
        // A null or empty list changes nothing and posts no event.
        if (markIds != null && markIds.size() > 0) {
            ICAPromotionMarkInfo markInfo = SpHelper.INSTANCE.getPromotionMark(activityId);
            if (markInfo.getList_activity_mark_id() == null) {
                markInfo.setList_activity_mark_id(new ArrayList<String>());
            }

            int nowTime = (int) (System.currentTimeMillis() / 1000);
            // Marks last one day. When the stored time_mark is not on the same day as now, the
            // list is emptied and time_mark is reset before the new ids are added, so ids from
            // earlier days are dropped.
            if (!TimeConverter.INSTANCE.isSameDay(nowTime, markInfo.getTime_mark())) {
                markInfo.setTime_mark(nowTime);
                markInfo.getList_activity_mark_id().clear();
            }

            // Duplicates are not filtered, so saving the same id twice stores it twice.
            markInfo.getList_activity_mark_id().addAll(markIds);

            SpHelper.INSTANCE.savePromotionMark(markInfo);

            // The event is posted only after savePromotionMark returns.
            EventBus.getDefault().post(new MessageEvent(7080, -1));
        }
    }
}
