package com.galvilio.norleRix.ui.samsung;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.base.BaseApplication;
import com.galvilio.norleRix.entity.room.RoomSkip;
import com.galvilio.norleRix.utils.LogUtil;
import com.galvilio.norleRix.utils.StringUtil;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthDevice;
import com.samsung.android.sdk.healthdata.HealthDeviceManager;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthPermissionManager.PermissionKey;
import com.samsung.android.sdk.healthdata.HealthPermissionManager.PermissionType;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Holds one Samsung Health connection for the whole process. Public calls only record the wanted
 * action in strAction and then connect. The work itself runs in mConnectionListener.onConnected,
 * which dispatches on strAction.
 */
public class SamsungSDKManager {
    private static final String TAG = "SamsungSDKManager";
    private static SamsungSDKManager INSTANCE;
    public static final String ACTION_REQUEST_PERMISSION = "ACTION_REQUEST_PERMISSION";
    public static final String ACTION_INSERT_SKIP_DATA = "ACTION_INSERT_SKIP_DATA";
    private HealthDataStore mStore;

    private List<HealthData> listHealthData = new ArrayList<>();
    /**
     * This holds the last requested action. A later call overwrites it, so when the connection
     * opens only the most recent action is acted on.
     */
    private String strAction ;
    private Activity activity;
    private OnRequestSamsungPermission onRequestSamsungPermission;

