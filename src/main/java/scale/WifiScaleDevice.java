/*
 * Connects to a Bluetooth scale that also has WiFi settings, exchanges keyed commands with it, and
 * turns its reports into upload events. Setup runs as a chain of callbacks. Services are
 * discovered, then each characteristic of service 180A is read in turn into deviceInfo. After that
 * an MTU of 512 is requested, and finally notifications are enabled on the FD7B characteristic and
 * a handshake is sent, whose reply supplies encryptKey. Every outgoing command is an options map
 * with package_index and, in most cases, encrypt_key; the protocol object encodes it into
 * fragments, which go through one write queue that write results move forward. Incoming
 * notifications are decoded by the same protocol object and dispatched on their cmd value. A reply
 * either completes a setting request recorded in pendingEvents or raises a connection,
 * measurement, history or user-list event.
 */
package scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import base.BaseDevice;
import ble.SimpleRecord;
import data.ExtraData;
import data.WeightRecord;
import device.DeviceMeasureEvent;
import model.DeviceInfo3;
import model.UserInfo;
import util.BodyCalculator;
import util.ByteUtils;
import util.CountdownTimer;
import util.Logger;

public class WifiScaleDevice extends BaseDevice {
    public boolean deviceInfoPending;
    /**
     * Key taken from the cmd 240 handshake reply and null before that. Each builder that adds
     * encrypt_key puts an empty string while it is null, so the entry is always present. The
     * handshake request itself carries no key.
     */
    public String encryptKey;

    /**
     * Battery level last reported to listeners. It starts at 0, so the first nonzero reading is
     * reported, while a first reading of 0 matches and is not reported.
     */
    public int lastBattery;

    public boolean bfaReady;

    /**
     * Maps an "EVENT_ID:..." key to the id of the setting request waiting for the scale's reply.
     * Putting the same key again replaces the earlier id, so a reply always completes the most
     * recent request of that kind.
     */
    public HashMap pendingEvents;

    /**
     * Labels of service 180A's characteristics, read in list order. uuidIndex is the position of
     * the next label to request, so it equals the list size once every read has been issued.
     */
    public ArrayList characteristicUuids;
    public int uuidIndex;

    /**
     * Sequence number for outgoing commands. Each builder stores the current value and then
     * advances it, wrapping from 15 back to 1. After init the numbers run 0, 1, ..., 15, 1, 2,
     * ..., so 0 is used only once.
     */
    public int packageIndex;
    /**
     * Set when the cmd 240 handshake reply arrives and cleared by disconnect. initSession refuses
     * every setting request while it is false.
     */
    public boolean handshakeDone;
    /**
     * Set after a measurement finishes. The next weight report then discards currentRecord and
     * starts a fresh one instead of updating the finished record.
     */
    public boolean needNewRecord;

    public Map extraData;
    public boolean ready;

    /**
     * Record updated in place by successive cmd 43016 reports. Listeners get clones, so later
     * updates don't change events already raised.
     */
    public WeightRecord currentRecord;
    /**
     * Set to -1 for a fresh record and to 0 after a finished measurement. A finishing state equal
     * to this value is not reported again.
     */
    public int lastMeasureState;

    /**
     * Unit last known to match the scale. It is seeded from the owner's user settings and updated
     * by unit requests in initSession and by unit changes in weight reports.
     */
    public ICConstant.ICWeightUnit lastUnit;
    public boolean measuring;
    public CountdownTimer uploadTimer;
    /**
     * Codec for this scale's packets: it reassembles and decodes incoming notifications and
     * encodes outgoing option maps into fragment lists. Its mtu is set from the negotiated value.
     */
    public ICBleProtocol protocol;

    /**
     * Filled from the 180A reads, then sent to listeners once the handshake reply arrives.
     */
    public DeviceInfo3 deviceInfo;
    public int pendingWeightIndex;
    public int lastPackageState;
    public boolean serviceReady;
    public boolean isScanning;
    public boolean busy;
    public boolean paused;
    /**
     * Gate for cmd 43041 upgrade-status reports: a report is raised only while this is true, and
     * that report clears it. It starts true and is set again each time initSession starts an
     * upgrade.
     */
    public boolean upgrading;
    /**
     * FIFO of PendingWrite entries, each holding the fragment list of one command. Only the head
     * entry is written, one fragment at a time.
     */
    public ArrayList pendingPackets;
    /**
     * Position of the fragment being written within the head entry of pendingPackets.
     */
    public Integer packetIndex;
    /**
     * True while a write is outstanding. sendPacketx starts a with-response write only when this
     * is false; otherwise the new entry waits until onPacketWritten reaches it.
     */
    public boolean writing;
    public boolean notified;
    public double lastWeight;
    /**
     * Cleared when the FD7B characteristic's properties pass the write-without-response test. It
     * picks which branch sendPacketx takes.
     */
    public boolean writeWithResponse;
    public int lastStatus = -1;

