package manager;

import ble.BleStateModel;
import ble.DeviceDataModel;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.ICDeviceManagerSettingManager;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICAddDeviceCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICConfigWifiResultType;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICConfigWifiState;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceConnectState;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceFunction;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceSubType;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceType;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICKitchenScaleUnit;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICMeasureStep;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICOTAMode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICRemoveDeviceCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICRulerMeasureMode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICRulerUnit;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICUpgradeStatus;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICWeightUnit;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePScanModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import com.galvilio.icbodyfatalgorithms.ICBodyFatAlgorithms;

import device.DeviceConnectionEvent;
import device.DeviceMeasureEvent;

import engine.EngineHandler;

import entity.BodyWeightData;
import entity.CoordinateRecord;
import entity.ExtraData;
import entity.RulerData;
import entity.SensorData;
import entity.SkipRecord;
import entity.WeightRecord;
import entity.WifiInfo;

import event.bus.EventBus;
import event.bus.SharedCounter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import model.DeviceDetail;
import model.ScanResult2;
import model.UserInfo;

import ota.OtaTask;
import ota.WorkerAction;

import payload.PublishPayload;

import app.callback.ResultCallback;

import sdkconfig.DeviceAddCallback;
import sdkconfig.DeviceConfig;
import sdkconfig.DeviceInfo;
import sdkconfig.DeviceRemoveCallback;

import service.ServiceHandler;

import setting.SettingHolder;

import util.ByteUtils;
import util.ConfigManager;
import util.Logger;
import util.TaskQueue;

public class DeviceManager {
    public static DeviceManager instance;
    public static final Integer LOCK = 1;
    public DeviceListener callback = null;
    public final String TAG = "ICDMGR";
    public boolean bleSupported = false;
    public HashSet<String> connectedMacs = new HashSet<String>();
    public HashSet<ICDevice> upgradingDevices = new HashSet<>();

    public UserInfo userInfo;
    public List<UserInfo> userInfoList = new ArrayList<>();
    public ResultCallback scanListener;
    public boolean sdkInitialized = false;
    public ICConstant$ICBleState bleState = ICConstant$ICBleState.ICBleStatePoweredOff;
    public boolean sdkInitializing = false;

    public DeviceManager() {}

    public static DeviceManager getInstance() {
        synchronized (LOCK){
            if(instance == null) {
                instance = new DeviceManager();
            }
        }
        return instance;
    }

    public final void init(final DeviceConfig config) {
        if (sdkInitializing) {
            Logger.info(TAG, "repeat init sdk");
            return;
        }

        if(sdkInitialized) {
            Logger.warn(TAG, "SDK already Init Finish!");
            return;
        }
        sdkInitializing = true;

        EventBus.ensureListeners();

        final DeviceListener listener = callback;
        this.applyInitConfig(config);
        Logger.setContext(config.context);

        ICBleProtocol protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBalanceScale);

        Logger.info(TAG, "SDK Version:" + this.getSdkVersion() + ",alg version" + ICBodyFatAlgorithms.version() + ",protocol version" + protocol.version());


        bleSupported = checkBleSupport(ConfigManager.getInstance().getContext());
        if(!bleSupported) {
            Logger.error(TAG, "don't support ble");
            TaskQueue.getInstance().postMain(new TaskQueue.Task2() {
                @Override
                public void run() {
                    listener.onSdkInit(false);
                }
            });
            return;
        }

        List<String> serArray = new ArrayList<>();
        serArray.add("0000FFB0-0000-1000-8000-00805F9B34FB");
        serArray.add("0000FEB0-0000-1000-8000-00805F9B34FB");
        serArray.add("0000C0FF-0000-1000-8000-00805F9B34FB");
        serArray.add("0000180D-0000-1000-8000-00805F9B34FB");

        ConfigManager.getInstance().setServiceUuids(serArray);

        connectedMacs = new HashSet<String>();

        if(userInfo == null) userInfo = new UserInfo();

        EventBus.register(ICBleUploadEvent.class, new EventBus.EventListener() {
            @Override
            public void onEvent(SharedCounter event) {
                handleBleUpload((ICBleUploadEvent) event);
            }
        });
        EventBus.register(ICWUploadEvent.class, new EventBus.EventListener() {
            @Override
            public void onEvent(SharedCounter event) {
                handleWUpload((ICWUploadEvent) event);
            }
        });
        EventBus.register(ICSettingPublishEvent.class, new EventBus.EventListener() {
            @Override
            public void onEvent(SharedCounter event) {
                onSettingEvent((ICSettingPublishEvent) event);
            }
        });

        initPlatform();
        bleState = ICConstant$ICBleState.ICBleStateUnknown;

        sdkInitialized = false;

        EventBus.ensureListeners();
        // 初始化各单例
        SettingHolder.getInstance();
        ServiceHandler.getInstance();
        EngineHandler.getInstance();

        // 发布初始数据
        this.publishGlobalEvent(ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeUpdateUserInfo, userInfo);
        this.publishGlobalEvent(ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeUpdateUserInfoList, userInfoList);