    public static SamsungSDKManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SamsungSDKManager();
        }
        return INSTANCE;
    }

    private SamsungSDKManager() {
        mStore = new HealthDataStore(BaseApplication.INSTANCE, mConnectionListener);
    }

    /**
     * Disconnects, drops the queued records and clears INSTANCE. The next getInstance call creates
     * a new manager with a new store.
     */
    public void destroy() {
        if(mStore != null) {
            mStore.disconnectService();
        }

        if(listHealthData != null) {
            listHealthData.clear();
        }

        listHealthData = null;
        mStore = null;
        INSTANCE = null;
    }

    // 上传跳绳数据到 Samsung
    public void uploadSkipDataToSamsung(List<RoomSkip> listRoomSkip){
        LogUtil.INSTANCE.log(TAG,"uploadSkipDataToSamsung");
        // This must be set before connecting because onConnected reads it to choose the insert
        // path.
        strAction = ACTION_INSERT_SKIP_DATA;
        // Records are appended, so several calls made before a connection completes all go out in
        // one insert.
        listHealthData.addAll(transformSkipToHealthData(listRoomSkip));
        if(mStore != null) {
            mStore.connectService();
        }
    }

    // 创建上传数据请求
    private void insertHealthDataRequest(){
        if(mStore == null) {
            return;
        }

        HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder()
                .setDataType("com.samsung.health.exercise")
                .build();

        // With an empty queue nothing is sent and the connection is left open.
        if(listHealthData != null && listHealthData.size() > 0) {
            LogUtil.INSTANCE.log(TAG,"insertHealthDataRequest listHealthData size:" + listHealthData.size());
            HealthDeviceManager manager = new HealthDeviceManager(mStore);
            HealthDevice localDevice = manager.getLocalDevice();
            for (HealthData healthData : listHealthData){
                // When the local device is unknown, the records carry no source device.
                if(localDevice != null) {
                    healthData.setSourceDevice(localDevice.getUuid());
                }
            }

            request.addHealthData(listHealthData);
            HealthDataResolver healthDataResolver = new HealthDataResolver(mStore, null);
            try {
                // If insert throws, the queued records are dropped through handleUploadSkipData
                // and are not retried.
                healthDataResolver.insert(request).setResultListener(insertResultListener);
            } catch (Exception e) {
                LogUtil.INSTANCE.log(TAG,"insertHealthDataRequest Exception:" + e.getLocalizedMessage());
                handleUploadSkipData();
            }
        }else {
            LogUtil.INSTANCE.log(TAG,"insertHealthDataRequest listHealthData is null or size<=0");
        }
    }

    // 上传完成之后的 逻辑处理
    private void handleUploadSkipData(){
        if(mStore != null) {
            mStore.disconnectService();
        }

        if(listHealthData != null) {
            listHealthData.clear();
        }
    }

    // 将RoomSkip 转换成 Samsung HealthData
    private List<HealthData> transformSkipToHealthData(List<RoomSkip> listRoomSkip){
        List<HealthData> healthDataList = new ArrayList<>();

        // Returns an empty list when the store is gone or the input is null or empty.
        if(mStore != null && listRoomSkip != null && listRoomSkip.size() > 0){
            for(RoomSkip roomSkip : listRoomSkip){
                // Sessions with no jumps are not exported.
                if(roomSkip.getSkip_count() <= 0) {
                    continue;
                }
                HealthData healthData1 = new HealthData();
                TimeZone tz1 = TimeZone.getDefault();
                // measured_time and elapsed_time are in seconds, and both are scaled to
                // milliseconds. For example, elapsed_time 90 gives duration 90000 and end_time =
                // start_time + 90000.
                long startTime = getUtcTime(roomSkip.getMeasured_time() * 1000L, tz1);
                long duration = roomSkip.getElapsed_time() * 1000L;
                healthData1.putLong("end_time", startTime + duration);
                // Only the raw offset is stored, so daylight saving is not included.
                healthData1.putLong("time_offset", tz1.getRawOffset());
                healthData1.putLong("create_time", startTime);
                healthData1.putLong("update_time", startTime);
                healthData1.putLong("duration", duration);
                healthData1.putString("pkg_name", "com.galvilio.norleRix");
                healthData1.putInt("count", roomSkip.getSkip_count());
                healthData1.putFloat("calorie", (float) roomSkip.getCalories_burned());
                healthData1.putInt("exercise_type", 10002);
                // The RPM fields are written only when both the average and the fastest rate are
                // positive.
                if(roomSkip.getAvg_freq() > 0 && roomSkip.getFastest_freq() > 0) {
                    healthData1.putFloat("max_rpm", roomSkip.getFastest_freq());
                    healthData1.putFloat("mean_rpm", roomSkip.getAvg_freq());
                }
                healthData1.putLong("start_time", startTime);
                healthDataList.add(healthData1);
            }
        }

        return healthDataList;
    }

    // request Samsung Permission
    public void requestSamsungPermission(Activity activity,OnRequestSamsungPermission onRequestSamsungPermission){
        LogUtil.INSTANCE.log(TAG,"requestSamsungPermission");
        strAction = ACTION_REQUEST_PERMISSION;
        // The activity and the callback are kept for the error dialog and the permission result.
        this.activity = activity;
        this.onRequestSamsungPermission = onRequestSamsungPermission;

        if(mStore != null) {
            mStore.connectService();
        }
    }

    /**
     * Connection with Samsung Health is not established.
     * Call HealthConnectionErrorResult.resolve() method to solve error.
     */
    private void showConnectionFailureDialog(HealthConnectionErrorResult error) {
        // No dialog is shown once the activity is gone or finishing.
        if(activity == null || activity.isFinishing()) {
            return;
        }

        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.message(R.string.tips,getError(error), null);
        dialog.positiveButton(R.string.confirm,
                StringUtil.INSTANCE.getDisString("confirm", activity, R.string.confirm), it -> {
                    // Confirm calls resolve only when the SDK offers a resolution; otherwise it
                    // does nothing more.
                    if (error.hasResolution()) {
                        error.resolve(activity);
                    }
                    return null;
                });

        // A cancel button is offered only for resolvable errors.
        if (error.hasResolution()) {
            dialog.negativeButton(R.string.cancel,
                    StringUtil.INSTANCE.getDisString("cancel", activity, R.string.cancel), it -> {
                        dialog.cancel();
                        return null;
                    });
        }

        // Any cancel of the dialog asks the caller to refresh.
        dialog.setOnCancelListener(dialog1 -> {
            if(onRequestSamsungPermission != null) {
                onRequestSamsungPermission.onRefresh();
            }
        });
        dialog.show();
    }

    private String getError(HealthConnectionErrorResult error) {
        // Without an activity the message is empty, because the string lookup needs the activity.
        if(activity == null) {
            return "";
        }

        String message = "";
        if (error.hasResolution()) {
            // Each listed code maps to its own prompt. Any other resolvable code gets the generic
            // availability prompt.
            switch (error.getErrorCode()) {
                case 2:
                    message = StringUtil.INSTANCE.getDisString("samsung_msg_install", activity, R.string.samsung_msg_install);
                    break;
                case 4:
                    message = StringUtil.INSTANCE.getDisString("samsung_req_upgrade", activity, R.string.samsung_req_upgrade);
                    break;
                case 6:
                    message = StringUtil.INSTANCE.getDisString("samsung_req_enable", activity, R.string.samsung_req_enable);
                    break;
                case 9:
                    message = StringUtil.INSTANCE.getDisString("samsung_req_agree", activity, R.string.samsung_req_agree);
                    break;
                default:
                    message = StringUtil.INSTANCE.getDisString("samsung_req_available", activity, R.string.samsung_req_available);
                    break;
            }
        } else {
            message = StringUtil.INSTANCE.getDisString("samsung_connect_not_available", activity, R.string.samsung_connect_not_available);
        }
        return message;
    }

    private boolean isPermissionAcquired() {
        HealthPermissionManager pmsManager = new HealthPermissionManager(mStore);
        try {
            // Check whether the permissions that this application needs are acquired
            Map<PermissionKey, Boolean> resultMap = pmsManager.isPermissionAcquired(generatePermissionKeySet());
            // Counts as granted only if no key is denied. Any exception counts as not granted.
            return !resultMap.containsValue(Boolean.FALSE);
        } catch (Exception e) {
            LogUtil.INSTANCE.log(TAG,"isPermissionAcquired Exception:" + e);
        }

        return false;
    }

    private void requestPermission() {
        if(activity == null) {
            return;
        }

        if(mStore == null) {
            return;
        }

        HealthPermissionManager pmsManager = new HealthPermissionManager(mStore);
        try {
            // Show user permission UI for allowing user to change options
            pmsManager.requestPermissions(generatePermissionKeySet(), activity).setResultListener(result -> {
                LogUtil.INSTANCE.log(TAG, "Permission callback is received.");
                Map<PermissionKey, Boolean> resultMap = result.getResultMap();
                // A single denied key makes the whole request fail.
                if (resultMap.containsValue(Boolean.FALSE)) {
                    LogUtil.INSTANCE.log(TAG,"Permission setting fails resultMap.containsValue(Boolean.FALSE)");
                    responseSamsungPermission(false);
                } else {
                    LogUtil.INSTANCE.log(TAG, "Permission setting success");
                    responseSamsungPermission(true);
                }

            });
        } catch (Exception e) {
            LogUtil.INSTANCE.log(TAG,"Permission setting fails Exception:" + e.getLocalizedMessage());
            responseSamsungPermission(false);
        }
    }

    private void responseSamsungPermission(boolean isSuccess){
        // The connection is closed on every result, whichever action is current.
        if(mStore != null) {
            mStore.disconnectService();
        }

        // Callbacks fire only in the permission flow; an upload gets none.
        if(!ACTION_REQUEST_PERMISSION.equals(strAction)) {
            return;
        }

        if(onRequestSamsungPermission == null) {
            return;
        }

        if(isSuccess) {
            onRequestSamsungPermission.onSuccess();
        }else {
            onRequestSamsungPermission.onFail();
        }
    }

    private final HealthDataStore.ConnectionListener mConnectionListener = new HealthDataStore.ConnectionListener() {

        @Override
        public void onConnected() {
            LogUtil.INSTANCE.log(TAG,"Health data service is connected.");

            // Permission flow: report success at once if access is already granted, otherwise show
            // the permission UI.
            if(ACTION_REQUEST_PERMISSION.equals(strAction)){
                if(isPermissionAcquired()) {
                    LogUtil.INSTANCE.log(TAG,"ACTION_REQUEST_PERMISSION isPermissionAcquired true");
                    responseSamsungPermission(true);
                }else {
                    LogUtil.INSTANCE.log(TAG,"ACTION_REQUEST_PERMISSION isPermissionAcquired false requestPermission");
                    requestPermission();
                }
            }else if(ACTION_INSERT_SKIP_DATA.equals(strAction)) {
                // The upload flow never asks for permission. Without it, the queued records stay
                // in the list for a later upload.
                if(isPermissionAcquired()) {
                    LogUtil.INSTANCE.log(TAG,"ACTION_INSERT_SKIP_DATA isPermissionAcquired true insertHealthDataRequest");
                    insertHealthDataRequest();
                }else {
                    LogUtil.INSTANCE.log(TAG,"ACTION_INSERT_SKIP_DATA isPermissionAcquired false ");
                }
            }
        }

        @Override
        public void onConnectionFailed(HealthConnectionErrorResult error) {
            LogUtil.INSTANCE.log(TAG,"Health data service is not available.");
            // Only the permission flow shows a dialog; uploads just log the failure.
            if(ACTION_REQUEST_PERMISSION.equals(strAction)){
                showConnectionFailureDialog(error);
            }else {
                LogUtil.INSTANCE.log(TAG,"onConnectionFailed:" + getError(error));
            }
        }

        @Override
        public void onDisconnected() {
            LogUtil.INSTANCE.log(TAG, "Health data service is disconnected.");
            mStore.connectService();
        }
    };

    private Set<PermissionKey> generatePermissionKeySet() {
        Set<PermissionKey> pmsKeySet = new HashSet<>();
        // Read and write on the same data type the insert request targets. Both must be granted
        // for isPermissionAcquired to return true.
        pmsKeySet.add(new PermissionKey("com.samsung.health.exercise", PermissionType.READ));
        pmsKeySet.add(new PermissionKey("com.samsung.health.exercise", PermissionType.WRITE));
        return pmsKeySet;
    }

    private final HealthResultHolder.ResultListener<HealthResultHolder.BaseResult> insertResultListener = result -> {
        // Status 1 is taken as success. Either way, the queue is cleared and the connection
        // closed.
        if (result.getStatus() == 1) {
            LogUtil.INSTANCE.log(TAG,"insertResultListener success count: " + result.getCount());
        } else {
            LogUtil.INSTANCE.log(TAG,"insertResultListener failed");
        }
        handleUploadSkipData();
    };

    private long getUtcTime(long time1, TimeZone tz) {
        Calendar c1 = Calendar.getInstance(tz);
        c1.setTimeInMillis(time1);
        c1.setTimeZone(TimeZone.getTimeZone("UTC"));

        return c1.getTimeInMillis();
    }

    /**
     * Results of requestSamsungPermission. onRefresh follows a cancelled connection-error dialog.
     */
    public interface OnRequestSamsungPermission{
        void onSuccess();
        void onFail();

        void onRefresh();
    }

}