    /**
     * Puts every session field back to its starting value, builds a fresh protocol object and
     * write queue, and then calls onInit. onInit runs last so it sees the finished state.
     */
    @Override
    public void initState() {
        // Starts true so the first upgrade status received in a session is reported.
        this.upgrading = true;
        this.busy = false;
        this.paused = false;
        this.isScanning = false;
        this.lastStatus = -1;
        this.serviceReady = false;
        this.lastPackageState = -1;
        this.pendingWeightIndex = -1;
        this.handshakeDone = false;
        this.needNewRecord = false;
        this.measuring = false;
        this.bfaReady = false;
        this.notified = false;
        this.lastWeight = 0.0;
        this.writeWithResponse = true;
        this.deviceInfoPending = true;
        this.ready = true;
        this.writing = false;

        this.pendingPackets = new ArrayList();
        this.packetIndex = 0;
        this.packageIndex = 0;
        this.lastMeasureState = -1;
        this.lastBattery = 0;
        // Requires owner and its userInfo to be set before initState runs.
        this.lastUnit = this.owner.userInfo.weightUnit;
        this.pendingEvents = new HashMap();
        this.characteristicUuids = new ArrayList();
        this.uuidIndex = 0;
        this.deviceInfo = new DeviceInfo3();
        // A new protocol object per init means no partial fragments or negotiated MTU carry over
        // from an earlier session.
        this.protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerWeightWyze);
        onInit();
    }

    /**
     * Handles discovery for two services. For 180A it lists the characteristics and starts the
     * read chain that onDataReceived continues. For FD7B it checks how the command characteristic
     * can be written and then turns on notifications. A discovery error ends the setup via
     * handleError.
     */
    @Override
    public void onCharacteristicsDiscovered(String str, List list, Exception exc) {
        if (exc != null) {
            this.handleError();
            return;
        }
        // The list must hold at least one characteristic, because the first read always takes
        // index 0. Clearing the list and index first lets a repeated discovery start the chain
        // from scratch.
        if (str.equalsIgnoreCase("0000180A-0000-1000-8000-00805F9B34FB")) {
            this.uuidIndex = 0;
            this.characteristicUuids.clear();
            for (SimpleRecord simpleRecord : (List<SimpleRecord>) list) {
                this.characteristicUuids.add(simpleRecord.label);
            }
            this.readCharacteristic("0000180A-0000-1000-8000-00805F9B34FB", (String) this.characteristicUuids.get(this.uuidIndex));
            // Advanced after each read is issued. With three characteristics, reads go out for 0,
            // 1 and 2, leaving uuidIndex at 3, and the reply to the third read finds 3 == size and
            // moves on to the MTU request.
            this.uuidIndex++;
        } else if (str.equalsIgnoreCase("0000FD7B-0000-1000-8000-00805F9B34FB")) {
            for (SimpleRecord simpleRecord : (List<SimpleRecord>) list) {
                // The property bits are masked with the write-without-response value. Only when
                // the result equals 1 does the queue switch to its without-response branch;
                // otherwise writeWithResponse keeps its initial true.
                if (simpleRecord.label.equalsIgnoreCase("00000001-0000-1000-8000-00805F9B34FB") && (simpleRecord.code.intValue() & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue()) == 1) {
                    this.writeWithResponse = false;
                }
            }
            // Enabling notifications comes before any command, since every reply, including the
            // handshake reply, arrives as a notification on this characteristic.
            this.setNotify(true, "0000FD7B-0000-1000-8000-00805F9B34FB", "00000001-0000-1000-8000-00805F9B34FB");
        }
    }

    /**
     * Reacts only to the FD7B command characteristic. Once notifications are on, the link is ready
     * for commands and the handshake is sent straight away. A failure there ends the setup via
     * handleError.
     */
    @Override
    public void onNotifyStateChanged(String str, SimpleRecord simpleRecord, Exception exc) {
        if (str.equalsIgnoreCase("0000FD7B-0000-1000-8000-00805F9B34FB") && simpleRecord.label.equalsIgnoreCase("00000001-0000-1000-8000-00805F9B34FB")) {
            if (exc != null) {
                this.handleError();
                return;
            }
            this.serviceReady = true;
            // The handshake is the first command of the session. Its reply brings the key that the
            // later commands carry.
            this.sendHandshake();
        }
    }

    /**
     * Stores the negotiated MTU in the protocol object and only then discovers FD7B. This way the
     * value is in place before the handshake or any later command is encoded.
     */
    @Override
    public void onMtuChanged(Integer integer, Exception exc) {
        super.onMtuChanged(integer, exc);
        this.protocol.mtu = integer;
        this.discoverService("0000FD7B-0000-1000-8000-00805F9B34FB");
    }

    /**
     * Handles two kinds of incoming data. Reads from 180A fill deviceInfo and continue the read
     * chain. Notifications from FD7B are passed to the protocol object with the current key and
     * then dispatched. A receive error is logged and ends the setup via handleError.
     */
    @Override
    public void onDataReceived(byte[] bArr, String str, SimpleRecord simpleRecord, Exception exc) {
        if (exc != null) {
            Logger.d(device.macAddr, "upload data error," + exc.getMessage());
            handleError();
            return;
        }
        Map<String, Object> map;
        if (str.equalsIgnoreCase("0000180A-0000-1000-8000-00805F9B34FB")) {
            if (simpleRecord.label.equalsIgnoreCase("00002A23-0000-1000-8000-00805F9B34FB")) {
                // For this characteristic the payload is ignored, and the MAC address of the
                // connected device is stored instead.
                this.deviceInfo.macAddr = device.macAddr;
            } else if (simpleRecord.label.equalsIgnoreCase("00002A24-0000-1000-8000-00805F9B34FB")) {
                this.deviceInfo.model = ByteUtils.toStr(bArr);
            } else if (simpleRecord.label.equalsIgnoreCase("00002A25-0000-1000-8000-00805F9B34FB")) {
                this.deviceInfo.sn = ByteUtils.toStr(bArr);
            } else if (simpleRecord.label.equalsIgnoreCase("00002A26-0000-1000-8000-00805F9B34FB")) {
                this.deviceInfo.firmwareVer = ByteUtils.toStr(bArr);
            } else if (simpleRecord.label.equalsIgnoreCase("00002A27-0000-1000-8000-00805F9B34FB")) {
                this.deviceInfo.hardwareVer = ByteUtils.toStr(bArr);
            } else if (simpleRecord.label.equalsIgnoreCase("00002A28-0000-1000-8000-00805F9B34FB")) {
                this.deviceInfo.softwareVer = ByteUtils.toStr(bArr);
            } else if (simpleRecord.label.equalsIgnoreCase("00002A29-0000-1000-8000-00805F9B34FB")) {
                this.deviceInfo.manufactureName = ByteUtils.toStr(bArr);
            }
            // When the last characteristic has been read, the chain moves on to the MTU request,
            // whose callback continues with FD7B discovery. Otherwise the next label is read, and
            // its reply returns here.
            if (this.uuidIndex == this.characteristicUuids.size()) {
                this.requestMtu(512);
                return;
            } else {
                this.readCharacteristic("0000180A-0000-1000-8000-00805F9B34FB", (String) this.characteristicUuids.get(this.uuidIndex));
                this.uuidIndex++;
                return;
            }
        } else if (str.equalsIgnoreCase("0000FD7B-0000-1000-8000-00805F9B34FB")) {
            map = new HashMap<>();
            // The empty-string fallback applies before the handshake, when no key is known yet.
            map.put("encrypt_key", this.encryptKey != null ? this.encryptKey : "");
            // addData takes one notification and returns a packet status. Only a status of Perfect
            // carries complete data to decode.
            handleReceivedPacket(this.protocol.addData(bArr, map), simpleRecord.label);
        }
    }

    /**
     * Every write result, success or failure, goes to the write queue, which either moves to the
     * next fragment or writes the same one again.
     */
    @Override
    public void onWriteResult(String str, SimpleRecord simpleRecord, Exception exc) {
        onPacketWritten(exc == null);
    }

    @Override
    public void onUserInfoChanged(UserInfo userInfo, UserInfo userInfo1) {
        super.onUserInfoChanged(userInfo, userInfo1);
    }

    /**
     * Decodes a complete packet into one or more item maps and acts on each item's cmd. Replies to
     * setting requests look up their request id in pendingEvents and report success or failure
     * through notifySettingResult. Device-initiated reports become upload events, and some of them
     * are acknowledged with sendCommand using the same cmd and status 0. Error and Imperfect
     * statuses are logged and the packet is dropped.
     */
    private void handleReceivedPacket(ICBleProtocolPacketData iCBleProtocolPacketData, String str) {
        ICBleProtocolPacketData.ICBlePacketStatus status = iCBleProtocolPacketData.status;
        if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            Logger.e(device.getMacAddr(), "packet data error");
            return;
        }
        if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            // extraData is created on first use and is not read anywhere in this class.
            if (this.extraData == null) {
                this.extraData = new HashMap();
            }
            Map<String, Object> map = new HashMap<>();
            map.put("encrypt_key", this.encryptKey != null ? this.encryptKey : "");
            // Decoding uses the key learned so far. For the handshake reply this is still the
            // empty string.
            List<Map<String, Object>> decodeData = this.protocol.decodeData(iCBleProtocolPacketData.data, Integer.valueOf(0), map);
            // the session key must not reach the log
            boolean hasEncryptKey = false;
            // Any decoded item that carries encrypt_key turns off both hex and decoded-data
            // logging for the whole batch.
            for (Map<String, Object> decoded : decodeData) {
                if (decoded.containsKey("encrypt_key")) {
                    hasEncryptKey = true;
                }
            }
            if (!hasEncryptKey) {
                Logger.d(device.macAddr, "decrypt data:%s", ByteUtils.toHex(iCBleProtocolPacketData.data));
            }
            for (Map<String, Object> item : decodeData) {
                Integer itemPackageIndex = (Integer) item.get("package_index");
                Integer num2 = (Integer) item.get("cmd");
                if (!hasEncryptKey) {
                    Logger.d(device.macAddr, "decode data:%s", ByteUtils.toJson(decodeData));
                }
                // Handshake reply: it stores the key and marks the handshake done, then reports
                // the connection and the collected deviceInfo, and finally sends the current time
                // as the first keyed command.
                if (num2 == 240) {
                    this.encryptKey = (String) item.get("encrypt_key");
                    this.handshakeDone = true;
                    this.notifyEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
                    this.notifyEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDeviceInfo, this.deviceInfo);
                    sendTime();
                } else if (num2 == 137) {
                    int resultStatus = (Integer) item.get("status");
                    Map map2 = new HashMap<>();
                    map2.put("type", 43020);
                    map2.put("state", resultStatus == 0 ? 1 : 0);
                    this.notifyEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map2);
                } else if (num2 == 65520) {
                    int resultStatus = (Integer) item.get("status");
                    ICConstant.ICSettingCallBackCode onComplete = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                    int eventId = this.pendingEvents.containsKey("EVENT_ID:EVENT_SET_URL")
                            ? ((Integer) this.pendingEvents.get("EVENT_ID:EVENT_SET_URL")).intValue() : 0;
                    if (resultStatus != 0) {
                        onComplete = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
                    }
                    this.notifySettingResult(eventId, onComplete);
                } else if (num2 == 43020) {
                    int state = (Integer) item.get("status");
                    Map map2 = new HashMap<>();
                    map2.put("type", 43020);
                    map2.put("state", state);
                    this.notifyEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map2);
                } else if (num2 == 43027) {
                    int resultStatus = (Integer) item.get("status");
                    ICConstant.ICSettingCallBackCode onComplete = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                    int eventId;
                    if (resultStatus == 3) {
                        if (this.pendingEvents.containsKey("EVENT_ID:STOP_WIFI")) {
                            eventId = (Integer) this.pendingEvents.get("EVENT_ID:STOP_WIFI");
                        } else {
                            eventId = 0;
                        }
                    } else if (resultStatus == 4) {
                        if (this.pendingEvents.containsKey("EVENT_ID:STOP_WIFI")) {
                            eventId = (Integer) this.pendingEvents.get("EVENT_ID:STOP_WIFI");
                            onComplete = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
                        } else {
                            eventId = 0;
                        }
                    } else if (this.pendingEvents.containsKey("EVENT_ID:START_WIFI")) {
                        eventId = (Integer) this.pendingEvents.get("EVENT_ID:START_WIFI");
                        if (resultStatus != 1) {
                            onComplete = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
                        }
                    } else {
                        eventId = 0;
                    }
                    this.notifySettingResult(eventId, onComplete);
                } else if (num2 == 43030) {
                    int state = (Integer) item.get("status");
                    int rssi = (Integer) item.get("rssi");
                    String ip = (String) item.get("ip");
                    String ssid = (String) item.get("ssid");
                    Map map2 = new HashMap<>();
                    Map map3 = new HashMap<>();
                    map3.put("ssid", ssid == null ? "" : ssid);
                    map3.put("state", state);
                    map3.put("rssi", rssi);
                    map3.put("ip", ip == null ? "" : ip);
                    map2.put("type", 43030);
                    map2.put("data", map3);
                    this.notifyEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map2);
                } else if (num2 == 43029) {
                    int resultStatus = (Integer) item.get("status");
                    if (this.pendingEvents.containsKey("EVENT_ID:CFG_WIFI")) {
                        int eventId = (Integer) this.pendingEvents.get("EVENT_ID:CFG_WIFI");
                        if (resultStatus == 3) {
                            this.notifySettingResult(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                        } else if (resultStatus != 0) {
                            this.notifySettingResult(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                        }
                    }
                } else if (num2 == 43028) {
                    int index = (Integer) item.get("index");
                    int rssi = (Integer) item.get("rssi");
                    int method = (Integer) item.get("method");
                    String ssid = (String) item.get("ssid");
                    Map map2 = new HashMap<>();
                    Map<String, Object> map3 = new HashMap<>();
                    if (ssid == null) {
                        ssid = "";
                    }
                    map3.put("ssid", ssid);
                    map3.put("index", index);
                    map3.put("rssi", rssi);
                    map3.put("method", method);
                    map2.put("type", 43028);
                    map2.put("data", map3);
                    this.notifyEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map2);
                    this.sendCommand(43028, 0);
                } else if (num2 == 43019) {
                    int resultStatus = (Integer) item.get("status");
                    if (this.pendingEvents.containsKey("EVENT_ID:DEL_USER")) {
                        int eventId = (Integer) this.pendingEvents.get("EVENT_ID:DEL_USER");
                        if (resultStatus == 0) {
                            this.notifySettingResult(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                        } else {
                            this.notifySettingResult(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                        }
                    }
                } else if (num2 == 43023) {
                    int resultStatus = (Integer) item.get("status");
                    if (this.pendingEvents.containsKey("EVENT_ID:DEL_ALLUSER")) {
                        int eventId = (Integer) this.pendingEvents.get("EVENT_ID:DEL_ALLUSER");
                        if (resultStatus == 0) {
                            this.notifySettingResult(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                        } else {
                            this.notifySettingResult(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                        }
                    }
                } else if (num2 == 43031) {
                    int resultStatus = (Integer) item.get("status");
                    if (this.pendingEvents.containsKey("EVENT_ID:CFG_PAGE")) {
                        int eventId = (Integer) this.pendingEvents.get("EVENT_ID:CFG_PAGE");
                        if (resultStatus == 0) {
                            this.notifySettingResult(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                        } else {
                            this.notifySettingResult(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                        }
                    }
                } else if (num2 == 43038) {
                    int resultStatus = (Integer) item.get("status");
                    if (this.pendingEvents.containsKey("EVENT_ID:WAKEUP")) {
                        int eventId = (Integer) this.pendingEvents.get("EVENT_ID:WAKEUP");
                        if (resultStatus == 0) {
                            this.notifySettingResult(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                        } else {
                            this.notifySettingResult(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                        }
                    }
                } else if (num2 == 43036) {
                    int resultStatus = (Integer) item.get("status");
                    if (this.pendingEvents.containsKey("EVENT_ID:SCREEN_TIME")) {
                        int eventId = (Integer) this.pendingEvents.get("EVENT_ID:SCREEN_TIME");
                        if (resultStatus == 0) {
                            this.notifySettingResult(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                        } else {
                            this.notifySettingResult(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                        }
                    }
                } else if (num2 == 43034) {
                    int resultStatus = (Integer) item.get("status");
                    if (this.pendingEvents.containsKey("EVENT_ID:UPDATE_USER")) {
                        int eventId = (Integer) this.pendingEvents.get("EVENT_ID:UPDATE_USER");
                        if (resultStatus == 0) {
                            this.notifySettingResult(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                        } else {
                            this.notifySettingResult(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                        }
                    }
                } else if (num2 == 43015) {
                    int resultStatus = (Integer) item.get("status");
                    if (this.pendingEvents.containsKey("EVENT_ID:CFG_POWER")) {
                        int eventId = (Integer) this.pendingEvents.get("EVENT_ID:CFG_POWER");
                        if (resultStatus == 0) {
                            this.notifySettingResult(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                        } else {
                            this.notifySettingResult(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                        }
                    }
                } else if (num2 == 43013) {
                    int resultStatus = (Integer) item.get("status");
                    if (this.pendingEvents.containsKey("EVENT_ID:CFG_HELLO")) {
                        int eventId = (Integer) this.pendingEvents.get("EVENT_ID:CFG_HELLO");
                        if (resultStatus == 0) {
                            this.notifySettingResult(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                        } else {
                            this.notifySettingResult(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                        }
                    }
                } else if (num2 == 43033) {
                    int resultStatus = (Integer) item.get("status");
                    if (this.pendingEvents.containsKey("EVENT_ID:CUR_USER")) {
                        int eventId = (Integer) this.pendingEvents.get("EVENT_ID:CUR_USER");
                        if (resultStatus == 0) {
                            this.notifySettingResult(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                        } else {
                            this.notifySettingResult(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                        }
                    }
                } else if (num2 == 43012) {
                    int resultStatus = (Integer) item.get("status");
                    if (this.pendingEvents.containsKey("EVENT_ID:UNIT")) {
                        int eventId = (Integer) this.pendingEvents.get("EVENT_ID:UNIT");
                        if (resultStatus == 0) {
                            this.notifySettingResult(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                        } else {
                            this.notifySettingResult(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                        }
                    }
                } else if (num2 == 43040) {
                    int resultStatus = (Integer) item.get("status");
                    if (this.pendingEvents.containsKey("EVENT_ID:START_UPGRADE")) {
                        int eventId = (Integer) this.pendingEvents.get("EVENT_ID:START_UPGRADE");
                        if (resultStatus == 0) {
                            this.notifySettingResult(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
                        } else {
                            this.notifySettingResult(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
                        }
                    }
                } else if (num2 == 43041) {
                    int upgradeStatus = (Integer) item.get("status");
                    Logger.e(device.getMacAddr(), "upgrade status:%d", upgradeStatus);
                    this.sendCommand(43041, 0);
                    if (!this.upgrading) {
                        return;
                    }
                    this.upgrading = false;
                    Logger.e(device.getMacAddr(), "upgrade status output:%d", upgradeStatus);
                    Map map2 = new HashMap<>();
                    map2.put("type", 43041);
                    map2.put("state", upgradeStatus);
                    this.notifyEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map2);
                } else if (num2 == 43032) {
                    List userlist = (List) item.get("userlist");
                    List userInfoList = new ArrayList();
                    for (Map map2 : (List<Map>) userlist) {
                        Long userId = (Long) map2.get("userId");
                        int headSeq = (Integer) map2.get("headSeq");
                        int headIndex = (Integer) map2.get("headIndex");
                        // The unboxing casts require every listed key to be present with these
                        // exact types. A missing key or another boxed type makes the cast or
                        // unboxing throw.
                        double weight = (Double) map2.get("weight");
                        int height = (Integer) map2.get("height");
                        int age = (Integer) map2.get("age");
                        int sex = (Integer) map2.get("sex");
                        int ahleteMode = (Integer) map2.get("ahleteMode");
                        int onlyWeight = (Integer) map2.get("onlyWeight");
                        double imp = (Double) map2.get("lastImp");
                        int targetType = (Integer) map2.get("targetType");
                        double targetStartValue = (Double) map2.get("targetStartValue");
                        double targetEndValue = (Double) map2.get("targetEndValue");
                        String nickname = (String) map2.get("nickname");

                        UserInfo userInfo = new UserInfo();
                        userInfo.userId = userId;
                        userInfo.headSeq = headSeq;
                        userInfo.headIndex = headIndex;
                        userInfo.weight = weight;
                        userInfo.height = height;
                        userInfo.sex = sex == 1 ? ICConstant.ICSexType.ICSexTypeMale : ICConstant.ICSexType.ICSexTypeFemal;
                        userInfo.age = age;
                        userInfo.lastImp = imp;
                        userInfo.targetType = targetType;
                        userInfo.targetStartValue = targetStartValue;
                        userInfo.targetEndValue = targetEndValue;
                        userInfo.bodyFatEnabled = onlyWeight == 0;
                        userInfo.peopleType = ahleteMode == 1 ? ICConstant.ICPeopleType.ICPeopleTypeSportman : ICConstant.ICPeopleType.ICPeopleTypeNormal;
                        userInfo.nickname = nickname;
                        userInfoList.add(userInfo);
                    }
                    Map map2 = new HashMap<>();
                    map2.put("type", 250);
                    map2.put("users", userInfoList);
                    this.notifyEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map2);
                } else if (num2 == 43016) {
                    this.pendingWeightIndex = -1;
                    int precisionKg = (Integer) item.get("precision_kg");
                    int precisionLb = (Integer) item.get("precision_lb");
                    int unitValue = (Integer) item.get("unit");
                    int weightG = (Integer) item.get("weight_g");
                    double weightKg = (Double) item.get("weight_kg");
                    double weightLb = (Double) item.get("weight_lb");
                    double weightStLb = (Double) item.get("weight_st_lb");
                    int weightSt = (Integer) item.get("weight_st");
                    int state = (Integer) item.get("state");
                    int kgDivision = (Integer) item.get("kg_division");
                    int lbDivision = (Integer) item.get("lb_division");
                    Long userId = (Long) item.get("userId");
                    int sex = (Integer) item.get("sex");
                    int age2 = (Integer) item.get("age");
                    int height2 = (Integer) item.get("height");
                    int ahleteMode = (Integer) item.get("ahleteMode");
                    int onlyWeight = (Integer) item.get("onlyWeight");
                    double imp = (Double) item.get("imp");
                    double bfp = (Double) item.get("bfp");
                    int battery = (Integer) item.get("battery");
                    // Only a changed level is reported. Readings of 80, 80, 75 give events for 80
                    // and 75.
                    if (battery != this.lastBattery) {
                        this.lastBattery = battery;
                        Map map2 = new HashMap<>();
                        map2.put("type", 11);
                        map2.put("battery", battery);
                        notifyEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map2);
                    }
                    // A unit of 0 leaves lastUnit alone. A value of 2 means pounds and any other
                    // positive value means kilograms. For example, 2 while lastUnit is kilograms
                    // sends a type 1 event with the pound unit's ordinal.
                    if (unitValue > 0) {
                        ICConstant.ICWeightUnit unit = unitValue == 2 ? ICConstant.ICWeightUnit.ICWeightUnitLb : ICConstant.ICWeightUnit.ICWeightUnitKg;
                        if (unit != this.lastUnit) {
                            this.lastUnit = unit;
                            Map map2 = new HashMap<>();
                            map2.put("type", 1);
                            map2.put("unit", this.lastUnit.ordinal());
                            notifyEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, map2);
                        }
                    }
                    // A finished measurement leaves needNewRecord set, so this report starts a new
                    // record and allows finishing states again.
                    if (this.needNewRecord) {
                        this.lastMeasureState = -1;
                        this.currentRecord = null;
                    }
                    if (this.currentRecord == null) {
                        this.currentRecord = new WeightRecord();
                        ICConstant.ICBFAType bfaType = this.deviceInfo.bfaType;
                        // A new record takes the analyser type from deviceInfo, or from the user
                        // settings when the device reports it as unknown.
                        if (bfaType == ICConstant.ICBFAType.ICBFATypeUnknown) {
                            this.currentRecord.bfaType = this.userInfo.bfaType;
                        } else {
                            this.currentRecord.bfaType = bfaType;
                        }
                    }
                    this.needNewRecord = false;
                    boolean changed;
                    // The comparison holds only for equal gram values. With equal weights, the
                    // record counts as changed only if the state differs or the previous calc type
                    // was nonzero. For example, 70500 g at state 0 twice gives no second event,
                    // while 70600 g gives one.
                    if (Math.abs(weightG - this.currentRecord.weightG) <= 0) {
                        changed = state != this.currentRecord.state || this.currentRecord.dataCalcType != 0;
                    } else {
                        changed = true;
                    }
                    // These three fields are written even when nothing changed, so dataCalcType is
                    // 0 for the next comparison.
                    this.currentRecord.isLocked = false;
                    this.currentRecord.state = state;
                    this.currentRecord.dataCalcType = 0;
                    if (changed) {
                        this.currentRecord.kgScaleDivision = kgDivision;
                        this.currentRecord.lbScaleDivision = lbDivision;
                        this.currentRecord.electrode = 4;
                        this.currentRecord.precisionKg = precisionKg;
                        this.currentRecord.precisionLb = precisionLb;
                        this.currentRecord.precisionStLb = precisionLb;
                        this.currentRecord.weightG = weightG;
                        this.currentRecord.weightKg = weightKg;
                        this.currentRecord.weightLb = weightLb;
                        this.currentRecord.weightSt = weightSt;
                        this.currentRecord.weightStLb = weightStLb;
                        this.currentRecord.time = ByteUtils.nowSeconds();
                        this.currentRecord.isStabilized = false;
                        this.currentRecord.imp = imp;
                        // Whenever the record changes, this fixed analyser type replaces the one
                        // chosen when the record was created.
                        this.currentRecord.bfaType = ICConstant.ICBFAType.ICBFATypeWLA36;
                        if (state != 0 && state != 1) {
                            // A finishing state equal to lastMeasureState returns from the whole
                            // method. Later items in the batch and the decode-failed check are
                            // then skipped.
                            if (this.lastMeasureState == state) {
                                return;
                            }
                            List impendences = new ArrayList();
                            impendences.add(Double.valueOf(this.currentRecord.imp));
                            this.currentRecord.impendences = impendences;
                            // Body values are computed on a clone of the user settings, with
                            // height, sex, age and mode taken from the report. The stored user
                            // settings are not changed.
                            UserInfo userInfo2 = this.userInfo.clone();
                            if (state == 2 || state == 4) {
                                userInfo2.height = height2;
                                userInfo2.sex = sex == 1 ? ICConstant.ICSexType.ICSexTypeMale : ICConstant.ICSexType.ICSexTypeFemal;
                                userInfo2.age = age2;
                                userInfo2.peopleType = ahleteMode == 1 ? ICConstant.ICPeopleType.ICPeopleTypeSportman : ICConstant.ICPeopleType.ICPeopleTypeNormal;
                                this.currentRecord.userId = userId;
                                BodyCalculator.calculate(userInfo2, this.currentRecord);
                            }
                            notifyMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, this.currentRecord.clone());
                            // Marking the record finished and acknowledging with status 0 ends
                            // this measurement. The next report starts a new record.
                            this.needNewRecord = true;
                            this.lastMeasureState = 0;
                            sendCommand(43016, 0);
                        } else if (state == 1) {
                            notifyMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepAdcStart, this.currentRecord.clone());
                        } else {
                            notifyMeasureStep(ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData, this.currentRecord.clone());
                        }
                    }
                } else if (num2 == 43017) {
                    // Stored weighings: each entry becomes an ExtraData with the scale's own time
                    // value and one impedance, sent as a history event. One acknowledgement
                    // follows for the whole batch.
                    for (Map map2 : (List<Map>) item.get("weights")) {
                        int precisionKg2 = (Integer) map2.get("precision_kg");
                        int precisionLb2 = (Integer) map2.get("precision_lb");
                        int weightG = (Integer) map2.get("weight_g");
                        double weightKg = (Double) map2.get("weight_kg");
                        double weightLb = (Double) map2.get("weight_lb");
                        double weightStLb = (Double) map2.get("weight_st_lb");
                        int weightSt = (Integer) map2.get("weight_st");
                        int kgDivision = (Integer) map2.get("kg_division");
                        int lbDivision = (Integer) map2.get("lb_division");
                        Long userId = (Long) map2.get("userId");
                        int sex = (Integer) map2.get("sex");
                        int age2 = (Integer) map2.get("age");
                        int height2 = (Integer) map2.get("height");
                        int ahleteMode = (Integer) map2.get("ahleteMode");
                        int onlyWeight = (Integer) map2.get("onlyWeight");
                        double imp = (Double) map2.get("imp");
                        int time = (Integer) map2.get("time");
                        double bfp = (Double) map2.get("bfp");

                        ExtraData extraData1 = new ExtraData();
                        extraData1.userId = userId;
                        extraData1.dataCalcType = 0;
                        extraData1.kgScaleDivision = kgDivision;
                        extraData1.lbScaleDivision = lbDivision;
                        extraData1.electrode = 4;
                        extraData1.precisionKg = precisionKg2;
                        extraData1.precisionLb = precisionLb2;
                        extraData1.precisionStLb = precisionLb2;
                        extraData1.weightG = weightG;
                        extraData1.weightKg = weightKg;
                        extraData1.weightLb = weightLb;
                        extraData1.weightSt = weightSt;
                        extraData1.weightStLb = weightStLb;
                        extraData1.time = time;
                        extraData1.imp = imp;
                        extraData1.bfaType = ICConstant.ICBFAType.ICBFATypeWLA36;
                        List impendences = new ArrayList();
                        impendences.add(Double.valueOf(extraData1.imp));
                        extraData1.impendences = impendences;
                        this.notifyEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadHistoryData, extraData1);
                    }
                    this.sendCommand(43017, 0);
                }
            }
            // A Perfect packet that decodes to no items is logged in hex for diagnosis.
            if (decodeData.size() == 0) {
                Logger.e(device.getMacAddr(), "decode failed:%s", ByteUtils.toHex(iCBleProtocolPacketData.data));
            }
        } else {
            // An Imperfect status is logged and the packet is dropped. A VerifyError status is
            // logged and otherwise ignored.
            if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
                Logger.e(device.getMacAddr(), "data imperfect");
                return;
            }
            if (status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
                Logger.e(device.getMacAddr(), "verify data error");
            }
        }
    }

    /**
     * The flag is sent inverted: true gives state 0 and false gives state 1. The reply arrives as
     * cmd 43015 under EVENT_ID:CFG_POWER.
     */
    public void sendPower(boolean z) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("package_index", Integer.valueOf(this.packageIndex));
        hashMap.put("state", !z ? 1 : 0);
        hashMap.put("encrypt_key", this.encryptKey != null ? this.encryptKey : "");
        this.packageIndex++;
        if (this.packageIndex > 15) {
            this.packageIndex = 1;
        }
        List encodeData = this.protocol.encodeData(hashMap, 43015);
        if (encodeData == null || encodeData.size() <= 0) {
            return;
        }
        enqueueData(encodeData);
    }

    /**
     * Sends 1 to show the greeting and 0 to hide it. The reply arrives as cmd 43013.
     */
    public void sendHello(boolean z) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("package_index", Integer.valueOf(this.packageIndex));
        hashMap.put("show", z ? 1 : 0);
        hashMap.put("encrypt_key", this.encryptKey != null ? this.encryptKey : "");
        this.packageIndex++;
        if (this.packageIndex > 15) {
            this.packageIndex = 1;
        }
        List encodeData = this.protocol.encodeData(hashMap, 43013);
        if (encodeData == null || encodeData.size() <= 0) {
            return;
        }
        enqueueData(encodeData);
    }

    /**
     * Sends the screen time as given, without range checks. The reply arrives as cmd 43036.
     */
    public void sendScreenTime(Integer num) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("package_index", Integer.valueOf(this.packageIndex));
        hashMap.put("time", num);
        hashMap.put("encrypt_key", this.encryptKey != null ? this.encryptKey : "");
        this.packageIndex++;
        if (this.packageIndex > 15) {
            this.packageIndex = 1;
        }
        List encodeData = this.protocol.encodeData(hashMap, 43036);
        if (encodeData == null || encodeData.size() <= 0) {
            return;
        }
        enqueueData(encodeData);
    }

    /**
     * Passes the page list to the encoder unchanged. The reply arrives as cmd 43031.
     */
    public void sendShowPages(List list) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("package_index", Integer.valueOf(this.packageIndex));
        hashMap.put("screen", list);
        hashMap.put("encrypt_key", this.encryptKey != null ? this.encryptKey : "");
        this.packageIndex++;
        if (this.packageIndex > 15) {
            this.packageIndex = 1;
        }
        List encodeData = this.protocol.encodeData(hashMap, 43031);
        if (encodeData == null || encodeData.size() <= 0) {
            return;
        }
        enqueueData(encodeData);
    }

    /**
     * Both arrays must hold at least three parts, sent as the three parts of the current and new
     * versions. The reply arrives as cmd 43040.
     */
    public void sendStartUpgrade(int[] iArr, int[] iArr2) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("package_index", Integer.valueOf(this.packageIndex));
        hashMap.put("current_ver_1", Integer.valueOf(iArr[0]));
        hashMap.put("current_ver_2", Integer.valueOf(iArr[1]));
        hashMap.put("current_ver_3", Integer.valueOf(iArr[2]));
        hashMap.put("new_ver_1", Integer.valueOf(iArr2[0]));
        hashMap.put("new_ver_2", Integer.valueOf(iArr2[1]));
        hashMap.put("new_ver_3", Integer.valueOf(iArr2[2]));
        hashMap.put("encrypt_key", this.encryptKey != null ? this.encryptKey : "");
        this.packageIndex++;
        if (this.packageIndex > 15) {
            this.packageIndex = 1;
        }
        List encodeData = this.protocol.encodeData(hashMap, 43040);
        if (encodeData == null || encodeData.size() <= 0) {
            return;
        }
        enqueueData(encodeData);
    }

    /**
     * Dispatches a setting request by its publish code. Requests that wait for a reply store their
     * id in pendingEvents under a fixed key before sending, so the reply can find it. A few
     * requests report success as soon as the command is queued. Unknown codes get
     * FunctionIsNotSupport.
     */
    @Override
    public void initSession(Integer num, ICSettingPublishEvent.ICSettingPublishCode iCSettingPublishCode, Object obj) {
        // No request goes out before the handshake, because commands need the key from its reply.
        if (!this.handshakeDone) {
            this.owner.notifySettingResult(num, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed);
        } else if (this.owner.info.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.owner.notifySettingResult(num, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        } else if (iCSettingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            // lastUnit and the owner's unit are updated before the scale confirms. A later unit in
            // a weight report can still change lastUnit.
            ICConstant.ICWeightUnit unit = (ICConstant.ICWeightUnit) obj;
            this.lastUnit = unit;
            this.owner.userInfo.weightUnit = unit;
            this.pendingEvents.put("EVENT_ID:UNIT", num);
            sendWeightUnit(unit);
        } else if (iCSettingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeWyzeScreenTime) {
            Integer time = (Integer) obj;
            this.pendingEvents.put("EVENT_ID:SCREEN_TIME", num);
            sendScreenTime(time);
        } else if (iCSettingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeWyzeQueryBind) {
            // No id is stored, so the reply to this query raises an upload event rather than a
            // setting result.
            sendQueryBind();
        } else if (iCSettingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeWyzeDelAllUser) {
            this.pendingEvents.put("EVENT_ID:DEL_ALLUSER", num);
            sendDeleteAllUsers();
        } else if (iCSettingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeWyzeBind) {
            // A bind request sends a heartbeat and reports success right away, without waiting for
            // any reply.
            this.pendingEvents.put("EVENT_ID:BIND", num);
            sendHeartbeat();
            this.notifySettingResult(num, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (iCSettingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeWyzeWakeUp) {
            this.pendingEvents.put("EVENT_ID:WAKEUP", num);
            sendWakeUp();
        } else if (iCSettingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeWyzeStopScanWiFi) {
            this.pendingEvents.put("EVENT_ID:STOP_WIFI", num);
            sendStopWifiScan();
        } else if (iCSettingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeWyzeStartScanWiFi) {
            this.pendingEvents.put("EVENT_ID:START_WIFI", num);
            sendStartWifiScan();
        } else if (iCSettingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeWyzeConfigWiFi) {
            // Expects a map with ssid, password and method. A missing method fails when it is
            // unboxed.
            HashMap map = (HashMap) obj;
            String ssid = (String) map.get("ssid");
            String str = (String) map.get("password");
            int method = (Integer) map.get("method");
            this.pendingEvents.put("EVENT_ID:CFG_WIFI", num);
            sendConfigWifi(ssid, str, method);
        } else if (iCSettingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeWyzeUpdateUser) {
            UserInfo user = (UserInfo) obj;
            this.pendingEvents.put("EVENT_ID:UPDATE_USER", num);
            sendUpdateUser(user);
        } else if (iCSettingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeWyzeChangeUser) {
            UserInfo user = (UserInfo) obj;
            this.pendingEvents.put("EVENT_ID:CUR_USER", num);
            sendChangeUser(user);
        } else if (iCSettingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeWyzeDeleteUser) {
            Long userId = (Long) obj;
            this.pendingEvents.put("EVENT_ID:DEL_USER", num);
            sendDeleteUser(userId);
        } else if (iCSettingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeWyzeHello) {
            Boolean show = (Boolean) obj;
            this.pendingEvents.put("EVENT_ID:CFG_HELLO", num);
            sendHello(show.booleanValue());
        } else if (iCSettingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeWyzePower) {
            Boolean power = (Boolean) obj;
            this.pendingEvents.put("EVENT_ID:CFG_POWER", num);
            sendPower(power.booleanValue());
        } else if (iCSettingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeWyzeShowPages) {
            List pages = (List) obj;
            this.pendingEvents.put("EVENT_ID:CFG_PAGE", num);
            sendShowPages(pages);
        } else if (iCSettingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeWyzeReset) {
            // A reset is reported as successful once it is queued.
            sendReset();
            this.notifySettingResult(num, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else if (iCSettingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeWyzeStartUpgrade) {
            HashMap map = (HashMap) obj;
            String currentVersion = (String) map.get("currentVersion");
            String str = (String) map.get("newVersion");
            int[] iArr = new int[3];
            int[] iArr2 = new int[3];
            // Versions must each have exactly three dot-separated parts. For example, "1.2.3" and
            // "1.3.0" become [1,2,3] and [1,3,0]. Any part that parses to a negative value rejects
            // the whole request.
            String[] split = currentVersion.split("\\.");
            String[] split2 = str.split("\\.");
            if (split.length == 3 && split2.length == 3) {
                for (int i = 0; i < 3; i++) {
                    iArr[i] = ByteUtils.parseInt(split[i]);
                    iArr2[i] = ByteUtils.parseInt(split2[i]);
                    if (iArr[i] < 0 || iArr2[i] < 0) {
                        this.notifySettingResult(num, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeInvalidParameter);
                        return;
                    }
                }
                // Setting upgrading again lets the next upgrade status be reported.
                this.upgrading = true;
                this.pendingEvents.put("EVENT_ID:START_UPGRADE", num);
                sendStartUpgrade(iArr, iArr2);
            } else {
                this.notifySettingResult(num, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeInvalidParameter);
            }
        } else if (iCSettingPublishCode == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeCommand) {
            Map map = (Map) obj;
            Integer cmd = (Integer) map.get("cmd");
            String param = (String) map.get("param");
            // Raw commands: 9 queries the user list and 3 resets, both reported as successful at
            // once. Command 7 sends param as a URL and waits for the cmd 65520 reply. Any other
            // value sends no result.
            if (cmd == 9) {
                sendQueryUserList();
                this.notifySettingResult(num, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else if (cmd == 3) {
                sendReset();
                this.notifySettingResult(num, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            } else if (cmd == 7) {
                this.pendingEvents.put("EVENT_ID:EVENT_SET_URL", num);
                sendSetUrl(param);
            }
        } else {
            this.owner.notifySettingResult(num, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    /**
     * The adapter is already off, so only local state is reset.
     */
    @Override
    public void onBleStateOff(ICConstant.ICBleState iCBleState) {
        resetState();
    }

    /**
     * Disconnects while the adapter can still send the notify-off request.
     */
    @Override
    public void onBleStateTurningOff(ICConstant.ICBleState iCBleState) {
        Logger.d(device.macAddr, "onBleStateTurningOff");
        disconnect();
    }

    /**
     * Pounds are sent as 1 and every other unit as 0. Incoming reports use 2 for pounds.
     */
    public void sendWeightUnit(ICConstant.ICWeightUnit iCWeightUnit) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("package_index", Integer.valueOf(this.packageIndex));
        hashMap.put("unit", iCWeightUnit != ICConstant.ICWeightUnit.ICWeightUnitLb ? 0 : 1);
        hashMap.put("encrypt_key", this.encryptKey != null ? this.encryptKey : "");
        this.packageIndex++;
        if (this.packageIndex > 15) {
            this.packageIndex = 1;
        }
        List encodeData = this.protocol.encodeData(hashMap, 43012);
        if (encodeData == null || encodeData.size() <= 0) {
            return;
        }
        enqueueData(encodeData);
    }

    /**
     * Any state other than Connected is handled as a disconnection. It clears the pending
     * new-record flag, resets state and reports the disconnection.
     */
    @Override
    public void onConnectStateChanged(ICConstant.ICDeviceConnectState iCDeviceConnectState, Exception exc) {
        if (iCDeviceConnectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            onConnected();
        } else {
            needNewRecord = false;
            resetState();
            notifyEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    @Override
    public void onUserListChanged(List list) {
    }

    /**
     * Moves setup on to service 180A.
     */
    @Override
    public void onServicesDiscovered(List list, Exception exc) {
        if (exc != null) {
            handleError();
            return;
        }
        deviceInfoPending = false;
        discoverService("0000180A-0000-1000-8000-00805F9B34FB");
    }

    @Override
    public void disconnect() {
        // A device that communicates by broadcast has no link to tear down. The method rescans and
        // resets state without calling the base disconnect.
        if (this.info.communicationType == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.isBroadcast = true;
            startScan();
            resetState();
            return;
        }
        this.handshakeDone = false;
        // Notifications are turned off only on a live link. The 100 ms pause gives that request
        // time before super.disconnect() runs, and an interrupt only skips the rest of the pause.
        if (this.connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            setNotify(false, "0000FD7B-0000-1000-8000-00805F9B34FB", "00000001-0000-1000-8000-00805F9B34FB");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        super.disconnect();
    }

    /**
     * Cmd 136 carries only the sequence number and key.
     */
    public void sendHeartbeat()
    {
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("package_index", packageIndex);
        options.put("encrypt_key",encryptKey != null ? encryptKey : "");
        packageIndex++;
        if(packageIndex > 15)
        {
            packageIndex = 1;
        }
        List packets = protocol.encodeData(options, 136);
        if (packets != null && packets.size() > 0) {
            enqueueData(packets);
        }
    }

    /**
     * Sends the current time in seconds, cast to int, with os 0. This is the first command after
     * the handshake.
     */
    public void sendTime()
    {

        Map<String, Object> options = new HashMap<String, Object>();
        options.put("package_index", packageIndex);
        options.put("encrypt_key",encryptKey != null ? encryptKey : "");
        options.put("time", (int) ByteUtils.nowSeconds());
        options.put("os", 0);
        packageIndex++;
        if(packageIndex > 15)
        {
            packageIndex = 1;
        }
        List packets = protocol.encodeData(options, 43009);
        if (packets != null && packets.size() > 0) {
            enqueueData(packets);
        }
    }

    /**
     * The only builder without encrypt_key, since no key exists before the reply.
     */
    public void sendHandshake(){

        Map<String, Object> options = new HashMap<String, Object>();
        options.put("package_index", packageIndex);
        packageIndex++;
        if(packageIndex > 15)
        {
            packageIndex = 1;
        }
        List packets = protocol.encodeData(options, 240);
        if (packets != null && packets.size() > 0) {
            enqueueData(packets);
        }
    }

    /**
     * Password and ssid are passed as given. The reply is cmd 43029, where status 0 leaves the
     * request pending.
     */
    public void sendConfigWifi(String ssid, String password, int method){

        Map<String, Object> options = new HashMap<String, Object>();
        options.put("package_index", packageIndex);
        options.put("encrypt_key",encryptKey != null ? encryptKey : "");
        options.put("ssid", ssid);
        options.put("password", password);
        options.put("method", method);
        packageIndex++;
        if(packageIndex > 15)
        {
            packageIndex = 1;
        }
        List packets = protocol.encodeData(options, 43029);
        if (packets != null && packets.size() > 0) {
            enqueueData(packets);
        }

    }

    public void sendDeleteAllUsers(){

        Map<String, Object> options = new HashMap<String, Object>();
        options.put("package_index", packageIndex);
        options.put("encrypt_key",encryptKey != null ? encryptKey : "");
        packageIndex++;
        if(packageIndex > 15)
        {
            packageIndex = 1;
        }
        List packets = protocol.encodeData(options, 43023);
        if (packets != null && packets.size() > 0) {
            enqueueData(packets);
        }
    }

    /**
     * Deletes one stored user by id. The reply arrives as cmd 43019.
     */
    public void sendDeleteUser(Long l){

        Map<String, Object> options = new HashMap<String, Object>();
        options.put("package_index", packageIndex);
        options.put("userId", l);
        options.put("encrypt_key",encryptKey != null ? encryptKey : "");
        packageIndex++;
        if(packageIndex > 15)
        {
            packageIndex = 1;
        }
        List packets = protocol.encodeData(options, 43019);
        if (packets != null && packets.size() > 0) {
            enqueueData(packets);
        }
    }

    /**
     * Sends cmd 43020. Its reply raises an upload event with the bind state.
     */
    public void sendQueryBind(){

        Map<String, Object> options = new HashMap<String, Object>();
        options.put("package_index", packageIndex);
        options.put("encrypt_key",encryptKey != null ? encryptKey : "");
        packageIndex++;
        if(packageIndex > 15)
        {
            packageIndex = 1;
        }
        List packets = protocol.encodeData(options, 43020);
        if (packets != null && packets.size() > 0) {
            enqueueData(packets);
        }
    }

    /**
     * The reply is cmd 43032, reported as type 250 with the user list.
     */
    public void sendQueryUserList(){

        Map<String, Object> options = new HashMap<String, Object>();
        options.put("package_index", packageIndex);
        options.put("encrypt_key",encryptKey != null ? encryptKey : "");
        packageIndex++;
        if(packageIndex > 15)
        {
            packageIndex = 1;
        }
        List packets = protocol.encodeData(options, 43032);
        if (packets != null && packets.size() > 0) {
            enqueueData(packets);
        }
    }

    /**
     * Cancels the upload timer before the base release. The null check makes a second release
     * harmless.
     */
    @Override
    public void release(){
        if (uploadTimer != null) {
            uploadTimer.cancel();
            uploadTimer = null;
        }

        super.release();
    }

    // cmd 0 starts the WiFi scan
    public void sendStartWifiScan(){

        Map<String, Object> options = new HashMap<String, Object>();
        options.put("package_index", packageIndex);
        options.put("cmd", 0);
        options.put("encrypt_key",encryptKey != null ? encryptKey : "");
        packageIndex++;
        if(packageIndex > 15)
        {
            packageIndex = 1;
        }
        List packets = protocol.encodeData(options, 43027);
        if (packets != null && packets.size() > 0) {
            enqueueData(packets);
        }
    }

    // cmd 1 stops the WiFi scan
    public void sendStopWifiScan(){

        Map<String, Object> options = new HashMap<String, Object>();
        options.put("package_index", packageIndex);
        options.put("cmd", 1);
        options.put("encrypt_key",encryptKey != null ? encryptKey : "");
        packageIndex++;
        if(packageIndex > 15)
        {
            packageIndex = 1;
        }
        List packets = protocol.encodeData(options, 43027);
        if (packets != null && packets.size() > 0) {
            enqueueData(packets);
        }
    }

    /**
     * Sends the URL with isUpdateCer 0 and an empty cerPath. The reply arrives as cmd 65520.
     */
    public void sendSetUrl(String url){

        Map<String, Object> options = new HashMap<String, Object>();
        options.put("package_index", packageIndex);
        options.put("url", url);
        options.put("isUpdateCer", 0);
        options.put("cerPath", "");
        options.put("encrypt_key",encryptKey != null ? encryptKey : "");
        packageIndex++;
        if(packageIndex > 15)
        {
            packageIndex = 1;
        }
        List packets = protocol.encodeData(options, 65520);
        if (packets != null && packets.size() > 0) {
            enqueueData(packets);
        }
    }

    /**
     * Sends the user profile with the current time and the zone's raw UTC offset. Pounds versus
     * kilograms is not part of it. The reply arrives as cmd 43034.
     */
    public void sendUpdateUser(UserInfo userInfo){
        int now = (int) ByteUtils.nowSeconds();
        // getRawOffset ignores daylight saving. For example, UTC+8 gives 28800000 ms, which
        // becomes 28800 s.
        int offset = TimeZone.getDefault().getRawOffset() / 1000;
        int index = packageIndex;
        String nickname = userInfo.nickname;

        Map<String, Object> options = new HashMap<String, Object>();
        options.put("encrypt_key",encryptKey != null ? encryptKey : "");
        options.put("package_index", index);
        options.put("time", now);
        options.put("utc_offset", offset);
        options.put("user_index", userInfo.userIndex);
        options.put("userId", userInfo.userId);
        options.put("height", userInfo.height);
        options.put("target_type", userInfo.targetType);
        options.put("targetStartValue",  userInfo.targetStartValue);
        options.put("weight",  userInfo.weight);
        options.put("nickname", nickname);
        options.put("headIndex", userInfo.headIndex);
        options.put("headSeq", userInfo.headSeq);
        options.put("ahleetMode", userInfo.peopleType.ordinal());
        options.put("targetEndValue", userInfo.targetEndValue);
        // Sex is sent as 1 when the enum ordinal is 1 and as 0 otherwise. onlyWeight is sent
        // inverted from bodyFatEnabled.
        options.put("sex", userInfo.sex.ordinal() == 1 ? 1 : 0);
        options.put("age", userInfo.age);
        options.put("onlyWeight", !userInfo.bodyFatEnabled ? 1 : 0);
        options.put("lastImp", userInfo.lastImp);

        packageIndex++;
        if(packageIndex > 15)
        {
            packageIndex = 1;
        }
        List packets = protocol.encodeData(options, 43034);
        if (packets != null && packets.size() > 0) {
            enqueueData(packets);
        }
    }

    /**
     * Same fields as sendUpdateUser, but sent as cmd 43033, which makes this user the current one.
     * The reply is answered under EVENT_ID:CUR_USER.
     */
    public void sendChangeUser(UserInfo userInfo){

        int now = (int) ByteUtils.nowSeconds();
        int offset = TimeZone.getDefault().getRawOffset() / 1000;
        int index = packageIndex;
        String nickname = userInfo.nickname;

        Map<String, Object> options = new HashMap<String, Object>();
        options.put("encrypt_key",encryptKey != null ? encryptKey : "");
        options.put("package_index", index);
        options.put("time", now);
        options.put("utc_offset", offset);
        options.put("user_index", userInfo.userIndex);
        options.put("userId", userInfo.userId);
        options.put("height", userInfo.height);
        options.put("target_type", userInfo.targetType);
        options.put("targetStartValue",  userInfo.targetStartValue);
        options.put("weight",  userInfo.weight);
        options.put("nickname", nickname);
        options.put("headIndex", userInfo.headIndex);
        options.put("headSeq", userInfo.headSeq);
        options.put("ahleetMode", userInfo.peopleType.ordinal());
        options.put("targetEndValue", userInfo.targetEndValue);
        options.put("sex", userInfo.sex.ordinal() == 1 ? 1 : 0);
        options.put("age", userInfo.age);
        options.put("onlyWeight", !userInfo.bodyFatEnabled ? 1 : 0);
        options.put("lastImp", userInfo.lastImp);


        packageIndex++;
        if(packageIndex > 15)
        {
            packageIndex = 1;
        }
        List packets = protocol.encodeData(options, 43033);
        if (packets != null && packets.size() > 0) {
            enqueueData(packets);
        }
    }

    /**
     * Cmd 43014 has no reply handler here. Callers report success once it is queued.
     */
    public void sendReset(){

        Map<String, Object> options = new HashMap<String, Object>();
        options.put("package_index", packageIndex);
        options.put("encrypt_key",encryptKey != null ? encryptKey : "");
        packageIndex++;
        if(packageIndex > 15)
        {
            packageIndex = 1;
        }
        List packets = protocol.encodeData(options, 43014);
        if (packets != null && packets.size() > 0) {
            enqueueData(packets);
        }
    }

    /**
     * The reply arrives as cmd 43038 under EVENT_ID:WAKEUP.
     */
    public void sendWakeUp(){

        Map<String, Object> options = new HashMap<String, Object>();
        options.put("package_index", packageIndex);
        options.put("encrypt_key",encryptKey != null ? encryptKey : "");
        packageIndex++;
        if(packageIndex > 15)
        {
            packageIndex = 1;
        }
        List packets = protocol.encodeData(options, 43038);
        if (packets != null && packets.size() > 0) {
            enqueueData(packets);
        }
    }

    /**
     * Sends a bare status under any cmd. The handlers use it to acknowledge reports with status 0
     * under the same cmd.
     */
    public void sendCommand(int packetTypeentend, int status){

        Map<String, Object> options = new HashMap<String, Object>();
        options.put("package_index", packageIndex);
        options.put("status", status);
        options.put("encrypt_key",encryptKey != null ? encryptKey : "");
        packageIndex++;
        if(packageIndex > 15)
        {
            packageIndex = 1;
        }
        List packets = protocol.encodeData(options, packetTypeentend);
        if (packets != null && packets.size() > 0) {
            enqueueData(packets);
        }
    }

    /**
     * Moves the write queue forward after each write result. On success it goes to the next
     * fragment of the head entry. When the entry is finished, it drops the entry and starts the
     * next one at fragment 0. On failure it writes the same fragment again.
     */
    public final void onPacketWritten(boolean z) {
        List<byte[]> data = null;
        if (z) {
            // A result with nothing queued only resets the index and the writing flag.
            if (this.pendingPackets.size() == 0) {
                this.packetIndex = 0;
                this.writing = false;
                return;
            }
            this.packetIndex++;
            this.writing = false;
            data = (List<byte[]>) ((BaseDevice.PendingWrite) this.pendingPackets.get(0)).packets;
            // An entry of two fragments is finished when packetIndex reaches 2. The next entry, if
            // any, then starts at index 0.
            if (this.packetIndex >= data.size()) {
                this.packetIndex = 0;
                this.pendingPackets.remove(0);
                if (this.pendingPackets.size() != 0) {
                    data = (List<byte[]>) ((BaseDevice.PendingWrite) this.pendingPackets.get(0)).packets;
                } else {
                    data = null;
                }
            }
            if (data != null) {
                this.writing = true;
                writeData((byte[]) data.get(this.packetIndex), "0000FD7B-0000-1000-8000-00805F9B34FB", "00000001-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
                return;
            }
            return;
        }
        // On failure packetIndex is unchanged, so the same fragment is written again, and writing
        // is set once the write is issued.
        this.writing = false;
        byte[] data2 = (byte[]) ((BaseDevice.PendingWrite) this.pendingPackets.get(0)).packets.get(this.packetIndex);
        writeData(data2, "0000FD7B-0000-1000-8000-00805F9B34FB",  "00000001-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        this.writing = true;
    }

    /**
     * Adds an entry to the queue. In with-response mode a write starts only when nothing is in
     * flight; otherwise onPacketWritten reaches the entry after earlier entries finish. Empty or
     * null entries are logged and dropped.
     */
    private void sendPacketx(BaseDevice.PendingWrite pendingWrite) {
        if (pendingWrite == null || pendingWrite.packets.size() == 0) {
            Logger.e(device.macAddr, "write data is empty");
            return;
        }
        this.pendingPackets.size();
        this.pendingPackets.add(pendingWrite);
        boolean withResponse = this.writeWithResponse;
        // With nothing in flight the new entry is the only one, so the head is this entry and
        // writing starts at fragment 0.
        if (withResponse && !this.writing) {
            this.packetIndex = 0;
            List packets = ((BaseDevice.PendingWrite) this.pendingPackets.get(0)).packets;
            this.writing = true;
            writeData((byte[]) packets.get(this.packetIndex), "0000FD7B-0000-1000-8000-00805F9B34FB", "00000001-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
            return;
        }
        if (!withResponse) {
            writeData((byte[]) ((BaseDevice.PendingWrite) this.pendingPackets.get(0)).packets.get(0), "0000FD7B-0000-1000-8000-00805F9B34FB", "00000001-0000-1000-8000-00805F9B34FB", ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
        }
    }

    /**
     * Wraps encoded fragments in a PendingWrite starting at index 0. Every builder sends through
     * this method.
     */
    private void enqueueData(List list) {
        BaseDevice.PendingWrite dataPoint = new BaseDevice.PendingWrite();
        dataPoint.index = 0;
        dataPoint.packets = list;
        sendPacketx(dataPoint);
    }

    /**
     * Wraps a measure step and its record clone into a DeviceMeasureEvent and sends it as an
     * extended upload event.
     */
    private void notifyMeasureStep(ICConstant.ICMeasureStep iCMeasureStep, Object obj) {
        DeviceMeasureEvent localStateEvent = new DeviceMeasureEvent();
        localStateEvent.step = iCMeasureStep;
        localStateEvent.data = obj;
        notifyEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDataEx, localStateEvent);
    }
}
