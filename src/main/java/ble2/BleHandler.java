package ble2;

import event.bus.EventBus;
import event.bus.SharedCounter;
import event.bus.EventBus.EventListener;

import ble.BleStateModel;
import ble.ConnectStateModel;
import ble.CountModel;
import ble.DeviceDataModel;
import ble.DetailModel;
import ble.EnabledModel;
import ble.ListModel;
import ble.PayloadModel;
import ble.RecordListModel;
import ble.SimpleRecord;

import payload.PublishPayload;
import payload.ReadModel;
import payload.SkipRecordFlagged;
import payload.SkipRecordName;

import sdkconfig.DeviceInfo;

import util.AdvParser;
import util.ByteUtils;
import util.CacheManager;
import util.ConfigManager;
import util.CountdownTimer;
import util.Logger;
import util.TaskQueue;

import icdevice.errors.CrashReporter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;
import android.util.Log;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.manager.ble.BluetoothStateBroadcastReceiver;
import cn.galvilio.icdevicemanager.manager.err.ICErrorCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceFunction;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceSubType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSDKMode;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePScanModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BleHandler implements
        EventListener {
    public final String TAG = "BleHanlder";
    public String CACHE_KEY = "ICBLE";
    public String VERSION_KEY = "ICBLE_VER";
    public Integer CACHE_VERSION = 16;

    //// singleton
    public static final Integer LOCK = 1;
    public static BleHandler instance;

    public static BleHandler getInstance() {
        synchronized (LOCK) {
            if (null == instance) {
                instance = new BleHandler();
                instance.initBle();
            }
        }
        return instance;
    }

    //// enum
    public static final Integer SCAN_PHASE_NONE = 0;
    public static final Integer SCAN_PHASE_ACTIVE = LOCK;
    public static final Integer CONNECT_TIMEOUT_MS = 7000;
    public static final Integer SCAN_WINDOW_MS = 15000;

    //// init system
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothStateBroadcastReceiver stateReceiver;
    public HashMap otaFilterCounts;
    public Integer otaFilterLimit = 3;
    public ICBleState bleState;
    public HashMap connectStates;
    public HashMap indicateCallbacks;
    public HashMap disconnecting;

    public ArrayList searchList;

    // bluetooth devices
    public HashMap deviceCache;
    public BluetoothLeAdvertiser advertiser;
    public AdvertiseCallback advertiseCallback;
    public boolean advertising;
    public List advQueue;
    public CountdownTimer advTimer;
    public ICBleProtocol protocol;

    // bluetooth scanner
    public BluetoothLeScanner scanner;
    public boolean scanning;
    public Integer scanRefCount;
    public Integer filterCount;
    public ArrayList serviceFilters;

    //// timeout map
    public HashMap timeoutTimers;

    public CountdownTimer scanIntervalTimer;
    public int scanPhase = SCAN_PHASE_NONE;
    public long lastScanStart = 0;

    // scanner callback
    public ScanCallback scanCallback;

    //// gatt
    public BluetoothGattCallback gattCallback;

    public final void initBle() {
        registerReceivers();
        otaFilterCounts = new HashMap();
        connectStates = new HashMap();
        indicateCallbacks = new HashMap();
        disconnecting = new HashMap();

        scanning = false;
        scanRefCount = 0;

        filterCount = 0;
        filterCount = 0;

        searchList = new ArrayList();

        serviceFilters = new ArrayList();
        deviceCache = new HashMap();
        timeoutTimers = new HashMap();

        advertising = false;
        advQueue = new ArrayList();
        protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBroadcastScaleBM15);

        bluetoothManager = (BluetoothManager) ConfigManager.getInstance().getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (null == bluetoothManager) {
            Logger.warn(TAG, "ble not support");
            bleState = ICBleState.ICBleStateUnsupported;
            notifyStateChanged(bleState);
            return;
        }
        bluetoothAdapter = bluetoothManager.getAdapter();

        // init scan
        initScanner();

        bleState = toBleState(bluetoothAdapter.getState());
        notifyStateChanged(bleState);

        Logger.info(TAG, "BleHandler Init");
        loadCache();
    }

    public void notifyStateTurningOff() {
        BleStateModel model = new BleStateModel();
        model.bleState = ICBleState.ICBleStatePoweredOff;
        ICBleUploadEvent event = new ICBleUploadEvent();
        event.e = ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeStateTurningOff;
        event.f = model;
        EventBus.post(event);
    }

    public void notifyStateChanged(ICBleState state) {
        BleStateModel model = new BleStateModel();
        model.bleState = state;
        ICBleUploadEvent event = new ICBleUploadEvent();
        event.e = ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeStateChanged;
        event.f = model;
        EventBus.post(event);
    }


    public void reinit() {
        Logger.info(TAG, "re-init");
        scanRefCount = 0;
        filterCount = 0;
        scanning = false;
        cancelScanIntervalTimer();
        searchList = new ArrayList();
        serviceFilters = new ArrayList();

        for (Object o: timeoutTimers.values()) {
            CountdownTimer v = (CountdownTimer) o;
            v.cancel();
        }
        timeoutTimers.clear();
    }

    public final void registerReceivers() {
        EventBus.register(ICBlePublishEvent.class, this);
        EventBus.register(ICGPublishEvent.class, this);
        stateReceiver = new BluetoothStateBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        ConfigManager.getInstance().getContext().registerReceiver(stateReceiver, filter);
    }

    public final void loadCache() {
        Integer oldVer = CacheManager.getInstance().getInt(VERSION_KEY);
        if (oldVer.intValue() != CACHE_VERSION.intValue()) {
            Logger.info(TAG, "refresh ble cache");
            return;
        }
        List caches = CacheManager.getInstance().getList(CACHE_KEY);
        if (caches != null) {
            for (Object obj: caches) {
                Map map = (Map)obj;
                int t = Integer.parseInt(map.get("communicationType").toString());
                ICDeviceCommunicationType type = ICDeviceCommunicationType.values()[t];

                int deviceType = Integer.parseInt(map.get("deviceType").toString());
                BleDeviceRecord record = new BleDeviceRecord();
                record.name = map.get("name").toString();
                record.macAddr = map.get("macAddr").toString();
                record.identifier = map.get("identifier").toString();
                record.deviceType = ICDeviceType.values()[deviceType];
                record.communicationType= type;
                record.services = (List) map.get("services");
                record.subType = Integer.parseInt(map.get("subType").toString());
                record.deviceSubType = Integer.parseInt(map.get("deviceSubType").toString());
                record.deviceFlag = Integer.parseInt(map.get("deviceFlag").toString());
                record.protocolVer = Integer.parseInt(map.get("protocolVer").toString());
                deviceCache.put(record.identifier, record);
            }
        }
    }

    public final void saveCache() {
        ArrayList caches = new ArrayList();
        for (Object o: deviceCache.values()) {
            BleDeviceRecord record = (BleDeviceRecord) o;
            if (null != record.identifier &&
                    null != record.name &&
                    null != record.macAddr &&
                    null != record.services) {
                if (record.deviceType == ICDeviceType.ICDeviceTypeSkip) {
                    // temporary skip devices are not persisted
                    if (record.deviceSubType == 6) {
                        continue;
                    }
                    int subType = record.subType;
                    if (subType == -268435459 ||
                        subType == -268435457 ||
                        subType == -1 ||
                        subType == -2
                    ) {
                        continue;
                    }
                }

                HashMap map = new HashMap();
                map.put("identifier", record.identifier);
                map.put("deviceType", record.deviceType.ordinal());
                map.put("name", record.name);
                map.put("macAddr", record.macAddr);
                map.put("subType", record.subType);
                map.put("deviceSubType", record.deviceSubType);
                map.put("deviceFlag", record.deviceFlag);
                map.put("communicationType", record.communicationType.ordinal());
                map.put("services", record.services);
                map.put("protocolVer", record.protocolVer);
                caches.add(map);
            }
        }
        CacheManager.getInstance().putList(CACHE_KEY, caches);
        CacheManager.getInstance().putInt(VERSION_KEY, CACHE_VERSION);
    }


    @Override
    public void onEvent(SharedCounter payload) {
        if (payload instanceof ICBlePublishEvent) {
            handlePublishEvent((ICBlePublishEvent) payload);
        } else if (payload instanceof ICGPublishEvent) {
            handleGlobalEvent((ICGPublishEvent) payload);
        }
    }

    // bluetooth state changed
    public void onBluetoothStateChanged(int state) {
        ICBleState newState = toBleState(state);
        Logger.info(TAG, "ble state changed: old %s, new %d %s",
                bleState, state, newState);
        if (newState != ICBleState.ICBleStatePoweredOn) {
            // stop scan
            cancelScanIntervalTimer();
            try {
                scanner.stopScan(scanCallback);
            } catch (Exception e) {}
        }
        if (newState == bleState) {
            return;
        }
        bleState = newState;
        connectStates.clear();
        reinit();
        initScanner();

        // notify state
        notifyStateChanged(newState);
    }


    // setup advertiser interval
    public void scheduleAdvertising() {
        if (advTimer == null) {
            advTimer = CountdownTimer.create(50, new CountdownTimer.TimerCallback() {
                @Override
                public void onFinish() {
                    advertiseNext();
                }
            });
            advTimer.start();
        }
    }

    public void advertiseNext() {
        int now;
        if (advQueue.size() == 0) {
            if (advTimer != null) {
                advTimer.cancel();
                advTimer = null;
            }
            if (advertiser != null) {
                if (advertising) {
                    advertiser.stopAdvertising(advertiseCallback);
                    advertising = false;
                }
            }
            return;
        }
        if (this.advertiser == null) {
            advertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
        }
        AdvertiseTask advTask = (AdvertiseTask) advQueue.get(0);
        now = (int) (System.currentTimeMillis() / 1000);
        if (advTask.lastSent > 0) {
            if ((now - advTask.lastSent) * 1000 < advTask.intervalMs) {
                return;
            }
            advQueue.remove(0);
            if (advertising) {
                advertiser.stopAdvertising(advertiseCallback);
                advertising = false;
            }
        }
        if (advQueue.size() == 0) {
            if (advTimer != null) {
                advTimer.cancel();
                advTimer = null;
            }
            return;
        }
        if (advertising) {
            advertiser.stopAdvertising(advertiseCallback);
            advertising = false;
        }
        AdvertiseSettings.Builder settingsBuilder = new AdvertiseSettings.Builder();
        settingsBuilder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY);
        settingsBuilder.setConnectable(false);
        settingsBuilder.setTimeout(0);
        settingsBuilder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
        AdvertiseSettings settings = settingsBuilder.build();

        AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();
        dataBuilder.setIncludeDeviceName(false);
        dataBuilder.setIncludeTxPowerLevel(true);
        for (Object obj: advTask.uuids) {
            ParcelUuid el = (ParcelUuid) obj;
            dataBuilder.addServiceUuid(el);
        }
        AdvertiseData data = dataBuilder.build();

        advertiseCallback = new AdvertiseCallback() {
            @Override
            public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                super.onStartSuccess(settingsInEffect);
            }

            @Override
            public void onStartFailure(int errorCode) {
            }
        };
        Log.e("Test", "change unit " + ByteUtils.toHex(advTask.payload));
        advertiser.startAdvertising(settings, data, advertiseCallback);
        advTask.lastSent = now;
        advertising = true;
    }

    public final void enqueueAdvertising(byte[] payload) {
        // check exists
        for (Object obj: advQueue) {
            AdvertiseTask task = (AdvertiseTask) obj;
            boolean same = true;
            if (payload.length == task.payload.length) {
                for (int i = 0; i < payload.length; ++i) {
                    if (payload[i] != task.payload[i]) {
                        same = false;
                    }
                }
                if (same) {
                    // same task, ignored it
                    return;
                }
            }
        }

        AdvertiseTask task = new AdvertiseTask();
        task.payload = payload;
        task.intervalMs = 2000;

        // generate uuid
        List uuids = new ArrayList();
        for (int i = 0; i != payload.length / 2; ++i) {
            byte[] segment = new byte[] { payload[i * 2], payload[i * 2 + 1] };
            ParcelUuid uuid = ParcelUuid.fromString(String.format("0000%s-0000-1000-8000-00805F9B34FB", ByteUtils.toHex(segment)));
            uuids.add(uuid);
        }
        task.uuids = uuids;
        advQueue.clear();
        advQueue.add(task);

        scheduleAdvertising();
    }


    // init scanner
    public final void initScanner() {
        Logger.info(TAG, "refresh bluetooth");
        scanner = bluetoothAdapter.getBluetoothLeScanner();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice device = result.getDevice();
                String name = result.getScanRecord().getDeviceName();
                List parcelUuids = result.getScanRecord().getServiceUuids();
                List serviceUuids = convertParcelUuids(parcelUuids);
                byte[] data = result.getScanRecord().getBytes();
                Integer score = result.getRssi();
                dispatchScanResult(device, name, serviceUuids, score, data);
            }

            @Override
            public void onBatchScanResults(List results) {
                super.onBatchScanResults(results);
            }

            @Override
            public void onScanFailed(int errorCode) {
                Logger.error(TAG, "scan device failed " + errorCode);
                super.onScanFailed(errorCode);
            }
        };

        gattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, final int status, final int newState) {
                if (bluetoothAdapter == null) {
                    return;
                }
                TaskQueue.getInstance().post(new TaskQueue.Task2() {
                    @Override
                    public void run() {
                        if (bluetoothAdapter == null) {
                            return;
                        }
                        String identifier =getIdentifier(gatt.getDevice());
                        if (identifier == null) {
                            return;
                        }
                        BleDeviceRecord deviceInfo = getConnectedDevice(identifier);
                        ICDeviceConnectState lastState = deviceInfo.connectState;
                        if (newState == BluetoothGatt.STATE_CONNECTED) {
                            Logger.info(deviceInfo.macAddr, "connected, gatt=%d, lastState=%s", status, lastState);
                        } else if (newState == BluetoothGatt.STATE_CONNECTING) {
                            Logger.info(deviceInfo.macAddr, "connecting, gatt=%d, lastState=%s", status, lastState);
                            return;
                        } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                            Logger.info(deviceInfo.macAddr, "disconnected, gatt=%d, lastState=%s", status, lastState);
                            // temporary skip devices are dropped from the cache on disconnect
                            if (deviceInfo.deviceType ==  ICDeviceType.ICDeviceTypeSkip) {
                                if (deviceInfo.deviceSubType != 6) {
                                    int subType = deviceInfo.subType;
                                    if (subType == -268435459 ||
                                            subType == -268435457 ||
                                            subType == -1 ||
                                            subType == -2
                                    ) {
                                        deviceCache.remove(identifier);
                                    }
                                } else {
                                    deviceCache.remove(identifier);
                                }
                            }
                        } else if (newState == BluetoothGatt.STATE_DISCONNECTING) {
                            Logger.info(deviceInfo.macAddr, "disconnecting, gatt=%d, lastState=%s", status, lastState);
                            return;
                        }
                        removeTimeout(identifier);

                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            // remove indicate cb
                            try {
                                String macaddr = gatt.getDevice().getAddress();
                                if (indicateCallbacks.containsKey(macaddr)) {
                                    final IndicateCallback cb = (IndicateCallback) indicateCallbacks.get(macaddr);
                                    indicateCallbacks.remove(macaddr);
                                    if (cb != null) {
                                        cb.complete();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (newState == BluetoothGatt.STATE_CONNECTED) {
                                // connect
                                deviceInfo.connectState = ICDeviceConnectState.ICDeviceConnectStateConnected;
                                deviceInfo.gatt = gatt;
                            } else {
                                // disconnect
                                connectStates.remove(identifier);
                                deviceInfo.connectState = ICDeviceConnectState.ICDeviceConnectStateDisconnected;

                                if (lastState != deviceInfo.connectState) {
                                    try {
                                        gatt.disconnect();
                                        gatt.close();
                                        Logger.info(deviceInfo.macAddr, "close gatt");
                                    } catch (Exception e) {
                                        Logger.warn(deviceInfo.macAddr, "close gatt error, " + e.getMessage());
                                    }
                                }
                            }
                        } else {
                            // disconnect
                            try {
                                gatt.disconnect();
                                gatt.close();
                                Logger.info(deviceInfo.macAddr, "close gatt");
                            } catch (Exception e) {
                                Logger.warn(deviceInfo.macAddr, "close gatt error, " + e.getMessage());
                            }
                            deviceInfo.connectState = ICDeviceConnectState.ICDeviceConnectStateDisconnected;
                        }

                        ConnectStateModel model = new ConnectStateModel();
                        model.connectState = deviceInfo.connectState;
                        EventBus.post(ICBleUploadEvent.a(
                                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged,
                                identifier,
                                model,
                                null));

                    }
                });
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, final int status) {
                if (bluetoothAdapter == null) {
                    return;
                }
                TaskQueue.getInstance().post(new TaskQueue.Task2() {
                    @Override
                    public void run() {
                        if (bluetoothAdapter == null) {
                            return;
                        }

                        String identifier = getIdentifier(gatt.getDevice());
                        if (identifier == null) {
                            return;
                        }
                        removeTimeout(identifier);

                        BleDeviceRecord deviceInfo = getConnectedDevice(identifier);
                        ICBleUploadEvent event;
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            // upload service
                            List<BluetoothGattService> services = gatt.getServices();
                            ArrayList serviceNames = new ArrayList();
                            for (BluetoothGattService service : services) {
                                String uuid = uuidToString(service.getUuid());
                                serviceNames.add(uuid);
                            }
                            Logger.info(deviceInfo.macAddr, "upload discover services, %s", ByteUtils.listToString(serviceNames));
                            RecordListModel model = new RecordListModel();
                            model.records = serviceNames;
                            event = ICBleUploadEvent.a( ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService,
                                   identifier, model, null);
                        } else {
                            Logger.warn(deviceInfo.macAddr, "upload discover services err=%d", status);
                            Exception e = CrashReporter.createNotice(status, "GATT Exception:" + status);
                            event = ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService,
                                    identifier, null, e);
                        }
                        EventBus.post(event);
                    }
                });
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                if (bluetoothAdapter == null) {
                    return;
                }

                TaskQueue.getInstance().post(new TaskQueue.Task2() {
                    @Override
                    public void run() {

                        if (bluetoothAdapter == null) {
                            return;
                        }
                        String serviceUuid = uuidToString(characteristic.getService().getUuid());

                        DetailModel model = new DetailModel();
                        SimpleRecord sr = new SimpleRecord();
                        String uuid = uuidToString(characteristic.getUuid());
                        sr.label = uuid;
                        sr.code = convertProperties(characteristic.getProperties());
                        model.detail = sr;
                        model.title = serviceUuid;

                        // upload data
                        ICBleUploadEvent event;
                        String identifier = getIdentifier(gatt.getDevice());
                        if (identifier == null) {
                            return;
                        }
                        BleDeviceRecord deviceInfo = getConnectedDevice(identifier);
                        deviceInfo.gatt = gatt;
                        Exception e = null;
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            Logger.info(deviceInfo.macAddr, "write data success");
                        } else {
                            Logger.warn(deviceInfo.macAddr, "write data error:%d, %d,%s", status, sr.code, characteristic.getUuid().toString());
                            // refresh the gatt cache through the hidden refresh() method
                            try {
                                Method localMethod = gatt.getClass().getMethod("refresh");
                                ((Boolean) localMethod.invoke(gatt)).booleanValue();
                            } catch (NoSuchMethodException localNoSuchMethodException) {
                                localNoSuchMethodException.printStackTrace();
                            } catch (IllegalAccessException localIllegalAccessException) {
                                localIllegalAccessException.printStackTrace();
                            } catch (InvocationTargetException localInvocationTargetException) {
                                localInvocationTargetException.printStackTrace();
                            }
                            e = CrashReporter.createNotice(status, "GATT Exception:" + status);
                        }
                        event = ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData,
                                getIdentifier(gatt.getDevice()),
                                model,
                                e);
                        EventBus.post(event);
                    }
                });
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                if (bluetoothAdapter == null) {
                    return;
                }
                byte[] b = characteristic.getValue();
                final byte[] data;
                if (b != null) {
                    data = Arrays.copyOf(b, b.length);
                } else {
                    data = null;
                }

                TaskQueue.getInstance().post(new TaskQueue.Task2() {
                    @Override
                    public void run() {
                        if (bluetoothAdapter == null) {
                            return;
                        }
                        String identifier = getIdentifier(gatt.getDevice());
                        if (identifier == null) {
                            return;
                        }
                        BleDeviceRecord deviceInfo = getConnectedDevice(identifier);
                        String serviceUuid = uuidToString(characteristic.getService().getUuid());

                        PayloadModel model = new PayloadModel();
                        SimpleRecord sr = new SimpleRecord();
                        String uuid = uuidToString(characteristic.getUuid());
                        sr.label = uuid;
                        sr.code = convertProperties(characteristic.getProperties());
                        model.detail = sr;
                        model.name = serviceUuid;

                        // upload data
                        ICBleUploadEvent event;
                        Exception e = null;
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            model.payload = data;
                            Logger.info(deviceInfo.macAddr, "upload data: %s", ByteUtils.toHex(data));
                        } else {
                            Logger.warn(deviceInfo.macAddr, "upload data error: %d", status);
                            e = CrashReporter.createNotice(status, "GATT Exception:" + status);
                        }
                        event = ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData,
                                identifier,
                                model,
                                e);

                        EventBus.post(event);
                    }
                });
            }

            // indicate
            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);
                String macAddr = gatt.getDevice().getAddress();
                Logger.info(macAddr, "onDescriptorWrite " + status);
                IndicateCallback cb = (IndicateCallback) indicateCallbacks.get(macAddr);
                if (cb != null) {
                    cb.complete();
                }
                Logger.info(macAddr, "onDescriptorWriteEEE " + status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, final int mtu, final int status) {
                super.onMtuChanged(gatt, mtu, status);
                if (bluetoothAdapter == null) {
                    return;
                }

                TaskQueue.getInstance().post(new TaskQueue.Task2() {
                    @Override
                    public void run() {
                        if (bluetoothAdapter == null) {
                            return;
                        }

                        String identifier = getIdentifier(gatt.getDevice());
                        if (identifier == null) {
                            return;
                        }
                        ListModel model = new ListModel();
                        BleDeviceRecord deviceInfo = getConnectedDevice(identifier);

                        ICBleUploadEvent event;
                        Exception e = null;
                        int total = mtu - 3;
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            Logger.info(deviceInfo.macAddr, "upload mtu: %d", total);
                            model.total = total;
                        } else {
                            Logger.warn(deviceInfo.macAddr, "upload mtu error: %d", status);
                            e = CrashReporter.createNotice(status, "GATT Exception:" + status);
                        }
                        event = ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeMTUChanged,
                                identifier,
                                model,
                                e);

                        EventBus.post(event);
                    }
                });
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                if (bluetoothAdapter == null) {
                    return;
                }

                byte[] b = characteristic.getValue();
                final byte[] data;
                if (b != null) {
                    data = Arrays.copyOf(b, b.length);
                } else {
                    data = null;
                }

                TaskQueue.getInstance().post(new TaskQueue.Task2() {
                    @Override
                    public void run() {
                        if (bluetoothAdapter == null) {
                            return;
                        }
                        String identifier = getIdentifier(gatt.getDevice());
                        if (identifier == null) {
                            return;
                        }
                        String serviceUuid = uuidToString(characteristic.getService().getUuid());
                        String uuid = uuidToString(characteristic.getUuid());
                        PayloadModel model = new PayloadModel();
                        SimpleRecord sr = new SimpleRecord();
                        sr.label = uuid;
                        sr.code = convertProperties(characteristic.getProperties());
                        model.detail = sr;
                        model.name = serviceUuid;
                        model.payload = data;

                        BleDeviceRecord deviceInfo = getConnectedDevice(identifier);
                        Logger.info(deviceInfo.macAddr, "upload data2: %s, uuid:%s", ByteUtils.toHex(data), sr.label);

                        ICBleUploadEvent event = ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData,
                                identifier,
                                model,
                                null);

                        EventBus.post(event);
                    }
                });
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, final int rssi, final int status) {
                if (bluetoothAdapter == null) {
                    return;
                }

                TaskQueue.getInstance().post(new TaskQueue.Task2() {
                    @Override
                    public void run() {
                        if (bluetoothAdapter == null) {
                            return;
                        }
                        String identifier = getIdentifier(gatt.getDevice());
                        if (identifier == null) {
                            return;
                        }
                        CountModel model = new CountModel();
                        BleDeviceRecord deviceInfo = getConnectedDevice(identifier);

                        ICBleUploadEvent event;
                        Exception e = null;
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            model.value = rssi;
                            Logger.info(deviceInfo.macAddr, "upload rssi: %d", rssi);
                        } else {
                            Logger.warn(deviceInfo.macAddr, "upload rssi error: %d", status);
                            e = CrashReporter.createNotice(status, "GATT Exception:" + status);
                        }
                        event = ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadRSSI,
                                identifier,
                                model,
                                e);
                        EventBus.post(event);
                    }
                });
            }
        };
    }

    public final void startSearch(String mac) {
        Logger.info(TAG, "start search %s", mac);
        Iterator iterator = searchList.iterator();
        while (iterator.hasNext()) {
            String uuidStr = (String) iterator.next();
            if (ByteUtils.isSameMac(mac, uuidStr)) {
                Logger.warn(TAG, "%s already in cache", mac);
                return;
            }
        }

        BleDeviceRecord thatCanon = findDeviceByMac(mac);
        if (thatCanon == null || thatCanon.subType == 6157) {
            Logger.info(TAG, "cache no device:%s, start scan", mac);
            searchList.add(mac);
            startScan(new ArrayList());
        } else {
            // already exists
            Logger.info(TAG, "already search device:%s", mac);
            DeviceDataModel data = new DeviceDataModel();
            data.deviceName = thatCanon.identifier;
            data.measurements = thatCanon.services;
            data.macAddress = thatCanon.name;
            data.firmwareVersion = thatCanon.macAddr;
            data.deviceType = thatCanon.deviceType;
            data.communicationType = thatCanon.communicationType;
            data.score = 0;
            data.age = thatCanon.subType;
            data.sex = thatCanon.deviceSubType;
            data.status = thatCanon.deviceFlag;
            data.rawData = null;
            data.checksum = thatCanon.protocolVer;
            data.heightCm = thatCanon.rawData;

            EventBus.post(ICBleUploadEvent.a( ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSearch, thatCanon.identifier, data, null));
        }

    }

    public final void stopSearch(String mac) {
        Logger.info(TAG, "stop search %s", mac);
        Iterator iterator = searchList.iterator();

        while (iterator.hasNext()) {
            String uuidStr = (String) iterator.next();
            if (ByteUtils.isSameMac(mac, uuidStr)) {
                searchList.remove(uuidStr);
                Logger.info(TAG, "remove search %s", mac);
                stopScan(ConfigManager.getInstance().getScanUuids());
                return;
            }
        }

    }

    public final boolean isDisconnecting(String identifier) {
        Boolean disConIn = (Boolean) disconnecting.get(identifier);
        return disConIn != null && disConIn;
    }

    public final void connect(String identifier) {
        BleDeviceRecord deviceInfo = getConnectedDevice(identifier);
        if (deviceInfo != null) {
            Logger.info(deviceInfo.macAddr, "start connect...");
            connectStates.put(identifier ,1);
            BluetoothDevice device = deviceInfo.device;
            int now = (int) (System.currentTimeMillis() / 1000);
            if (now - deviceInfo.lastConnectTime >= 5) {
                // normal connect
                scheduleTimeout(identifier, new CountdownTimer.TimerCallback() {
                    @Override
                    public void onFinish() {
                        if (deviceInfo != null && deviceInfo.gatt != null) {
                            try {
                                Logger.info(deviceInfo.macAddr, "close gatt");
                                deviceInfo.gatt.disconnect();
                            } catch (Exception e) {
                                Logger.warn(deviceInfo.macAddr, "close gatt error, " + e.getMessage());
                            }
                        }
                        Logger.warn(deviceInfo.macAddr,  "connect timeout...");
                        Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_CONNECT_TIMEOUT);
                        EventBus.post(ICBleUploadEvent.a(
                                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged, identifier, null, e));
                    }
                });
                deviceInfo.lastConnectTime = now;
                BluetoothGatt gatt = deviceInfo.gatt;
                if (gatt != null) {
                    try {
                        gatt.close();
                    } catch (Exception e) {
                        Logger.info(TAG, "connect peripheral gatt close exception: " + e.getLocalizedMessage());
                    }
                }
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                TaskQueue.getInstance().execute(new TaskQueue.Task2() {
                    @Override
                    public void run() {
                        BluetoothGatt newGatt = device.connectGatt(ConfigManager.getInstance().getContext(), false, gattCallback);
                        deviceInfo.gatt = newGatt;
                    }
                });
            } else {
                // connecting too fast, retry after the timeout
                Logger.info(deviceInfo.macAddr, "connect speed too fast, wait connect...");
                scheduleTimeout(identifier, new CountdownTimer.TimerCallback() {
                    @Override
                    public void onFinish() {
                        connect(identifier);
                    }
                });
            }
        } else {
            Logger.warn(TAG,  "connect %s not found", identifier);
            Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            EventBus.post(ICBleUploadEvent.a( ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged, identifier, null, e));
        }
    }

    public final void disconnectDevice(String identifier) {
        BleDeviceRecord deviceInfo = getConnectedDevice(identifier);
        if (null == deviceInfo) {
            Logger.warn(TAG, " disconnect %s not found", identifier);
            Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            EventBus.post(ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged, identifier, null, e));
            return;
        }

        scheduleTimeout(identifier, new CountdownTimer.TimerCallback() {
            @Override
            public void onFinish() {
                Logger.warn(deviceInfo.macAddr, "disconnect timeout");
                Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_DISCONNECT_TIMEOUT);
                EventBus.post(ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged, identifier, null, e) );
            }
        });
        if (deviceInfo.gatt == null) {
            Logger.warn(deviceInfo.macAddr, "gatt is null");
            Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_NO_CONNECT);
            EventBus.post(ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService, identifier, null, e));
            return;
        }
        Logger.info(deviceInfo.macAddr, "disconnect...");
        BluetoothGatt gatt = deviceInfo.gatt;
        ICDeviceConnectState lastConnectState = deviceInfo.connectState;


        // remove indicate callback
        try {
            String macaddr = gatt.getDevice().getAddress();
            if (indicateCallbacks.containsKey(macaddr)) {
                final IndicateCallback cb = (IndicateCallback) indicateCallbacks.get(macaddr);
                indicateCallbacks.remove(macaddr);
                cb.complete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Thread.sleep(30);
        } catch(InterruptedException e1){
            e1.printStackTrace();
        }
        gatt.disconnect();

        if (lastConnectState != ICDeviceConnectState.ICDeviceConnectStateConnected) {
            ConnectStateModel model = new ConnectStateModel();
            model.connectState = ICDeviceConnectState.ICDeviceConnectStateDisconnected;
            EventBus.post(ICBleUploadEvent.a(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeConnectChanged,
                    identifier,
                    model,
                    null));
        }
    }

    public final void discoverCharacteristics(String identifier, String serviceUuid) {
        BleDeviceRecord deviceInfo = getConnectedDevice(identifier);
        if (null == deviceInfo) {
            Logger.warn(TAG, "discover characteristics, %s not found", identifier);
            Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            EventBus.post(ICBleUploadEvent.a(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverCharacteristic, identifier,
                    null,
                    e));
            return;
        }
        final ListModel model = new ListModel();
        model.name = serviceUuid;

        scheduleTimeout(identifier, new CountdownTimer.TimerCallback() {
            @Override
            public void onFinish() {
                Logger.warn(deviceInfo.macAddr, "discover characteristics timeout");
                Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_DISCOVER_CHARACTERISTIC_TIMEOUT);
                EventBus.post(ICBleUploadEvent.a(
                        ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverCharacteristic, identifier,
                        model,
                        e));
            }
        });
        try {
            Thread.sleep(30);
        } catch(InterruptedException e){
            e.printStackTrace();
        }
        BluetoothGattService service = deviceInfo.gatt.getService(toUuid(serviceUuid));
        if (service == null) {
            Logger.warn(deviceInfo.macAddr, "gatt is null");
            Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_NOT_FOUND_SERVICE);
            EventBus.post(ICBleUploadEvent.a(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverCharacteristic, identifier,
                    model,
                    e));
            return;
        }
        Logger.info(deviceInfo.macAddr, "discover characteristics");
        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
        ArrayList records = new ArrayList();
        StringBuffer uuidNames = new StringBuffer();
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            SimpleRecord sr = new SimpleRecord();
            sr.label = uuidToString(characteristic.getUuid());
            sr.code = convertProperties(characteristic.getProperties());
            records.add(sr);
            uuidNames.append(sr.label + ",");
        }
        model.items = records;
        Logger.info(deviceInfo.macAddr, "upload characteristics:%s", uuidNames.toString());
        removeTimeout(identifier);
        EventBus.post(ICBleUploadEvent.a(
                ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverCharacteristic, identifier,
                model,
                null));
    }



    public final void readRssi(String identifier) {

        BleDeviceRecord deviceInfo = getConnectedDevice(identifier);
        if (deviceInfo != null) {
            Logger.info(deviceInfo.macAddr, "read rssi");
            BluetoothGatt gatt = deviceInfo.gatt;
            if (gatt != null) {
                gatt.readRemoteRssi();
            } else {
                Logger.info(deviceInfo.macAddr, "read rssi error");
                Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_NO_CONNECT);
                EventBus.post(ICBleUploadEvent.a(
                        ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadRSSI, identifier,
                        null,
                        e));
                return;
            }
        } else {
            Logger.warn(TAG,  "read rssi failed, %s not found", identifier);
            Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            EventBus.post(ICBleUploadEvent.a(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadRSSI, identifier,
                    null,
                    e));
        }
    }

    public final void setNotify(final boolean enabled, final String identifier, final String serviceUuid, final String characteristicUuid) {
        BleDeviceRecord deviceInfo = getConnectedDevice(identifier);
        if (null == deviceInfo) {
            Logger.warn(TAG,  "set notify failed, %s not found", identifier);
            Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            EventBus.post(ICBleUploadEvent.a(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, identifier,
                    null,
                    e));
            return;
        }
        Logger.info(deviceInfo.macAddr, "set notify  "  + enabled + ", characteristic:%s", characteristicUuid);
        final BluetoothGattCharacteristic characteristic = findCharacteristic(identifier, serviceUuid, characteristicUuid);
        if (null == characteristic) {
            Logger.warn(deviceInfo.macAddr, "set notify error, not found");
            Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_SETNOTIFY_CHARACTERISTIC_NIL);
            EventBus.post(ICBleUploadEvent.a(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, identifier,
                    null,
                    e));
            return;
        }

        final EnabledModel model = new EnabledModel();
        SimpleRecord sr = new SimpleRecord();
        model.detail = sr;
        sr.label = characteristicUuid;
        sr.code = convertProperties(characteristic.getProperties());
        model.name = serviceUuid;
        model.enabled = enabled;

        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) <= 0 &&
            (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) <= 0) {
            Logger.warn(deviceInfo.macAddr, "set notify error, not support");
            Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_SETNOTIFY_CHARACTERISTIC_NOT_SUPPORT);
            EventBus.post(ICBleUploadEvent.a(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, identifier,
                    model,
                    e));
            return;
        }

        scheduleTimeout(identifier, new CountdownTimer.TimerCallback() {
            @Override
            public void onFinish() {
                Logger.info(deviceInfo.macAddr, "set notify timeout, characteristic:%s", characteristicUuid);
                Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_SETNOTIFY_TIMEOUT);
                EventBus.post(ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, identifier, model, e));
            }
        });

        // setup notify callback
        final BluetoothGatt gatt = deviceInfo.gatt;
        try {
            Thread.sleep(100);
        } catch(InterruptedException e){
            e.printStackTrace();
        }
        boolean success = gatt.setCharacteristicNotification(characteristic, enabled);

        List<BluetoothGattDescriptor> descriptors;
        boolean useIndicate = false;
        if (success) {
            descriptors = characteristic.getDescriptors();
            if (descriptors != null && descriptors.size() > 0) {
                for (BluetoothGattDescriptor descriptor: descriptors) {
                    byte[] val = null;
                    if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                        if (enabled) {
                            val = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
                        } else {
                            val = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
                        }
                    }
                    if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                        if (enabled) {
                            val = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
                        } else {
                            val = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
                        }
                    }

                    descriptor.setValue(val);
                    gatt.writeDescriptor(descriptor);

                    useIndicate = true;
                }
            }
        }

        // no descriptor written, report right away
        if (!useIndicate) {
            removeTimeout(identifier);
            model.enabled = enabled;
            ICBleUploadEvent event;
            if (success) {
                Logger.info(deviceInfo.macAddr, "set notify success, characteristic:%s", model.detail.label);
                event = ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, identifier, model, null);
            } else {
                Logger.warn(deviceInfo.macAddr, "set notify error");
                Exception e = CrashReporter.createNotice(-15663104, "GATT Exception:-15663104");
                event = ICBleUploadEvent.a(
                        ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, identifier,
                        null,
                        e);
            }
            EventBus.post(event);
        } else {
            final String macaddr = gatt.getDevice().getAddress();
            // indicate callback
            final IndicateCallback cb = new IndicateCallback();
            if (indicateCallbacks.containsKey(macaddr)) {
                Logger.warn(deviceInfo.macAddr, "already last indicate key");
                final IndicateCallback cb1 = (IndicateCallback) indicateCallbacks.get(macaddr);
                indicateCallbacks.remove(macaddr);
                if (cb1 != null) {
                    cb1.complete();
                }
            }
            indicateCallbacks.put(macaddr, cb);

            String indicateKey = "ICIndicateMapHandler-" + macaddr;

            Handler handler = TaskQueue.getInstance().getHandler(indicateKey);
            TaskQueue.getInstance().postToHandler(handler, new Runnable() {
                @Override
                public void run() {
                    final EnabledModel model1 = new EnabledModel();
                    SimpleRecord sr = new SimpleRecord();
                    model1.detail = sr;
                    sr.label = characteristicUuid;
                    sr.code = convertProperties(characteristic.getProperties());
                    model1.name = serviceUuid;
                    model1.enabled = enabled;

                    // wait for the descriptor write to finish
                    cb.start();
                    TaskQueue.getInstance().post(new TaskQueue.Task2() {
                        @Override
                        public void run() {
                            if (indicateCallbacks.containsKey(macaddr)) {
                                TaskQueue.getInstance().removeHandler(indicateKey);
                                indicateCallbacks.remove(macaddr);
                                removeTimeout(identifier);
                                model1.enabled = enabled;
                                ICBleUploadEvent event;
                                if (success) {
                                    Logger.info(deviceInfo.macAddr, "set notify success, characteristic:%s", model1.detail.label);
                                    event = ICBleUploadEvent.a( ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, identifier, model1, null);
                                } else {
                                    Logger.warn(deviceInfo.macAddr, "set notify error");
                                    Exception e = CrashReporter.createNotice(-15663104, "GATT Exception:-15663104");
                                    event = ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSetNotify, identifier, null, e);
                                }
                                EventBus.post(event);
                            }
                        }
                    });
                }
            });
        }
    }

    public final void discoverServices(String identifier) {
        BleDeviceRecord deviceInfo = getConnectedDevice(identifier);
        if (null == deviceInfo) {
            Logger.warn(TAG,  "discover services, %s not found", identifier);
            Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            EventBus.post(ICBleUploadEvent.a(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService, identifier,
                    null,
                    e));
            return;
        }

        scheduleTimeout(identifier, new CountdownTimer.TimerCallback() {
            @Override
            public void onFinish() {
                Logger.warn(deviceInfo.macAddr, "discover services timeout");
                Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_DISCOVER_SERVICE_TIMEOUT);
                EventBus.post(ICBleUploadEvent.a(
                        ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService, identifier,
                        null,
                        e));
            }
        });

        if (deviceInfo.gatt == null) {
            Logger.warn(deviceInfo.macAddr, "gatt is null");
            Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_NO_CONNECT);
            EventBus.post(ICBleUploadEvent.a(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverService, identifier,
                    null,
                    e));
            return;
        }
        Logger.info(deviceInfo.macAddr, "discover services");
        try {
            Thread.sleep(50);
        } catch(InterruptedException e){
            e.printStackTrace();
        }
        deviceInfo.gatt.discoverServices();
    }

    public final void readValue(final String identifier, final String serviceUuid, final String characteristicUuid) {

        BleDeviceRecord deviceInfo = getConnectedDevice(identifier);
        if (null == deviceInfo) {
            Logger.warn(TAG,  "read value, %s not found", identifier);
            Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            EventBus.post(ICBleUploadEvent.a(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData, identifier,
                    null,
                    e));
            return;
        }
        Logger.info(deviceInfo.macAddr, "read value "  + ",service=%s, characteristic=%s", serviceUuid, characteristicUuid);
        BluetoothGattCharacteristic characteristic = findCharacteristic(identifier, serviceUuid, characteristicUuid);
        if (null == characteristic) {
            Logger.warn(deviceInfo.macAddr, "read value error, not found");
            Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_NOT_FOUND_CHARACTERISTIC);
            EventBus.post(ICBleUploadEvent.a(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData, identifier,
                    null,
                    e));
            return;
        }
        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) <= 0) {
            Logger.warn(deviceInfo.macAddr, "read value error, not support read");
            Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_READDATA_CHARACTERISTIC_NOT_READ);
            EventBus.post(ICBleUploadEvent.a(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData, identifier,
                    null,
                    e));
            return;
        }

        BluetoothGatt gatt = deviceInfo.gatt;
        try {
            Thread.sleep(30);
        } catch(InterruptedException e){
            e.printStackTrace();
        }
        boolean action = gatt.readCharacteristic(characteristic);
        if (!action) {
            Logger.warn(deviceInfo.macAddr, "read value error");
            String uuid = uuidToString(characteristic.getUuid());
            final PayloadModel model = new PayloadModel();
            SimpleRecord sr = new SimpleRecord();
            sr.label = uuid;
            sr.code = convertProperties(characteristic.getProperties());
            model.detail = sr;
            model.name = serviceUuid;
            model.payload = null;
            Exception e = CrashReporter.createException(-15663102,"Read Exception:-15663102");

            EventBus.post(ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData, identifier, model, e));
            return;
        }
    }

    public final void requestMtu(String identifier, int mtu) {
        BleDeviceRecord deviceInfo = getConnectedDevice(identifier);
        if (null == deviceInfo) {
            Logger.warn(TAG,  "request mtu failed, %s not found", identifier);
            Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            EventBus.post(ICBleUploadEvent.a(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeMTUChanged, identifier,
                    null,
                    e));
            return;
        }
        Logger.info(deviceInfo.macAddr, "request mtu");
        BluetoothGatt gatt = deviceInfo.gatt;
        if (gatt != null) {
            gatt.requestMtu(mtu);
        } else {
            Logger.info(deviceInfo.macAddr, "request mtu error");
            Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_NO_CONNECT);
            EventBus.post(ICBleUploadEvent.a(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeMTUChanged, identifier,
                    null,
                    e));
            return;
        }
    }

    public final void writeValue(byte[] data, String identifier, String serviceUuid, String characteristicUuid,
                            ICBlePWriteDataModel.ICBlePWriteDataType dataType, int delay) {
        if (data == null || data.length == 0) {
            Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_WRITEDATA_DATA_NIL);
            EventBus.post(ICBleUploadEvent.a(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData, identifier,
                    null,
                    e
            ));
            return;
        }
        if (delay != 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        BleDeviceRecord deviceInfo = getConnectedDevice(identifier);
        if (deviceInfo == null) {
            Logger.warn(TAG, "write value, %s not found", identifier);
            Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_CONNECT_IDENTIFIER_NIL);
            EventBus.post(ICBleUploadEvent.a(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData, identifier, null,
                    e));
            return;
        }

        final BluetoothGattCharacteristic characteristic = findCharacteristic(identifier, serviceUuid, characteristicUuid);
        if (null == characteristic) {
            Logger.warn(deviceInfo.macAddr, "write value error, not found");
            Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_NOT_FOUND_CHARACTERISTIC);
            EventBus.post(ICBleUploadEvent.a(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData, identifier, null,
                    e));
            return;
        }
        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) <= 0 &&
                (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) <= 0) {
            Logger.warn(deviceInfo.macAddr, "write value error, not support write");
            Exception e = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_WRITEDATA_CHARACTERISTIC_NOT_WRITE);
            EventBus.post(ICBleUploadEvent.a(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData, identifier, null,
                    e));
            return;
        }
        final BluetoothGatt gatt = deviceInfo.gatt;
        characteristic.setValue(data);
        boolean result = gatt.writeCharacteristic(characteristic);
        if (!result) {
            Logger.warn(deviceInfo.macAddr,"write value fail");

            final String serviceUuidName =serviceUuid ;
            DetailModel detailModel = new DetailModel();
            SimpleRecord sr = new SimpleRecord();
            String uuid = uuidToString(characteristic.getUuid());
            sr.label = uuid;
            sr.code = convertProperties(characteristic.getProperties());
            detailModel.detail = sr;
            detailModel.title = serviceUuidName;

            TaskQueue.getInstance().post(new TaskQueue.Task2() {
                @Override
                public void run() {
                    Exception e = CrashReporter.createException(-15663103,"Write Exception:  0xFF110001");
                    EventBus.post(ICBleUploadEvent.a(
                            ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData,
                            getIdentifier(gatt.getDevice()),
                            detailModel,
                            e));

                }
            });
            return;
        }
    }

    public final void dispatchScanResult(final BluetoothDevice device, final String deviceName ,final List uuids, final Integer score, final byte[] scanRecord) {
        TaskQueue.getInstance().post(new TaskQueue.Task2() {
            @Override
            public void run() {
                if (bluetoothAdapter == null) {
                    return;
                }
                String name = deviceName;
                List serviceUuids = uuids;

                if (otaFilterCounts.containsKey(device.getAddress())) {
                    int cnt = (Integer) otaFilterCounts.get(device.getAddress());
                    if (cnt < otaFilterLimit.intValue()) {
                        Logger.info(TAG, "filter ota device ,count=" + cnt);
                        otaFilterCounts.put(device.getAddress(), cnt + 1);
                        return;
                    }
                    otaFilterCounts.remove(device.getAddress());
                }

                if (name == null) {
                    try {
                        name = device.getName();
                    } catch (Exception e) {
                        Logger.exception(TAG, "get name error, " + e.getMessage());
                    }
                }
                if (name == null || name.length() == 0) {
                    Logger.warn(TAG, "no local name ,filter, ", device.getAddress());
                    return;
                }
                String macAddress = device.getAddress();
                String nameUpperCase = macAddress.toUpperCase();
                name.startsWith("wliot.");

                AdvParser parser = AdvParser.parse(scanRecord);
                if (parser.fields.size() == 2) {
                    parser.data = (byte[])parser.fields.get(1);
                    ArrayList uuids = new ArrayList();
                    uuids.add("0000FFB0-0000-1000-8000-00805F9B34FB");
                    serviceUuids = uuids;
                }
                int odea1Type = 0;
                int type = 0;

                byte[] parserData = parser.data;
                if (name.equalsIgnoreCase("PPlusOTA")) {
                    if (parserData != null && parserData.length == 10) {
                        if (parserData[0] == 0x04 && parserData[1] == 0x05) {
                            parserData[0] = (byte) 0xac;
                            parserData[1] = 0x60;
                            ArrayList uuids = new ArrayList();
                            uuids.add("0000FFB0-0000-1000-8000-00805F9B34FB");
                            serviceUuids = uuids;
                            odea1Type = 2;
                        }
                    }
                }

                Map serviceData = parser.serviceData;
                if (name.startsWith("wliot.") && serviceData != null && serviceData.size() > 0) {
                    if (!serviceData.containsKey("FE95")) {
                        return;
                    }
                    ArrayList uuids = new ArrayList();
                    uuids.add("0000FFB0-0000-1000-8000-00805F9B34FB");
                    serviceUuids = uuids;
                    type = 243;
                } else if (name.startsWith("CMB")) {
                    parserData = parser.data;
                    if (parserData == null || parserData.length <= 6) {
                        return;
                    }
                    ICStreamBuffer sb = ICStreamBuffer.s(parserData);

                    byte[] bs = new byte[6];
                    sb.f(bs, 6);
                    byte[] mac = new byte[6];
                    for (int i = 0; i < 6;++i) {
                        mac[i] = bs[5 - i];
                    }
                    ArrayList uuids = new ArrayList();
                    uuids.add("0000FFB0-0000-1000-8000-00805F9B34FB");
                    serviceUuids = uuids;
                    parser.serviceUuids = serviceUuids;

                    Map broadCastWeight = new HashMap();
                    Map broadCaseCodeSkip = new HashMap();

                    broadCastWeight.put("CMB589657","ICWeightScaleV3Worker");
                    broadCastWeight.put("CMB589655","ICWeightScaleV3Worker");
                    broadCastWeight.put("CMB590627","ICWeightScaleV3Worker");
                    broadCastWeight.put("CMB590807","ICWeightScaleV3Worker");

                    broadCaseCodeSkip.put("CMB589658","ICSkipWorker");
                    broadCaseCodeSkip.put("CMB589659","ICSkipWorker");
                    broadCaseCodeSkip.put("CMB589855","ICSkipWorker");
                    broadCaseCodeSkip.put("CMB589926","ICSkipWorker");

                    // rebuild the payload with a 0xAC header
                    ICStreamBuffer writeSb = ICStreamBuffer.t(40);
                    writeSb.o((byte)0xac);
                    Iterator keys = broadCastWeight.keySet().iterator();
                    while (keys.hasNext()){
                        String key = (String) keys.next();
                        if(name.contains(key)){
                            writeSb.o((byte)0x28);
                            writeSb.p(mac);
                            writeSb.q(0);
                            break;
                        }
                    }

                    keys = broadCaseCodeSkip.keySet().iterator();
                    while (keys.hasNext()){
                        String key = (String) keys.next();
                        if(name.contains(key)){
                            writeSb.o((byte)0x60);
                            writeSb.p(mac);
                            break;
                        }
                    }
                    if (writeSb.e() < 8) {
                        return;
                    }
                    parser.data = writeSb.b();
                }


                if (name.equalsIgnoreCase("Shouba") || name.equalsIgnoreCase("CLORIS-C23D")) {
                    byte[] advData = parser.data;
                    if (advData.length == 20 && advData[0] == (byte)0xFD && advData[1] == (byte)0xFD) {
                        ArrayList uuids = new ArrayList();
                        uuids.add("0000FFB0-0000-1000-8000-00805F9B34FB");
                        serviceUuids = uuids;
                        type = 6;
                    }
                }

                if (name.startsWith("InBody")) {
                    ArrayList uuids = new ArrayList();
                    uuids.add("0000FFB0-0000-1000-8000-00805F9B34FB");
                    serviceUuids = uuids;
                }

                if (serviceUuids == null) {
                    serviceUuids = parser.serviceUuids;
                }

                if (name.startsWith("Mi Smart Band") || name.startsWith("Amazfit")) {
                    if (serviceUuids == null) {
                        serviceUuids = new ArrayList();
                    }
                    serviceUuids.add("0000180D-0000-1000-8000-00805F9B34FB");
                }

                // FD7B
                if (serviceUuids != null && serviceUuids.contains("0000fd7b-0000-1000-8000-00805f9b34fb")) {
                    byte[] advData = parser.data;
                    if (advData != null && advData.length >= 2 && advData[0] == 'L' && advData[1] == 'W') {
                        ArrayList uuids = new ArrayList(serviceUuids);
                        uuids.add("0000FFB0-0000-1000-8000-00805F9B34FB");
                        serviceUuids = uuids;
                        type = 7;
                    }
                }

                if (parser.data != null && parser.data.length >= 7) {
                    byte[] parseData = parser.data;
                    if (parser.fields.size() == 2) {
                        // multiple manufacturer specific data
                        parseData = (byte[])parser.fields.get(0);
                    }
                    if (parseData.length < 7) {
                        return;
                    }
                    byte[] shouldBrodacastData = new byte[7];
                    System.arraycopy(parseData, 0, shouldBrodacastData, 0, 7);
                    String shouldBrodacastStr = ByteUtils.toHex(shouldBrodacastData).replace(" ", "");

                    if (shouldBrodacastStr.equalsIgnoreCase("7D02010500FFFF")) {
                        if (serviceUuids == null) {
                            serviceUuids = new ArrayList();
                        }
                        serviceUuids.add("0000FFB0-0000-1000-8000-00805F9B34FB");
                        type = 241;
                    } else if (shouldBrodacastStr.equalsIgnoreCase("7D0201040500FF")) {
                        if (serviceUuids == null) {
                            serviceUuids = new ArrayList();
                        }
                        serviceUuids.add("0000FFB0-0000-1000-8000-00805F9B34FB");
                        type = 242;
                    } else if (shouldBrodacastStr.startsWith("AC") && serviceUuids != null && serviceUuids.contains("0000fd59-0000-1000-8000-00805f9b34fb")) {
                        serviceUuids.add("0000FFB0-0000-1000-8000-00805F9B34FB");
                    }
                }

                boolean knownDevice = false;
                boolean hasTemperature = true;
                boolean decodedPacket = false;
                boolean bcConnectScale = false;
                if(serviceUuids != null && serviceUuids.size()> 0) {
                    for (String sudid : (List<String>) ConfigManager.getInstance().getScanUuids()) {
                        for (Object thatSuds : serviceUuids) {
                            String suid = (String) thatSuds;
                            if (sudid.equalsIgnoreCase(suid)) {
                                if (sudid.equalsIgnoreCase("FFB0")) {
                                    // move the 0xAC header to the front of a 16-byte payload
                                    byte[] farr = parser.data;
                                    if (farr != null && farr.length == 16) {
                                        byte[] tgt = new byte[16];
                                        if (farr[14] == (byte) 0xac && farr[15] == 0x26) {
                                            System.arraycopy(farr, 14, tgt, 0, 2);
                                            System.arraycopy(parser.data, 8, tgt, 2, 6);
                                            System.arraycopy(parser.data, 0, tgt, 8, 8);
                                            parser.data = tgt;
                                        }
                                    }
                                }
                                knownDevice = true;
                                break;
                            }
                        }
                        if (knownDevice) {
                            break;
                        }
                    }
                    if (name.contains("InBody")) {
                        knownDevice = true;
                        type = 100;
                    }
                } else {
                    byte[] advData = parser.data;
                    if (advData != null && advData.length > 5) {
                        if (advData[0] == (byte) 0xbc && advData[1] == 1
                                && (deviceName.equalsIgnoreCase("MGV2060") || deviceName.equalsIgnoreCase("MGV2070"))) {
                            bcConnectScale = true;
                            knownDevice = true;
                        } else if (parser.data[0] == (byte) 0xbc  && (serviceUuids == null || serviceUuids.size() == 0)) {
                            ICBleProtocolPacketData packetData = protocol.addData(parser.data);
                            List<Map<String, Object>> list;
                            if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect
                                    && (list = protocol.decodeData(packetData.data, 0)) != null
                                    && list.size() > 0) {
                                hasTemperature = ((Integer) list.get(0).get("temp")).intValue() != 0;
                                knownDevice = true;
                                decodedPacket = true;
                            }
                        } else if ((parser.data[0] == (byte) 0xac || (byte) 0xca == parser.data[0])
                                && (ByteUtils.getBit(Integer.valueOf(parser.data[1]), 6).intValue() == 1) ) {
                            knownDevice = true;
                        }
                    }
                }
                if (knownDevice) {
                    DeviceDataModel data = new DeviceDataModel();
                    data.macAddress = name;
                    data.score = score;
                    data.measurements = serviceUuids;
                    data.rawData = parser.data;

                    for (String cardLessKey : (List<String>) serviceUuids) {
                        if (cardLessKey.equalsIgnoreCase("00001530-0000-1000-8000-00805f9b34fb")) {
                            odea1Type = 1;
                        } else if (cardLessKey.equalsIgnoreCase("0000180D-0000-1000-8000-00805F9B34FB")) {
                            type = 6157;
                        }
                    }

                    data.average = 2;
                    if (type == 7) {
                        ICStreamBuffer readSb = ICStreamBuffer.s(parser.data);
                        readSb.m(true);
                        readSb.i();
                        readSb.g();
                        readSb.g();
                        readSb.n(6);
                        int linkStatFlag = readSb.g() & 0x01;
                        data.rawData = scanRecord;
                        data.deviceType = ICDeviceType.ICDeviceTypeFatScale;
                        data.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                        data.sex = 0xFD7B;
                        data.age = ICDeviceSubType.ICDeviceSubTypeNewScale.ordinal();
                        data.average = linkStatFlag;
                    } else if (type == 243) {
                        byte[] fe95 = (byte[]) serviceData.get("FE95");
                        ICStreamBuffer readSb = ICStreamBuffer.s(fe95);
                        readSb.m(false);
                        readSb.i();
                        int productId = readSb.i();
                        readSb.g();

                        data.rawData = fe95;
                        DeviceInfo info = ConfigManager.getInstance().getDeviceInfo(productId);
                        if (info == null) {
                            return;
                        }

                        data.deviceType = info.deviceType;
                        data.communicationType = info.communicationType;
                        data.sex = info.protocolCode;
                        data.age = info.subType;
                    } else if (type == 242) {
                        String[] nameAry = name.split("-");
                        if (nameAry.length != 3) {
                            return;
                        }
                        data.age = -268435457;
                        if (!name.startsWith("galviLio-S2P-")) {
                            return;
                        }
                        data.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                        data.deviceType = ICDeviceType.ICDeviceTypeSkip;
                    } else if (type == 241) {
                        String[] nameAry = name.split("-");
                        if (nameAry.length != 3) {
                            return;
                        }
                        data.age = -268435457;
                        if (name.startsWith("galviLio-S2S-")) {
                            if (ConfigManager.getInstance().sdkMode == ICSDKMode.ICSDKModeCompetitive) {
                                data.age = -268435459;
                            }
                            byte[] flagData = (byte[]) parser.fields.get(0);

                            if (parser.fields.size() >= 2) {
                                byte[] mData = (byte[])parser.fields.get(1);
                                if (mData[0] == (byte)0xac && mData[1] == 0x66) {
                                    if (flagData.length <= 10) {
                                        return;
                                    }
                                    int weight = ((((int)flagData[7]) & 0xff) << 16) | ((((int)flagData[8]) & 0xff) << 8) | (((int)flagData[9]) & 0xff);
                                    int height = (int)flagData[10] & 0xff;
                                    if (height == 0xff) {
                                        height = 0xffff;
                                    }
                                    data.weightKg = weight;
                                    data.heightCm = height;
                                    if (ConfigManager.getInstance().sdkMode == ICSDKMode.ICSDKModeCompetitive) {
                                        data.sex = 6;
                                    }
                                } else {
                                    data.heightCm = 0xffff;
                                }
                            } else {
                                data.heightCm = 0xffff;
                            }
                        }
                        data.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                        data.deviceType = ICDeviceType.ICDeviceTypeSkip;
                    } else if (type == 6) {
                        data.age = 6;
                        data.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                        data.deviceType = ICDeviceType.ICDeviceTypeFatScale;
                    } else if (type == 6157) {
                        data.age = 6157;
                        data.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                        data.deviceType = ICDeviceType.ICDeviceTypeHR;
                        data.sex = 6157;
                        data.firmwareVersion = nameUpperCase;
                    } else if (type == 100) {
                        data.age = 100;
                        data.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                        data.deviceType = ICDeviceType.ICDeviceTypeFatScale;
                        data.sex = 4;
                    } else if (bcConnectScale) {
                        data.age = 3;
                        data.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                        data.deviceType = ICDeviceType.ICDeviceTypeFatScale;
                    } else if (!decodedPacket) {
                        byte[] oma = parser.data;
                        if (oma == null || oma.length == 0) {
                            return;
                        }

                        ICStreamBuffer readSb = ICStreamBuffer.s(oma);

                        int headerFlag = readSb.g();
                        if (headerFlag != 0xac && headerFlag != 0xca) {
                            return;
                        }
                        int versionBit = readSb.g();

                        int versionBits = versionBit & 0xff;
                        int userNumberBit = ByteUtils.getBit(versionBits, 7);
                        int firmwareInfoVer = (versionBit & 0x70) >> 4;
                        int deviceTypeInt = versionBit & 0x0F;

                        if (firmwareInfoVer == 0) {
                            data.age = 0;
                            if (versionBits == 0x0A) {
                                // ruler
                                readSb.n(3);
                            }
                            if (versionBits == 0 || versionBits == 1) {
                                data.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast;
                                data.age = 2;
                            } else if (versionBits == 2 || versionBits == 3) {
                                data.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                            } else {
                                data.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                            }

                            if (versionBits == 0 || versionBits == 2) {
                                data.deviceType = ICDeviceType.ICDeviceTypeFatScale;
                            } else if (versionBits == 1 || versionBits == 3) {
                                data.deviceType = ICDeviceType.ICDeviceTypeFatScaleWithTemperature;
                            } else if (versionBits == 0x0A) {
                                // ruler
                                data.deviceType = ICDeviceType.ICDeviceTypeRuler;
                            } else if (versionBits == 4) {
                                data.deviceType = ICDeviceType.ICDeviceTypeKitchenScale;
                            } else {
                                data.deviceType = ICDeviceType.ICDeviceTypeUnKnown;
                            }
                        } else {
                            ICStreamBuffer.ICStreamBufferSeek begin = ICStreamBuffer.ICStreamBufferSeek.IC_STREAM_BUFFER_SEEK_BEGIN;
                            readSb.l(begin, 8);
                            if (userNumberBit == 0) {
                                data.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                            } else {
                                data.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast;
                            }
                            data.sex = deviceTypeInt;
                            if (deviceTypeInt == 0 && firmwareInfoVer == 2) {
                                data.age = 4;
                            }

                            switch (firmwareInfoVer) {
                                case 1:
                                    data.deviceType = ICDeviceType.ICDeviceTypeWeightScale;
                                    break;
                                case 2: {
                                    data.deviceType = ICDeviceType.ICDeviceTypeFatScale;
                                    if (deviceTypeInt == 1) {
                                        data.deviceType = ICDeviceType.ICDeviceTypeFatScaleWithTemperature;
                                        break;
                                    }
                                    if (deviceTypeInt == 7 || deviceTypeInt == 9) {
                                        data.checksum = 0;
                                        byte[] lArr = parser.data;
                                        if (lArr != null && lArr.length >= 9) {
                                            readSb = ICStreamBuffer.s(lArr);
                                            readSb.m(true);
                                            readSb.l(begin, 8);
                                            data.checksum = readSb.g();
                                            if (readSb.g() == 1) {
                                                List functionModelList = new ArrayList();
                                                int flag = readSb.h();
                                                for (int i = 0; i < 32; ++i) {
                                                    if (ByteUtils.getBit(flag, i) == 1) {
                                                        functionModelList.add(ICDeviceFunction.valueOf(i));
                                                    }
                                                }
                                                data.history = functionModelList;
                                            }
                                        }
                                        break;
                                    }
                                    if (deviceTypeInt == 8 || deviceTypeInt == 11 || deviceTypeInt == 12) {
                                        readSb = ICStreamBuffer.s(parser.data);
                                        readSb.m(true);
                                        readSb.l(begin, 8);
                                        int flag = readSb.h();
                                        List functionModelList = new ArrayList();
                                        if ((deviceTypeInt == 11 || deviceTypeInt == 12) && parser.data.length == 19) {
                                            readSb.l(ICStreamBuffer.ICStreamBufferSeek.IC_STREAM_BUFFER_SEEK_END, -4);
                                            int exFlag = readSb.h();
                                            for (int i = 0; i < 32; ++i) {
                                                if (ByteUtils.getBit(exFlag, i) == 1) {
                                                    functionModelList.add(ICDeviceFunction.valueOf(i));
                                                }
                                            }
                                        }
                                        boolean hasNewFrame = ByteUtils.getBit(flag, 6) == 1 ;
                                        boolean hasStandMode = ByteUtils.getBit(flag, 7)  == 1;
                                        boolean isUnit = ByteUtils.getBit(flag, 8)  == 1;
                                        boolean isSplit = ByteUtils.getBit(flag, 9)  == 1;
                                        boolean hasHeartRate = ByteUtils.getBit(flag, 10)  == 1;
                                        boolean isFetalMode = ByteUtils.getBit(flag, 11)  == 1;
                                        boolean hasIntelligentTemperature = ByteUtils.getBit(flag, 12)  == 1;
                                        boolean isStartBBTMode = ByteUtils.getBit(flag, 20)  == 1;
                                        boolean hasPregnancyWeek = ByteUtils.getBit(flag, 21)  == 1;
                                        boolean isStartEndTemp = ByteUtils.getBit(flag, 22)  == 1;
                                        boolean hasTemperatureBeep = ByteUtils.getBit(flag, 23)  == 1;
                                        int temperatureType = ByteUtils.getBit(flag, 24);
                                        int fatValue = (0xe000000 & flag) >> 25;
                                        boolean useMinScale = ByteUtils.getBit(flag, 28)  == 1;
                                        boolean isUnitLBToST = ByteUtils.getBit(flag, 29)  == 1;
                                        boolean hasStartRecord = ByteUtils.getBit(flag, 30)  == 1;
                                        int hasWeaningCountDown = ByteUtils.getBit(flag, 31);
                                        int electrodeEightType = temperatureType == 0 ? 4 : 8;
                                        data.minValue = electrodeEightType;
                                        if (electrodeEightType == 8) {
                                            functionModelList.add(ICDeviceFunction.ICDeviceFunctionEightElectrode);
                                        }
                                        data.maxValue = fatValue + 1;
                                        data.checksum = hasWeaningCountDown;
                                        data.history = functionModelList;
                                    }
                                    break;
                                }
                                case 3:
                                    data.deviceType = ICDeviceType.ICDeviceTypeBalance;
                                    break;
                                case 4:
                                    data.age = 2;
                                    data.deviceType = ICDeviceType.ICDeviceTypeKitchenScale;
                                    break;
                                case 5:
                                    data.deviceType = ICDeviceType.ICDeviceTypeRuler;
                                    break;
                                case 6:
                                {
                                    data.deviceType = ICDeviceType.ICDeviceTypeSkip;
                                    if (deviceTypeInt == 5 || deviceTypeInt == 6) {
                                        // base station rope
                                        int w1 = readSb.g();
                                        int w2 = readSb.g();
                                        int w3 = readSb.g();
                                        int weight = (w1 << 16) | (w2 << 8) | w3;
                                        data.weightKg = weight;

                                        String[] dst = name.split("_");
                                        if (dst.length != 2) {
                                            Logger.warn(TAG, "base station rope broadcast name error, %s", name);
                                            return;
                                        }
                                        String dstStr = dst[1];
                                        if (dstStr.length() != 4) {
                                            return;
                                        }
                                        int dstValue = Integer.parseInt(dstStr, 16);
                                        data.heightCm = dstValue;
                                        if (dstValue == 0xffff) {
                                            data.age = -1;
                                        } else {
                                            data.age = -2;
                                        }
                                    }
                                    if (deviceTypeInt == 6) {
                                        if (ConfigManager.getInstance().sdkMode == ICSDKMode.ICSDKModeCompetitive) {
                                            data.sex = 6;
                                        } else {
                                            data.age = -268435457;
                                        }
                                    }
                                    if (odea1Type == 0) {
                                        odea1Type = 2;
                                    }
                                    byte[] lArr = parser.data;
                                    if (lArr.length == 12) {
                                        readSb = ICStreamBuffer.s(lArr);
                                        readSb.m(true);
                                        readSb.l(begin, 8);
                                        int ropeFLag = readSb.h();
                                        data.status = ropeFLag;
                                    }
                                }
                                break;
                                default:{
                                    data.deviceType = ICDeviceType.ICDeviceTypeUnKnown;
                                    break;
                                }
                            }
                        }
                    } else {
                        data.age = 1;
                        data.communicationType = ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast;
                        if (hasTemperature) {
                            data.deviceType = ICDeviceType.ICDeviceTypeFatScaleWithTemperature;
                        } else {
                            data.deviceType = ICDeviceType.ICDeviceTypeFatScale;
                        }
                    }

                    if (data.deviceType != null && data.deviceType != ICDeviceType.ICDeviceTypeUnKnown) {
                        data.firmwareVersion = nameUpperCase;
                        data.userNumber = odea1Type;
                        Logger.info(TAG, "scan result, name=%s,mac=%s,type=%s,com_type=%s,rssi=%d, manfacture=%s, services=%s, bm15=%d",
                                name, macAddress, data.deviceType, data.communicationType, data.score, ByteUtils.toHex(scanRecord), ByteUtils.listToString(serviceUuids), data.age);

                        String identifier = findOrRegisterDevice(device, serviceUuids, macAddress, name, data.deviceType, data.communicationType, data.age, data.sex, data.status, data.checksum, data.heightCm);
                        data.deviceName = identifier;

                        // is in searching
                        Iterator iterator = searchList.iterator();

                        while (iterator.hasNext()) {
                            String uuidStr = (String) iterator.next();
                            if (ByteUtils.isSameMac(nameUpperCase, uuidStr)) {
                                // remove and stop scan
                                searchList.remove(uuidStr);
                                Logger.info(TAG, "already search device:%s", macAddress);

                                stopScan(ConfigManager.getInstance().getScanUuids());

                                EventBus.post(ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSearch,
                                        data.deviceName, data, null));

                                break;
                            }
                        }

                        EventBus.post(ICBleUploadEvent.a(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeScanDevice,
                                identifier, data, null));
                    } else {
                        Logger.warn(TAG, "scan result[unknown], name=%s, manfacture=%s, services=%s", name, ByteUtils.toHex(scanRecord), ByteUtils.listToString(serviceUuids));
                    }
                }
            }
        });
    }

    public final String findOrRegisterDevice(BluetoothDevice device, List services, String macAddr, String deviceName, ICDeviceType deviceType, ICDeviceCommunicationType communicationType, int subType, int deviceSubType, int deviceFlag, int protocolVer, int rawData) {
        String v = null;
        BleDeviceRecord dd = null;
        Iterator iterator = deviceCache.keySet().iterator();

        while (iterator.hasNext()) {
            v = (String) iterator.next();
            dd = (BleDeviceRecord) deviceCache.get(v);
            if (ByteUtils.isSameMac(dd.macAddr, macAddr)) {
                break;
            }
            dd = null;
        }

        if (dd != null && dd.protocolVer == protocolVer && dd.deviceFlag == deviceFlag && dd.deviceType == deviceType &&
                dd.rawData == rawData && dd.subType == subType && dd.deviceSubType == deviceSubType) {
            return v;
        }

        String identifier = ByteUtils.newIdentifier();
        String name;
        if (deviceName == null) {
            name = device.getName();
        } else {
            name = deviceName;
        }

        BleDeviceRecord deviceInfo = new BleDeviceRecord();
        deviceInfo.name = name;
        deviceInfo.macAddr = macAddr;
        deviceInfo.identifier = identifier;
        deviceInfo.services = services;
        deviceInfo.deviceType = deviceType;
        deviceInfo.subType = subType;
        deviceInfo.communicationType = communicationType;
        deviceInfo.device = device;
        deviceInfo.deviceSubType = deviceSubType;
        deviceInfo.deviceFlag = deviceFlag;
        deviceInfo.protocolVer = protocolVer;
        deviceInfo.connectState = ICDeviceConnectState.ICDeviceConnectStateDisconnected;
        deviceInfo.rawData = rawData;
        deviceCache.put(identifier, deviceInfo);
        saveCache();

        return identifier;

    }

    public final void handleGlobalEvent(ICGPublishEvent event) {
        if (event.d == ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeMemoryWaring) {
            onMemoryWarning();
        } else if (event.d == ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeSDKModeChanged) {
            clearCache(null);
        } else if (event.d == ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeClearCache) {

            HashMap dic = (HashMap)event.e;
            String identifier = null;
            if (dic != null) {
                identifier = (String)dic.get("identifier");
            }
            clearCache(identifier);
        }
    }

    public final void clearCache(String identifier) {
        if (identifier != null) {
            BleDeviceRecord deviceInfo = getConnectedDevice(identifier);
            deviceCache.remove(identifier);
            connectStates.remove(identifier);
            if (deviceInfo != null && null != deviceInfo.macAddr) {
                otaFilterCounts.put(deviceInfo.macAddr, 0);
            }
            Logger.info(TAG, "clear cache, " + identifier);
            saveCache();
            return;
        }
        int oldCount = deviceCache.size();
        if (oldCount == 0) {
            return;
        }
        // keep the devices that are still connecting or connected
        Map newCibe = new HashMap();
        for (Object o: connectStates.keySet()) {
            identifier = (String) o;
            if (deviceCache.containsKey(identifier)) {
                newCibe.put(identifier, deviceCache.get(identifier));
            }
        }

        Logger.info(TAG, "already cache count=" + oldCount );
        deviceCache.clear();
        deviceCache.putAll(newCibe);
        CacheManager.getInstance().putList(CACHE_KEY, new ArrayList());
    }


    public final void handlePublishEvent(ICBlePublishEvent event) {
        if (bleState != ICBleState.ICBleStatePoweredOn) {
            return;
        }
        PublishPayload obj = event.f;
        String identifier = event.d;
        switch (event.e) {
            case ICBlePublishEventTypeStartScan: {
                ICBlePScanModel payy = (ICBlePScanModel) obj;
               if (payy == null) {
                   startScan(new ArrayList<>());
               } else {
                   startScan(payy.c());
               }
               return;
            }
            case ICBlePublishEventTypeStopScan: {
                ICBlePScanModel payy = (ICBlePScanModel) obj;
                if (payy == null) {
                    stopScan(new ArrayList<>());
                } else {
                    stopScan(payy.c());
                }
                return;
            }

            case ICBlePublishEventTypeConnect: {
                disconnecting.put(identifier, false);
                connect(identifier);
                return;
            }
            case ICBlePublishEventTypeDisconnect: {
                disconnecting.put(identifier, true);
                disconnectDevice(identifier);
                return;
            }
            case ICBlePublishEventTypeDiscoverService: {
                if(isDisconnecting(identifier)){
                    Logger.warn(TAG, "device in disconnecting can no handle ble. identifier :" + identifier);
                    return;
                }
                ICBlePScanModel scanPay = (ICBlePScanModel)obj;
                if (scanPay == null) {
                    discoverServices(identifier);
                } else {
                    discoverServices(identifier);
                }
                return;
            }
            case ICBlePublishEventTypeDiscoverCharacteristic: {
                if(isDisconnecting(identifier)){
                    Logger.warn(TAG, "device in disconnecting can no handle ble. identifier :" + identifier);
                    return;
                }
                ICBlePScanModel scanPay2 = (ICBlePScanModel)obj;
                Map retDic = scanPay2.b();
                Iterator it = retDic.keySet().iterator();
                List serviceUuids = null;
                String serviceUuid = null;
                while (it.hasNext()) {
                    serviceUuid = (String)it.next();
                    if (null != retDic.get(serviceUuid)) {
                        serviceUuids = (List)retDic.get(serviceUuid);
                        break;
                    }
                }
                if (serviceUuids != null && serviceUuids.size() > 0) {
                    discoverCharacteristics(identifier, serviceUuid);
                } else {
                    discoverCharacteristics(identifier, serviceUuid);
                }
                return;
            }
            case ICBlePublishEventTypeReadValue: {
                if(isDisconnecting(identifier)){
                    Logger.warn(TAG, "device in disconnecting can no handle ble. identifier :" + identifier);
                    return;
                }
                ReadModel p2 = (ReadModel) obj;
                if (p2 == null) {
                    Exception err = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_READDATA_MODEL_NIL);
                    EventBus.post(ICBleUploadEvent.a(
                            ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData, identifier, null,
                            err
                            ));
                    return;
                }
                readValue(identifier, p2.value, p2.label);
                return;
            }
            case ICBlePublishEventTypeWriteValue: {
                if(isDisconnecting(identifier)){
                    Logger.warn(TAG, "device in disconnecting can no handle ble. identifier :" + identifier);
                    return;
                }
                ICBlePWriteDataModel wPay = (ICBlePWriteDataModel)obj;
                if (wPay == null) {
                    Exception err = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_READDATA_MODEL_NIL);
                    EventBus.post(ICBleUploadEvent.a(
                            ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData, identifier, null,
                            err));
                    return;
                }
                writeValue(wPay.c, identifier, wPay.a, wPay.b, wPay.d, wPay.e);
                return;
            }
            case ICBlePublishEventTypeSetNotify: {
                if(isDisconnecting(identifier)){
                    Logger.warn(TAG, "device in disconnecting can no handle ble. identifier :" + identifier);
                    return;
                }
                SkipRecordFlagged enPay = (SkipRecordFlagged) obj;
                if (enPay == null) {
                    Exception err = CrashReporter.fromErrorCode(ICErrorCode.BLE_ERROR_WRITEDATA_MODEL_NIL);
                    EventBus.post(ICBleUploadEvent.a(
                            ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData, identifier, null,
                            err
                    ));
                    return;
                }
                setNotify(enPay.enabled, identifier, enPay.value, enPay.label);
                return;
            }
            case ICBlePublishEventTypeReadRSSI: {
                if(isDisconnecting(identifier)){
                    Logger.warn(TAG, "device in disconnecting can no handle ble. identifier :" + identifier);
                    return;
                }
                readRssi(identifier);
                return;
            }

            case ICBlePublishEventTypeRequestMTU: {
                if(isDisconnecting(identifier)){
                    Logger.warn(TAG, "device in disconnecting can no handle ble. identifier :" + identifier);
                    return;
                }
                int mtu = ((Integer)event.g).intValue();
                requestMtu(identifier, mtu);
                return;
            }

            case ICBlePublishEventTypePostAdv: {
                enqueueAdvertising((byte[])event.g);
                return;
            }
            case ICBlePublishEventTypeSearch: {
                SkipRecordName p3 = (SkipRecordName)obj;
                startSearch(ByteUtils.normalizeMac(p3.name));
                return;
            }
            case ICBlePublishEventTypeStopSearch: {
                SkipRecordName p4 = (SkipRecordName)obj;
                stopSearch(ByteUtils.normalizeMac(p4.name));
                return;
            }
            default:
                break;
        }
    }

    public final void startScan(List uuids) {
        if (scanRefCount < 0) {
            scanRefCount = 0;
        }
        if (filterCount < 0) {
            filterCount = 0;
        }
        if (uuids != null && uuids.size() > 0) {
            serviceFilters.add(uuids);
        } else {
            filterCount += 1;
        }

        UUID[] scanUuids = buildScanUuids();
        if (scanning) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                scanner.stopScan(scanCallback);
            } catch (Exception e) {
                Logger.info(TAG, "stop scan exception: " + e.getLocalizedMessage());
            }
        }

        //// call start
        scanRefCount += 1;
        scanning = true;
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int sdkVer = Build.VERSION.SDK_INT;
        if (uuids != null && uuids.size() != 0) {
            List<ScanFilter> filters = new ArrayList();
            // no uuid list means an unfiltered scan is already requested
            if (scanUuids != null) {
                for (UUID uuid : scanUuids) {
                    filters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(uuid.toString())).build());
                }
            }

            ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build();
            Logger.info(TAG, "start scan2, refCount=%d", scanRefCount);
            lastScanStart = System.currentTimeMillis();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                startScanIntervalTimer();
            }
            try {
                scanner.startScan(filters, settings, scanCallback);
            } catch (Exception e) {
                Logger.info(TAG, "start scan exception: " + e.getLocalizedMessage());
            }

        } else {
            // no filter necessary
            Logger.info(TAG, "start scan1, refCount=%d", scanRefCount);
            List<ScanFilter> filters = new ArrayList();
            ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build();
            Logger.info(TAG, "start scan2, refCount=%d", scanRefCount);
            lastScanStart = System.currentTimeMillis();
            if (sdkVer < Build.VERSION_CODES.N) {
                startScanIntervalTimer();
            }

            try {
                scanner.startScan(filters, settings, scanCallback);
            } catch (Exception e) {
                Logger.info(TAG, "start scan exception: " + e.getLocalizedMessage());
            }
        }

    }

    public void stopScan(List uuids) {
        if (scanRefCount <= 0) {
            Logger.info(TAG, "no start scan, so no stop scan");
            scanRefCount = 0;
            cancelScanIntervalTimer();
            return;
        }
        if (uuids == null || uuids.size() == 0) {
            filterCount -= 1;
        } else {
            // find the filter list that holds the same uuids
            int i = -1;
            loop0:
            for (Object o2: serviceFilters) {
                i++;
                List suuids = (List)o2;
                if (uuids.size() != suuids.size()) {
                    continue;
                }
                loop1:
                for (Object o: uuids) {
                    String u = (String) o;
                    for (Object s : suuids) {
                        if (u.equalsIgnoreCase(s.toString())) {
                            continue loop1;
                        }
                    }
                    continue loop0;
                }
                break;
            }
            if (i >= 0) {
                serviceFilters.remove(i);
            }
        }

        scanRefCount -= 1;
        Logger.info(TAG, "stop scan, ref count = %d", scanRefCount);
        if (filterCount <= 0) {
            filterCount = 0;
        }
        if (scanRefCount <= 0) {
            // stop
            cancelScanIntervalTimer();

            scanRefCount = 0;
            filterCount = 0;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            lastScanStart = System.currentTimeMillis();
            try {
                scanner.stopScan(scanCallback);
            } catch (Exception e) {
            }
            scanning = false;
            Logger.info(TAG, "no scan ref count , so stop scan");
        }
    }

    public final UUID[] buildScanUuids() {
        UUID[] ret = null;
        if (filterCount > 0) {
            // scan all
        } else {
            Set set = new HashSet();
            Iterator iterator = serviceFilters.iterator();

            while (iterator.hasNext()) {
                List uuids = (List) iterator.next();
                set.addAll(uuids);
            }

            ret = new UUID[set.size()];
            int i = 0;
            iterator = set.iterator();

            while (iterator.hasNext()) {
                Object o = iterator.next();
                UUID suid = UUID.fromString(o.toString());
                if (suid != null) {
                    ret[i] = suid;
                    ++i;
                }
            }
        }

        return ret;
    }

    public final void scheduleTimeout(String identifier, final CountdownTimer.TimerCallback callback) {
        if (hasTimeout(identifier)) {
            removeTimeout(identifier);
        }
        CountdownTimer ct = CountdownTimer.create(CONNECT_TIMEOUT_MS, new CountdownTimer.TimerCallback() {
            @Override
            public void onFinish() {
                CountdownTimer ct = (CountdownTimer)timeoutTimers.get(identifier);
                ct.cancel();
                timeoutTimers.remove(identifier);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        timeoutTimers.put(identifier, ct);
        ct.start();
    }

    public final boolean hasTimeout(String identifier) {
        CountdownTimer ct = (CountdownTimer) timeoutTimers.get(identifier);
        return ct != null;
    }

    public final void removeTimeout(String identifier) {

        CountdownTimer cd = (CountdownTimer)timeoutTimers.get(identifier);
        if (cd != null) {
            cd.cancel();
            timeoutTimers.remove(identifier);
        }
    }


    public final void startScanIntervalTimer() {
        if (scanIntervalTimer != null) {
            scanIntervalTimer.cancel();
            scanIntervalTimer = null;
        }
        scanIntervalTimer = CountdownTimer.create(3000, new CountdownTimer.TimerCallback() {
            @Override
            public void onFinish() {
                handleScanIntervalTimeout();
            }
        });
        scanIntervalTimer.start();
        Logger.info(TAG, "start scan interval timer");
    }

    public final void cancelScanIntervalTimer() {
        if (scanIntervalTimer != null) {
            Logger.info(TAG, "stop scan interval timer");
            scanIntervalTimer.cancel();
            scanIntervalTimer = null;
        }

    }

    public final void handleScanIntervalTimeout() {
        Logger.info(TAG, "scan interval timeout");
        startScanIntervalTimer();
        if ((System.currentTimeMillis() - lastScanStart) < 3000) {
            Logger.info(TAG, "last scan interval is too short");
            return;
        }
        if (scanPhase == SCAN_PHASE_NONE) {
            scanPhase = SCAN_PHASE_ACTIVE;
            startScan(null);
        } else {
            scanPhase = SCAN_PHASE_NONE;
            stopScan(null);
        }
    }

    // convert uuid to string

    public final List convertParcelUuids(List uuids) {
        List ret = null;
        if (uuids != null && uuids.size() != 0) {
            ArrayList resultUuids = new ArrayList();
            Iterator iterator = uuids.iterator();

            while (iterator.hasNext()) {
                Object obj = iterator.next();
                resultUuids.add(parcelUuidToString((ParcelUuid) obj));
            }

            ret = resultUuids;
        }

        return ret;
    }

    public final String getIdentifier(BluetoothDevice device) {
        BleDeviceRecord deviceInfo = findDeviceByMac(device.getAddress());
        return deviceInfo != null ? deviceInfo.identifier : null;
    }

    public final BleDeviceRecord findDeviceByMac(String macAddr) {
        if (null == macAddr) {
            return null;
        }

        BleDeviceRecord oRet = null;

        String v = null;
        Iterator iterator = deviceCache.keySet().iterator();
        while (iterator.hasNext()) {
            v = (String) iterator.next();
            oRet = (BleDeviceRecord) deviceCache.get(v);
            if (ByteUtils.isSameMac(oRet.macAddr, macAddr)) {
                break;
            }
            oRet = null;
        }
        if (oRet == null) {
            return null;
        }

        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(ByteUtils.normalizeMac(macAddr));
        if (device != null) {
            oRet.device = device;
        } else {
            oRet = null;
        }

        return oRet;
    }

    public final BleDeviceRecord getConnectedDevice(String identifier) {
        if (null == identifier) {
            return null;
        }
        BleDeviceRecord oRet = (BleDeviceRecord) deviceCache.get(identifier);
        if (oRet != null) {
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(ByteUtils.normalizeMac(oRet.macAddr));
            if (device != null) {
                oRet.device= device;
            } else oRet = null;
        }

        return oRet;
    }

    // convert properties
    public final int convertProperties(int properties) {
        int out = ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyUnSupport.getValue();

        if (((properties & BluetoothGattCharacteristic.PROPERTY_READ) > 0)) {
            out |= ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyRead.getValue();
        }

        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
            out |= ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWrite.getValue();
        }
        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
            out |= ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue();
        }
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0 ||
                (properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
            out |= ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyNotify.getValue();
        }
        return out;
    }

    public final UUID toUuid(String str) {
        return UUID.fromString(str);
    }

    public final String parcelUuidToString(ParcelUuid uuid) {
        return uuid.toString();
    }

    public final String uuidToString(UUID uuid) {
        return uuid.toString();
    }

    // find characteristic
    public final BluetoothGattService getGattService(String identifier, String serviceUuid) {
        BleDeviceRecord deviceInfo = getConnectedDevice(identifier);
        BluetoothGattService service =null;
        if (null != deviceInfo) {
            BluetoothGatt gatt = deviceInfo.gatt;
            if (gatt != null) {
                service = gatt.getService(UUID.fromString(serviceUuid));
            }
        }
        return service;
    }

    public final BluetoothGattCharacteristic findCharacteristic(String identifier, String serviceUuid, String characteristicUuid) {
        BluetoothGattService service = getGattService(identifier, serviceUuid);
        if (service == null) {
            return null;
        }
        return service.getCharacteristic(UUID.fromString(characteristicUuid));
    }

    public final ICBleState toBleState(int stateInternal) {
        ICBleState state = ICBleState.ICBleStatePoweredOff;
        if (BluetoothAdapter.STATE_ON == stateInternal) {
            state = ICBleState.ICBleStatePoweredOn;
        }
        return state;
    }

    public void onMemoryWarning() {
    }

}