        Logger.info(TAG, "SDK Init Finish!");


    }

    public final void handleBleUpload(ICBleUploadEvent event) {
        final DeviceListener listener = this.callback;
        switch (event.e) {
            case ICBleUploadEventTypeStateChanged: {
                BleStateModel m = (BleStateModel) event.f;
                if(bleState != m.bleState) {
                    bleState = m.bleState;
                    if(bleState != ICConstant$ICBleState.ICBleStatePoweredOn) {
                        connectedMacs.clear();
                        scanListener = null;
                    }

                    if(!sdkInitialized) {

                        Logger.info(TAG, "callback sdk init state=1");
                        sdkInitialized = true;
                        TaskQueue.getInstance().postMain(new TaskQueue.Task2() {
                            @Override
                            public void run() {
                                if(listener != null)
                                listener.onSdkInit(true);
                            }
                        });

                    }
                    Logger.info(TAG, "callback ble state=%s", bleState);
                    TaskQueue.getInstance().postMain(new TaskQueue.Task2() {
                        @Override
                        public void run() {
                            if(listener != null)
                            listener.onBleStateChanged(bleState);
                        }
                    });
                }
                break;
            }
            case ICBleUploadEventTypeScanDevice: {
                DeviceDataModel m = (DeviceDataModel) event.f;
                if(m != null && scanListener != null) {
                    ScanResult2 r = new ScanResult2();
                    r.setMacAddress(m.macAddress);
                    r.setScore(m.score);
                    r.setFirmwareVersion(m.firmwareVersion);
                    r.setMeasurements(m.measurements);
                    r.setDeviceType(m.deviceType);
                    r.setCommunicationType(m.communicationType);
                    r.setSubType(ICConstant$ICDeviceSubType.ICDeviceSubTypeDefault);
                    r.setStatus(m.status);
                    r.setWeightKg(m.weightKg);
                    r.setHeightCm(m.heightCm);
                    r.setHistory(m.history);
                    r.setAverage(m.average);
                    r.setRawData(m.rawData);

                    if (m.deviceType == ICConstant$ICDeviceType.ICDeviceTypeRuler) {

                        if(m.sex == 3) {
                            r.setSubType(ICConstant$ICDeviceSubType.ICDeviceSubTypeHeight);
                        }
                    } else if (m.deviceType == ICConstant$ICDeviceType.ICDeviceTypeFatScale || m.deviceType == ICConstant$ICDeviceType.ICDeviceTypeWeightScale || m.deviceType == ICConstant$ICDeviceType.ICDeviceTypeFatScaleWithTemperature) {
                        if(m.sex == 4 || m.sex == 6) {
                            r.setSubType(ICConstant$ICDeviceSubType.ICDeviceSubTypeEightElectrode);
                        } else if(m.sex == 8) {
                            r.setSubType(ICConstant$ICDeviceSubType.ICDeviceSubTypeDefault);
                            if (m.minValue == 8 && m.maxValue > 1) {
                                r.setSubType(ICConstant$ICDeviceSubType.ICDeviceSubTypeEightElectrode2);
                            } else if (m.minValue == 8 && m.maxValue == 1) {
                                r.subType = ICConstant$ICDeviceSubType.ICDeviceSubTypeEightElectrode;
                            }
                        } else if(m.sex == 10) {
                            r.setSubType(ICConstant$ICDeviceSubType.ICDeviceSubTypeScaleDual);
                        } else if (m.sex == 11) {
                            if(m.history == null || m.history.size() == 0) {
                                r.functions = new ArrayList<>();
                                r.functions.add(ICConstant$ICDeviceFunction.ICDeviceFunctionWiFi);
                                r.setSubType(ICConstant$ICDeviceSubType.ICDeviceSubTypeColor);
                            } else r.setSubType(ICConstant$ICDeviceSubType.ICDeviceSubTypeDefault);
                        } else if(m.sex == 0xC) {
                            r.setSubType(ICConstant$ICDeviceSubType.ICDeviceSubTypeNewScale);
                        } else if(m.sex == 0xFD7B) {
                            r.functions = new ArrayList<>();
                            r.functions.add(ICConstant$ICDeviceFunction.ICDeviceFunctionWiFi);
                            r.setSubType(ICConstant$ICDeviceSubType.ICDeviceSubTypeW);
                        }

                    } else if(m.deviceType == ICConstant$ICDeviceType.ICDeviceTypeSkip) {
                        if(m.sex == 1) {
                            r.setSubType(ICConstant$ICDeviceSubType.ICDeviceSubTypeLightEffect);
                        }
                        if(m.status == 2) {
                            r.setSubType(ICConstant$ICDeviceSubType.ICDeviceSubTypeLightAndSound);
                        } else if(m.sex == 5) {
                            r.subType = ICConstant$ICDeviceSubType.ICDeviceSubTypeBaseSt;
                        } else {
                            if(m.age == -268435457) {
                                r.subType = ICConstant$ICDeviceSubType.ICDeviceSubTypeRopeS2;
                            } else if(m.age == -268435459) {
                                r.subType = ICConstant$ICDeviceSubType.ICDeviceSubTypeBaseSt;
                            }
                        }
                    }

                    ResultCallback scanner = scanListener;
                    TaskQueue.getInstance().postMain(new TaskQueue.Task2() {
                        @Override
                        public void run() {
                            if(scanner != null) {
                                scanner.onResult(r);
                            }
                        }
                    });
                }
                break;
            }
        }
    }

    public void onSettingEvent(ICSettingPublishEvent event) {
        if(event.e == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            ICConstant$ICWeightUnit unit = (ICConstant$ICWeightUnit) event.f;
            if(userInfo != null) {
                userInfo.weightUnit = unit;
            }
        }
    }
    
    public final void handleWUpload(ICWUploadEvent event) {
        ICDevice device = event.e;
        final DeviceListener listener = this.callback;
        switch (event.f) {
            case ICWUploadEventTypeUploadDeviceInfo: {

                DeviceDetail info = (DeviceDetail) event.g;
                if(info.deviceName != null && info.deviceName.length() >= 3) {
                    byte[] bytes = info.deviceName.getBytes();
                    // 形如 "X." 开头的名称：保留首字母作为前缀，原首字符改为 '1'
                    if(bytes[0] >= 65 && bytes[0] < 90 && (bytes[1] == 46)) {
                        byte[] bytes2 = new byte[bytes.length+1];
                        bytes2[0] = bytes[0];
                        bytes[0] = 49;
                        System.arraycopy(bytes, 0, bytes2, 1, bytes.length);
                        info.deviceName = new String(bytes2);
                    }
                }

                postIfReady(new TaskQueue.Task2() {
                    @Override
                    public void run() {
                        listener.onDeviceInfo(device, (DeviceDetail) event.g);
                    }
                });
                break;
            }
            case ICWUploadEventTypeConnected: {
                if(event.g != null) {
                    final int nodeId = (int) (((Map<String, Integer>) event.g).get("nodeId"));
                    postIfReady(new TaskQueue.Task2() {
                        @Override
                        public void run() {
                            listener.onNodeConnectState(device, nodeId, ICConstant$ICDeviceConnectState.ICDeviceConnectStateConnected);
                        }
                    });
                    return;
                }

                if(!connectedMacs.contains(device.a())) {
                    Logger.info(TAG, "callback %s connected", device.a());
                    connectedMacs.add(device.a());
                    postIfReady(new TaskQueue.Task2() {
                        @Override
                        public void run() {
                            listener.onConnectState(device, ICConstant$ICDeviceConnectState.ICDeviceConnectStateConnected);
                        }
                    });
                }
                break;
            }
            case ICWUploadEventTypeDisConnected: {
                if(event.g != null) {
                    final int nodeId = (int) (((Map<String, Integer>) event.g).get("nodeId"));
                    postIfReady(new TaskQueue.Task2() {
                        @Override
                        public void run() {
                            listener.onNodeConnectState(device, nodeId, ICConstant$ICDeviceConnectState.ICDeviceConnectStateDisconnected);
                        }
                    });
                    return;
                }
                if(connectedMacs.contains(device.a())) {
                    connectedMacs.remove(device.a());
                    Logger.info(TAG, "callback %s disconnected", device.a());
                    postIfReady(new TaskQueue.Task2() {
                        @Override
                        public void run() {
                            listener.onConnectState(device, ICConstant$ICDeviceConnectState.ICDeviceConnectStateDisconnected);
                        }
                    });
                }
                break;
            }
            case ICWUploadEventTypeDeviceOperate: {

                DeviceConnectionEvent e = (DeviceConnectionEvent) (event.g);
                if(e.addCallback != null) {
                    Logger.info(TAG, "add device result, mac=%s, state=%s", device.a(), e.addCode);
                    postIfReady(new TaskQueue.Task2() {
                        @Override
                        public void run() {
                            e.addCallback.onAddDevice(device, e.addCode);
                        }
                    });
                } else if(e.removeCallback != null) {
                    Logger.info(TAG, "remove device result, mac=%s, state=%s", device.a(), e.removeCode);
                    postIfReady(new TaskQueue.Task2() {
                        @Override
                        public void run() {
                            e.removeCallback.onRemoveDevice(device, e.removeCode);
                        }
                    });
                }
                break;
            }
            case ICWUploadEventTypeUploadRSSI: {
                final int rssi = (int) (event.g);
                if(connectedMacs.contains(device.a())) {
                    postIfReady(new TaskQueue.Task2() {
                        @Override
                        public void run() {
                        DeviceManager.this.callback.onRssi(device, rssi);
                        }
                    });
                }
                break;
            }
            case ICWUploadEventTypeUploadData: {
                if(event.g == null) return;
                if (event.g instanceof WeightRecord) {
                    WeightRecord r = (WeightRecord) event.g;
                    if (r.stable) {
                        if (r.electrodeWeights == null || (r.electrodeWeights.size() == 0)) {
                            r.electrodeWeights = new ArrayList<>();
                            r.electrodeWeights.add(r.weight);
                            if (r.electrodeCount == 8) {
                                r.electrodeWeights.add(r.weight1);
                                r.electrodeWeights.add(r.weight2);
                                r.electrodeWeights.add(r.weight3);
                                r.electrodeWeights.add(r.weight4);
                            }
                        }
                    }
                    postIfReady(new TaskQueue.Task2() {
                        @Override
                        public void run() {
                            listener.onWeightRecord(device, r);
                        }
                    });
                } else if(event.g instanceof RulerData) {
                    postIfReady(new TaskQueue.Task2() {
                        @Override
                        public void run() {
                            listener.onRulerData(device, (RulerData) event.g);
                        }
                    });
                } else if(event.g instanceof CoordinateRecord) {

                    postIfReady(new TaskQueue.Task2() {
                        @Override
                        public void run() {
                            listener.onCoordinate(device, (CoordinateRecord) event.g);
                        }
                    });
                } else if(event.g instanceof BodyWeightData) {
                    postIfReady(new TaskQueue.Task2() {
                        @Override
                        public void run() {
                            listener.onBodyWeight(device, (BodyWeightData) event.g);
                        }
                    });
                } else if(event.g instanceof SkipRecord) {
                    postIfReady(new TaskQueue.Task2() {
                        @Override
                        public void run() {
                            listener.onSkipRecord(device, (SkipRecord) event.g);
                        }
                    });
                } else if(event.g instanceof Integer) {
                    final ICConstant$ICKitchenScaleUnit unit = ICConstant$ICKitchenScaleUnit.value((Integer) event.g);
                    postIfReady(new TaskQueue.Task2() {
                        @Override
                        public void run() {
                            listener.onKitchenUnit(device, unit);
                        }
                    });
                } else if(event.g instanceof Map) {
                    Map<String, Object> data = (Map<String, Object>) event.g;
                    Integer type = (Integer) (data.get("type"));
                    if(type == 1) {
                        ICConstant$ICWeightUnit unit = ICConstant$ICWeightUnit.valueOf(((Integer) data.get("unit")).intValue());
                        userInfo.weightUnit = unit;
                        postIfReady(new TaskQueue.Task2() {
                            @Override
                            public void run() {
                                listener.onWeightUnit(device, unit);
                            }
                        });
                    } else if(type == 2) {
                        ICConstant$ICRulerUnit unit = (ICConstant$ICRulerUnit) data.get("unit");
                        userInfo.rulerUnit = unit;
                        postIfReady(new TaskQueue.Task2() {
                            @Override
                            public void run() {
                                listener.onRulerUnit(device, unit);
                            }
                        });
                    } else if(type == 3) {
                        ICConstant$ICRulerMeasureMode mode = (ICConstant$ICRulerMeasureMode) data.get("mode");
                        userInfo.rulerMeasureMode = mode;
                        postIfReady(new TaskQueue.Task2() {
                            @Override
                            public void run() {
                                listener.onRulerMeasureMode(device, mode);
                            }
                        });
                    } else if(type == 5) {
                        ICConstant$ICUpgradeStatus status = (ICConstant$ICUpgradeStatus) data.get("status");
                        int per = (int) (data.get("percent"));
                        postIfReady(new TaskQueue.Task2() {
                            @Override
                            public void run() {
                                listener.onUpgradeStatus(device, status, per);
                            }
                        });
                    } else if(type == 4 || type == 7) {
                        int battery = (int) (data.get("battery"));
                        postIfReady(new TaskQueue.Task2() {
                            @Override
                            public void run() {
                                listener.onBattery(device, battery, 0);
                            }
                        });
                    } else if(type == 10) {
                        int dataType = (int) (data.get("data_type"));
                        if(dataType == 1) {
                            ICConstant$ICConfigWifiState state = ICConstant$ICConfigWifiState.ICConfigWifiStateFail;
                            int s = (int) (data.get("state"));
                            switch (s) {
                                case 0: {
                                    state = ICConstant$ICConfigWifiState.ICConfigWifiStateSuccess;
                                    break;
                                }
                                case 1: {
                                    state = ICConstant$ICConfigWifiState.ICConfigWifiStateWifiConnecting;
                                    break;
                                }
                                case 2: {
                                    state = ICConstant$ICConfigWifiState.ICConfigWifiStateServerConnecting;
                                    break;
                                }
                                case 3: {
                                    state = ICConstant$ICConfigWifiState.ICConfigWifiStateWifiConnectFail;
                                    break;
                                }
                                case 4: {
                                    state = ICConstant$ICConfigWifiState.ICConfigWifiStateServerConnectFail;
                                    break;
                                }
                                case 5: {
                                    state = ICConstant$ICConfigWifiState.ICConfigWifiStatePasswordFail;
                                    break;
                                }
                            }
                            final ICConstant$ICConfigWifiState finalWifiState = state;
                            postIfReady(new TaskQueue.Task2() {
                                @Override
                                public void run() {
                                    listener.onWifiConfig(device, ICConstant$ICConfigWifiResultType.ICConfigWifiResultTypeState, finalWifiState);
                                }
                            });
                        } else if(dataType == 5) {
                            WifiInfo wifiInfo = (WifiInfo) data.get("wifi_info");
                            postIfReady(new TaskQueue.Task2() {
                                @Override
                                public void run() {
                                    listener.onWifiConfig(device, ICConstant$ICConfigWifiResultType.ICConfigWifiResultTypeScanWifiInfo, wifiInfo);
                                }
                            });
                        } else if(dataType == 6) {
                            WifiInfo wifiInfo = (WifiInfo) data.get("wifi_info");
                            postIfReady(new TaskQueue.Task2() {
                                @Override
                                public void run() {
                                    listener.onWifiConfig(device, ICConstant$ICConfigWifiResultType.ICConfigWifiResultTypeCurrentWifiInfo, wifiInfo);
                                }
                            });
                        }
                    } else if(type == 11) {
                        int battery = (int) (data.get("battery"));
                        postIfReady(new TaskQueue.Task2() {
                            @Override
                            public void run() {
                                listener.onBattery(device, battery, 0);
                            }
                        });
                    } else if(type == 0xFF1F) {
                        int battery = (int) (data.get("battery"));
                        int nodeId = data.containsKey("nodeId") ? (int)data.get("nodeId") : 0;
                        postIfReady(new TaskQueue.Task2() {
                            @Override
                            public void run() {
                                listener.onBattery(device, battery, nodeId);
                            }
                        });
                    } else if(type == 0xFF2F) {

                        int battery = (int) (data.get("battery"));
                        int nodeId = data.containsKey("nodeId") ? (int)data.get("nodeId") : 0;
                        postIfReady(new TaskQueue.Task2() {
                            @Override
                            public void run() {
                                listener.onBattery(device, battery, nodeId);
                            }
                        });
                    } else if(type == 0x180D) {
                        int hr = (int) (data.get("hr"));
                        postIfReady(new TaskQueue.Task2() {
                            @Override
                            public void run() {
                                listener.onHeartRate(device, hr);
                            }
                        });
                    } else if(type >= 0x100000) {
                        Object o = data.get("data");
                        postIfReady(new TaskQueue.Task2() {
                            @Override
                            public void run() {
                                listener.onCustomData(device, type, o);
                            }
                        });
                    } else if(type == 0xF9) {
                        int headType = (int) (data.get("headType"));
                        String nick = (String) data.get("nickName");
                        int nodeId = (int) (data.get("nodeId"));
                        int classNo = (int) (data.get("class"));
                        int grade = (int) (data.get("grade"));
                        int studentNo = (int) (data.get("student_no"));
                        // 65535 表示未分配节点，按 1 处理
                        if(nodeId == 65535) nodeId = 1;

                        UserInfo  info = new UserInfo();
                        info.headType = headType;
                        info.nickName = nick;
                        info.nodeId = nodeId;
                        info.classNo = classNo;
                        info.grade = grade;
                        info.studentNo = studentNo;

                        postIfReady(new TaskQueue.Task2() {
                            @Override
                            public void run() {
                                listener.onUserInfo(device, info);
                            }
                        });
                    } else if(type == 0xFA) {

                        List users = (List) (data.get("users"));
                        postIfReady(new TaskQueue.Task2() {
                            @Override
                            public void run() {
                                listener.onUserList(device, users);
                            }
                        });

                    } else if(type == 0xA814) {

                        Map w = (Map) (data.get("data"));

                        int rssi = (int) w.get("rssi");
                        int encrypt = (int) w.get("method");
                        String name = (String) w.get("ssid");
                        postIfReady(new TaskQueue.Task2() {
                            @Override
                            public void run() {
                                listener.onWifiScanResult(device, name, encrypt, rssi);
                            }
                        });

                    } else if(type == 0xA816) {

                        Map w = (Map) (data.get("data"));

                        int rssi = (int) w.get("rssi");
                        int status =  (int) w.get("state");
                        String name = (String) w.get("ssid");
                        String ip = (String) w.get("ip");
                        postIfReady(new TaskQueue.Task2() {
                            @Override
                            public void run() {
                                listener.onWifiInfo(device, status, ip, name, rssi);
                            }
                        });

                    } else if(type == 0xA80C) {

                        int status = (int) (data.get("state"));
                        postIfReady(new TaskQueue.Task2() {
                            @Override
                            public void run() {
                                listener.onWifiStatus(device, status);
                            }
                        });

                    } else if(type == 0xA821) {

                        int status = (int) (data.get("state"));
                        final ICConstant$ICUpgradeStatus us = status == 0 ? ICConstant$ICUpgradeStatus.ICUpgradeStatusSuccess : ICConstant$ICUpgradeStatus.ICUpgradeStatusFail;
                        final int ps = status == 0 ? 100 : 0;
                        postIfReady(new TaskQueue.Task2() {
                            @Override
                            public void run() {
                                listener.onUpgradeStatus(device, us, ps);
                            }
                        });


                    } else if(type == 0xDF) {
                        Object lightData = data.get("lightSettingData");
                        postIfReady(new TaskQueue.Task2() {
                            @Override
                            public void run() {
                                listener.onLightSetting(device, lightData);
                            }
                        });
                    } else if(type == 0xAF) {
                        List foods = (List) (data.get("foods"));
                        postIfReady(new TaskQueue.Task2() {
                            @Override
                            public void run() {
                                listener.onFoodList(device, foods);
                            }
                        });

                    } else if(type == 0xFAA9) {
                        int pageId = (int) (data.get("pageId"));
                        postIfReady(new TaskQueue.Task2() {
                            @Override
                            public void run() {
                                listener.onPageChanged(device, pageId);
                            }
                        });
                    }
                } else if(event.g instanceof SensorData) {
                    SensorData sensorData = (SensorData) event.g;
                    postIfReady(new TaskQueue.Task2() {
                        @Override
                        public void run() {
                            listener.onSensorData(device, sensorData);
                        }
                    });
                } else if(event.g instanceof ExtraData) {
                    ExtraData e = (ExtraData) event.g;
                    if (e.values == null || (e.values.size() == 0)) {
                        e.values = new ArrayList<>();
                        e.values.add(e.weight);
                        if (e.electrodeCount == 8) {
                            e.values.add(e.weight1);
                            e.values.add(e.weight2);
                            e.values.add(e.weight3);
                            e.values.add(e.weight4);
                        }
                    }
                    postIfReady(new TaskQueue.Task2() {
                        @Override
                        public void run() {
                            listener.onExtraData(device, e);
                        }
                    });
                }
                break;
            }
            case ICWUploadEventTypeUploadDataEx: {
                if(event.g == null) return;

                DeviceMeasureEvent d = (DeviceMeasureEvent) (event.g);
                final ICConstant$ICMeasureStep step = d.step;
                final Object data = d.data;
                if(data instanceof WeightRecord) {
                    WeightRecord r = (WeightRecord) data;
                    if(r.stable && (step == ICConstant$ICMeasureStep.ICMeasureStepAdcResult || step == ICConstant$ICMeasureStep.ICMeasureStepMeasureOver)) {
                        if (r.electrodeWeights == null || (r.electrodeWeights.size() == 0)) {
                            r.electrodeWeights = new ArrayList<>();
                            r.electrodeWeights.add(r.weight);
                            if (r.electrodeCount == 8) {
                                r.electrodeWeights.add(r.weight1);
                                r.electrodeWeights.add(r.weight2);
                                r.electrodeWeights.add(r.weight3);
                                r.electrodeWeights.add(r.weight4);
                            }
                        }
                    }
                }
                postIfReady(new TaskQueue.Task2() {
                    @Override
                    public void run() {
                        listener.onMeasure(device, step, data);
                    }
                });
                break;
            }
            case ICWUploadEventTypeUploadHistoryData: {
                if(event.g == null) return;
                if(event.g instanceof ExtraData) {
                    ExtraData e = (ExtraData) event.g;
                    if (e.values == null || (e.values.size() == 0)) {
                        e.values = new ArrayList<>();
                        e.values.add(e.weight);
                        if (e.electrodeCount == 8) {
                            e.values.add(e.weight1);
                            e.values.add(e.weight2);
                            e.values.add(e.weight3);
                            e.values.add(e.weight4);
                        }
                    }
                    postIfReady(new TaskQueue.Task2() {
                        @Override
                        public void run() {
                            listener.onExtraData(device, e);
                        }
                    });
                }
                if(event.g instanceof RulerData) {
                    postIfReady(new TaskQueue.Task2() {
                        @Override
                        public void run() {
                            listener.onRulerHistory(device, (RulerData) event.g);
                        }
                    });
                } else if(event.g instanceof SkipRecord) {
                    postIfReady(new TaskQueue.Task2() {
                        @Override
                        public void run() {
                            listener.onSkipHistory(device, (SkipRecord) event.g);
                        }
                    });
                } else  if(event.g instanceof List) {
                    postIfReady(new TaskQueue.Task2() {
                        @Override
                        public void run() {
                            listener.onHistoryList(device, (List) event.g);
                        }
                    });
                }
                break;
            }
        }
    }

    public ICDeviceManagerSettingManager getSettingManager() {
        return SettingHolder.getInstance();
    }

    public final void publishBleEvent(ICBlePublishEvent.ICBlePublishEventType type, PublishPayload payload) {
        EventBus.post(ICBlePublishEvent.a(type, null, payload));
    }

    public final void publishWEvent(ICWPublishEvent.ICWPublishEventType type, ICDevice device, WorkerAction payload) {
        EventBus.post(ICWPublishEvent.a(type, device, payload));
    }

    public final void publishGlobalEvent(ICGPublishEvent.ICGPublishEventType type, Object object) {
        ICGPublishEvent event = ICGPublishEvent.a(type, object);
        event.e = object;
        EventBus.post(event);
    }


    public final void applyInitConfig(DeviceConfig config) {
        ConfigManager.getInstance().mode = config.mode;
        ConfigManager.getInstance().setContext(config.context);
        ConfigManager.getInstance().enabled = config.enabled;
        ConfigManager.getInstance().timeout = config.timeout;
        for (DeviceInfo info : (List<DeviceInfo>) config.getDeviceList()) {
            ConfigManager.getInstance().addDeviceInfo(info);
        }
    }

    public final void initPlatform() {
    }

    public void initAsync(final DeviceConfig config) {
        synchronized (LOCK){
            TaskQueue.getInstance().postBackground(new TaskQueue.Task2() {
                @Override
                public void run() {
                    init(config);
                }
            });
        }

    }

    public boolean checkBleSupport(Context context) {
        bleSupported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        return bleSupported;
    }

    public void setCallback(DeviceListener callback) {
        this.callback = callback;
    }

    public void addDevices(final List<ICDevice> devices, final DeviceAddCallback descriptor) {

        synchronized (LOCK) {
            if(devices == null || devices.size() == 0) {
                Logger.warn(TAG, "add device failed, no device");
                this.postToMain(new TaskQueue.Task2() {
                    @Override
                    public void run() {
                        if(descriptor != null)
                        descriptor.onAddDevice(null, ICConstant$ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeFailedAndDeviceParamError);
                    }
                });

                return;
            }

            final ArrayList<ICDevice> files = new ArrayList<>();
            for(ICDevice f : devices) {
                String mac = f.a() == null ? "" : f.a();
                if(mac.replace(":", "").length() != 12) {
                    Logger.warn(TAG, "add device failed, no mac");
                    this.postToMain(new TaskQueue.Task2() {
                        @Override
                        public void run() {
                            if(descriptor != null)
                            descriptor.onAddDevice(null, ICConstant$ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeFailedAndDeviceParamError);
                        }
                    });
                } else {
                    files.add(f);
                }
            }
            if(files.size() == 0) return;

            TaskQueue.getInstance().postBackground(new TaskQueue.Task2() {
                @Override
                public void run() {
                    if(!sdkInitialized) {
                        Logger.warn(TAG, "add device failed, sdk not init");
                        for (final ICDevice f : files) {
                            if(descriptor != null)
                            postToMain(new TaskQueue.Task2() {
                                @Override
                                public void run() {
                                    descriptor.onAddDevice(f, ICConstant$ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeFailedAndSDKNotInit);
                                }
                            });
                        }
                        return;
                    }

                    Logger.info(TAG, "add devices: %s", files);

                    OtaTask task = new OtaTask();
                    task.files = files;
                    task.addCallback = descriptor;
                    publishWEvent(ICWPublishEvent.ICWPublishEventType.ICWPublishEventTypeAddDevices, null, task);
                }
            });

        }
    }


    public void removeDevices(final List<ICDevice> devices, final DeviceRemoveCallback descriptor) {
        synchronized (LOCK) {
            if(devices == null || devices.size() == 0) {
                Logger.warn(TAG, "add device failed, no devices");
                this.postToMain(new TaskQueue.Task2() {
                    @Override
                    public void run() {
                        if(descriptor != null)
                        descriptor.onRemoveDevice(null, ICConstant$ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeFailedAndDeviceParamError);
                    }
                });

                return;
            }

            final ArrayList<ICDevice> files = new ArrayList<>();
            for(ICDevice f : devices) {
                String mac = f.a() == null ? "" : f.a();
                if(mac.replace(":", "").length() != 12) {
                    Logger.warn(TAG, "remove device failed, no mac");
                    this.postToMain(new TaskQueue.Task2() {
                        @Override
                        public void run() {
                            if(descriptor != null)
                            descriptor.onRemoveDevice(null, ICConstant$ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeFailedAndDeviceParamError);
                        }
                    });
                } else {
                    files.add(f);
                }
            }
            if(files.size() == 0) return;

            TaskQueue.getInstance().postBackground(new TaskQueue.Task2() {
                @Override
                public void run() {
                    if(!sdkInitialized) {
                        Logger.warn(TAG, "remove device failed, sdk not init");
                        for (final ICDevice f : files) {
                            if(descriptor != null)
                            postToMain(new TaskQueue.Task2() {
                                @Override
                                public void run() {
                                    descriptor.onRemoveDevice(f, ICConstant$ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeFailedAndSDKNotInit);
                                }
                            });
                        }
                        return;
                    }

                    Logger.info(TAG, "remove devices: %s", devices);
                    for (ICDevice f : files) {
                        connectedMacs.remove(f.a());
                    }
                    OtaTask task = new OtaTask();
                    task.files = files;
                    task.removeCallback = descriptor;
                    publishWEvent(ICWPublishEvent.ICWPublishEventType.ICWPublishEventTypeDeleteDevices, null, task);
                }
            });

        }
    }

    public void startScan(final ResultCallback listener) {
        synchronized (LOCK){
            TaskQueue.getInstance().postBackground(new TaskQueue.Task2() {
                @Override
                public void run() {
                    if(bleState != ICConstant$ICBleState.ICBleStatePoweredOn) {
                        Logger.info(TAG, "start scan...failed,ble is disable");
                        return;
                    }
                    Logger.info(TAG, "start scan...");
                    ICBlePScanModel m = new ICBlePScanModel();
                    m.a(new ArrayList<String>());

                    if(scanListener != null) {
                        publishBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStopScan, m);
                    }
                    scanListener = listener;
                    publishBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStartScan, m);

                }
            });
        }
    }

    public void stopScan() {
        synchronized (LOCK){
            TaskQueue.getInstance().postBackground(new TaskQueue.Task2() {
                @Override
                public void run() {
                    if(scanListener != null) {
                        Logger.info(TAG, "stop scan");

                        scanListener = null;

                        ICBlePScanModel m = new ICBlePScanModel();
                        m.a(new ArrayList<String>());
                        publishBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStopScan, m);
                    } else {
                        Logger.info(TAG, "no start scan, so don't stop scan");
                    }

                }
            });
        }
    }


    public void updateUserInfo(final UserInfo info) {

        synchronized (LOCK) {

            TaskQueue.getInstance().postBackground(() -> {
            if(ConfigManager.getInstance().getContext() != null) {
                Logger.info(TAG, "update user info : " + info);
            }
            userInfo = info.clone();

            publishGlobalEvent(ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeUpdateUserInfo, userInfo);
        });

        }
    }

    public void upgradeDevice(ICDevice device, String path, ICConstant$ICOTAMode mode) {
        final ArrayList<ICDevice> files = new ArrayList<>();
        files.add(device);
        this.upgradeDevices(files, path, mode);
    }

    public void upgradeDevices(final List<ICDevice> devices, final String path, final ICConstant$ICOTAMode mode) {
        if(devices == null || devices.size() == 0) {
            Logger.warn(TAG, "upgrade device failed, no device");
            return;
        }
        final ArrayList<ICDevice> files = new ArrayList<>();
        for(ICDevice f : devices) {
            if(f == null || f.a == null || f.a.length() < 12) {
                Logger.warn(TAG, "upgrade device failed, no mac");
                continue;
            }
            files.add(f);
        }
        if(files.size() == 0) return ;

        TaskQueue.getInstance().postBackground(new TaskQueue.Task2() {
            @Override
            public void run() {
                if(!sdkInitialized) {
                    Logger.warn(TAG, "upgrade device failed, sdk not init");
                    return;
                }

                Logger.info(TAG, "add upgarde %s devices: %s", mode, ByteUtils.describe(files));
                if(mode == ICConstant$ICOTAMode.ICOTAMode4) {
                    for(ICDevice f : devices) {
                        ICSettingPublishEvent event = new ICSettingPublishEvent();
                        event.d = f;
                        event.e = ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeUpgradeWiFi;
                        event.f = path;
                        EventBus.post(event);
                    }

                    return;
                } else {
                    Logger.info(TAG, "add upgarde devices: ", ByteUtils.describe(files));
                    OtaTask task = new OtaTask();
                    task.files = files;
                    task.version = path;
                    task.mode = mode;
                    publishWEvent(ICWPublishEvent.ICWPublishEventType.ICWPublishEventTypeAddOTADevices, null, task);
                }
            }
        });
    }

    public void stopUpgrade(ICDevice device) {
        final ArrayList<ICDevice> files = new ArrayList<>();
        files.add(device);
        this.stopUpgradeDevices(files);
    }

    public void stopUpgradeDevices(final List<ICDevice> devices) {
        if(devices == null || devices.size() == 0) {
            Logger.warn(TAG, "stop upgrade device failed, no device");
            return;
        }
        final ArrayList<ICDevice> files = new ArrayList<>();
        for(ICDevice f : devices) {
            if(f == null || f.a == null || f.a.length() < 12) {
                Logger.warn(TAG, "stop upgrade device failed, no mac");
                continue;
            }
            files.add(f);
        }
        if(files.size() == 0) return ;

        TaskQueue.getInstance().postBackground(new TaskQueue.Task2() {
            @Override
            public void run() {
                if(!sdkInitialized) {
                    Logger.warn(TAG, "stop upgrade device failed, sdk not init");
                    return;
                }

                Logger.info(TAG, "stop upgarde devices: ", ByteUtils.describe(files));
                List<ICDevice> deleteDevices = new ArrayList<>();
                for(ICDevice f : devices) {
                    if(upgradingDevices.contains(f)) {
                        ICSettingPublishEvent event = new ICSettingPublishEvent();
                        event.d = f;
                        event.e = ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeCancelUpgradeWiFi;
                        event.f = "";
                        EventBus.post(event);
                        upgradingDevices.remove(f);

                        continue;
                    }
                    deleteDevices.add(f);
                }

                if(deleteDevices.isEmpty()) return;
                OtaTask task = new OtaTask();
                task.files = deleteDevices;
                task.version = "";
                publishWEvent(ICWPublishEvent.ICWPublishEventType.ICWPublishEventTypeDeleteOTADevices, null, task);
            }
        });
    }

    public String getSdkVersion() {
        return "1.3.0_build_1372_bda52772_20250806134726";
    }

    public final void postIfReady(TaskQueue.Task2 task) {
        if(callback == null || task == null) return;
        postToMain(task);
    }

    public final void postToMain(TaskQueue.Task2 task) {
        TaskQueue.getInstance().postMain(task);
    }


    public String getLogFilePath() {
        return Logger.getLogFilePath();
    }

}
