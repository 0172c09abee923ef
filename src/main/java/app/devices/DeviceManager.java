/*
 * Keeps a shared registry of device tasks and of the worker objects that talk to each device, and
 * is driven by events on EventBus. Add and remove requests arrive as ICWPublishEvent and create or
 * flag DeviceTask entries in tasks. dispatchTasks runs only while Bluetooth is powered on; it
 * drops duplicate and already-started tasks, then posts search or scan requests as BLE publish
 * events. Search and scan results come back as ICBleUploadEvent and lead to startWorker or
 * startOtaWorker, which pick a BaseDevice subclass by name and add an instance to workers. When a
 * worker reports it is over or must reconnect, its task is removed or reset and dispatch runs
 * again. getInstance is the path that runs initialize and registers the listeners.
 */
package app.devices;

import sdkconfig.DeviceAddCallback;

import sdkconfig.DeviceRemoveCallback;

import payload.PublishPayload;

import payload.SkipRecordName;

import ble.DeviceDataModel;

import ble.BleStateModel;

import event.bus.EventBus;

import event.bus.SharedCounter;

import device.settings.DeviceSetting;

import ota.OtaTask;

import device.DeviceConnectionEvent;

import device.base.BaseDevice;

import device.base.OtaDevice;

import app.heartrate.HeartRateDevice;

import app.ruler.RulerDevice;

import app.ruler.RulerDevice2;

import app.ruler.RulerDevice3;

import app.valrivel.ValriVelDevice;

import app.valrivel.ValriVelDevice2;

import app.valrivel.ValriVelDevice3;

import app.valrivel.ValriVelDevice4;

import app.valrivel.ValriVelS2Device;

import app.valrivel.ValriVelBleDevice;

import app.scale.CountdownTimer;

import app.scale.ScaleBleDevice;

import app.scale.ScaleDevice;

import app.scale.ScaleDevice2;

import app.scale.ScaleHandler;

import app.scale.ScaleProtocolHandler;

import app.scale.WeightScaleHandler;

import app.scale.NewScaleDevice;

import app.scale.ScaleDevice3;

import app.scale.BalanceScaleDevice;

import app.scale.BalanceScaleDevice2;

import app.scale.BroadcastScaleDevice;

import app.scale.BleScaleDevice;

import kitchen.scale.device.KitchenScaleDevice;

import kitchen.scale.device.KitchenScaleDevice2;

import app.ota.FirmwareUpgrader;

import app.ota.OtaUpgradeTask;

import app.ota.OtaUpgrader;

import util.ByteUtils;

import util.Logger;

import app.user.UserInfo;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICAddDeviceCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceSubType;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICDeviceType;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICOTAMode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICRemoveDeviceCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICSettingCallBackCode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICWeightUnit;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePScanModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({"rawtypes"})
public class DeviceManager {

	// Boxed Integer used as the monitor for getInstance, so that creating the instance and running
	// initialize happen together and the listeners are registered by one caller only.
	public static final Integer lock = 1;
	public static DeviceManager instance = null;

	// Creates the singleton on first call and runs initialize inside the same synchronized block;
	// later calls return the stored instance.
	public static DeviceManager getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new DeviceManager();
				instance.initialize();
			}
		}
		return instance;
	}

	// Gates dispatchTasks, startWorker and startOtaWorker, which do nothing unless this is
	// ICBleStatePoweredOn; only the state-changed branch of onBleUpload writes it.
	public ICConstant$ICBleState bleState;
	public boolean inBackground;
	public String infoKey;
	// Shared profile given to workers whose device has no entry in userInfoMap, and the one handed
	// to every OTA worker; replaced on UpdateUserInfo and its weightUnit updated on SetScaleUnit.
	public UserInfo userInfo;
	public List userInfoList;
	// Per-device profiles keyed by the device's a field, filled by SetUserInfo setting events and
	// read in startWorker.
	public HashMap userInfoMap;

	// Live BaseDevice workers; an entry is added by startWorker or startOtaWorker and removed by
	// removeWorkerByMac when the worker reports over or reconnect.
	public ArrayList workers;
	// DeviceTask entries; the add methods check hasTask first, so one device gets at most one task
	// per flow type through them.
	public ArrayList tasks;
	public ArrayList pendingList;

	// Registers five listeners, each casting the delivered event to the class it was registered
	// for and forwarding it to the matching handler. The state starts as unknown, so nothing is
	// dispatched until a powered-on state event arrives.
	public final void initialize() {
		userInfoMap = new HashMap();

		EventBus.register(ICBleUploadEvent.class, new EventBus.EventListener() {
			@Override
			public void onEvent(SharedCounter bleUploadEvent) {
				onBleUpload((ICBleUploadEvent) bleUploadEvent);
			}
		});
		EventBus.register(ICWUploadEvent.class, new EventBus.EventListener() {
			@Override
			public void onEvent(SharedCounter workerUploadEvent) {
				onWorkerUpload((ICWUploadEvent) workerUploadEvent);
			}
		});
		EventBus.register(ICWPublishEvent.class, new EventBus.EventListener() {
			@Override
			public void onEvent(SharedCounter workerPublishEvent) {
				onWorkerPublish((ICWPublishEvent) workerPublishEvent);
			}
		});
		EventBus.register(ICGPublishEvent.class, new EventBus.EventListener() {
			@Override
			public void onEvent(SharedCounter globalPublishEvent) {
				onGlobalEvent((ICGPublishEvent) globalPublishEvent);
			}
		});
		EventBus.register(ICSettingPublishEvent.class,
				new EventBus.EventListener() {
					@Override
					public void onEvent(SharedCounter settingPublishEvent) {
						onSettingEvent((ICSettingPublishEvent) settingPublishEvent);
					}
				});

		bleState = ICConstant$ICBleState.ICBleStateUnknown;
		inBackground = false;

		infoKey = "ICBLEINFO";

		userInfo = new UserInfo();
		workers = new ArrayList();
		tasks = new ArrayList();
		pendingList = new ArrayList();
	}

	// Strips colons, then requires at least 12 characters in both strings and tries four matches
	// in turn: the same string ignoring case, byte order reversed, the same bytes with the last
	// byte off by one, and reversed with the last compared byte off by one. Bytes are parsed as
	// hex, so non-hex characters in the first 12 make parseInt throw NumberFormatException.
	public final boolean isSameMac(String mac1, String mac2) {
		mac1 = mac1.replace(":", "");
		mac2 = mac2.replace(":", "");

		if (mac1 == null || mac2 == null) {
			return false;
		}

		if (mac1.length() < 12 || mac2.length() < 12) {
			return false;
		}

		// Whole-string comparison ignoring case; the loops below look only at the first 12
		// characters.
		if (mac1.toLowerCase().equalsIgnoreCase(mac2)) {
			return true;
		}

		boolean isEqual = true;

		// 对比反序蓝牙地址
		for (int i = 0; i < 6; i++) {
			// Byte i of mac1 is compared with byte 5 - i of mac2; "AABBCCDDEEFF" and
			// "FFEEDDCCBBAA" match here.
			int m1 = Integer.parseInt(mac1.substring(i * 2, i * 2 + 2), 16);
			int m2 = Integer
					.parseInt(mac2.substring(10 - i * 2, 10 - i * 2 + 2), 16);
			if (m1 != m2) {
				isEqual = false;
			}
		}
		if (isEqual) {
			return true;
		}

		// 对比递增后的蓝牙地址
		isEqual = true;
		// Same order, but the sixth byte may differ by exactly one: "001122334455" matches
		// "001122334456" and "001122334454". The comparison is numeric with no wraparound, so 0xFF
		// and 0x00 do not match.
		for (int i = 0; i < 6; i++) {
			int m1 = Integer.parseInt(mac1.substring(i * 2, i * 2 + 2), 16);
			int m2 = Integer.parseInt(mac2.substring(i * 2, i * 2 + 2), 16);
			if (i == 5) {
				// The tolerance applies only when the first five bytes already matched; otherwise
				// isEqual is false and stays false.
				if (isEqual && m1 - 1 != m2 && m1 + 1 != m2) {
					isEqual = false;
				}
			} else {
				if (m1 != m2) {
					isEqual = false;
				}
			}
		}
		if (isEqual) {
			return true;
		}

		// 对比递增后的反序蓝牙地址
		isEqual = true;
		// Reversed order with the off-by-one tolerance: at i == 5 the last byte of mac1 is
		// compared with the first byte of mac2.
		for (int i = 0; i < 6; i++) {
			int m1 = Integer.parseInt(mac1.substring(i * 2, i * 2 + 2), 16);
			int m2 = Integer
					.parseInt(mac2.substring(10 - i * 2, 10 - i * 2 + 2), 16);
			if (i == 5) {
				if (isEqual && m1 - 1 != m2 && m1 + 1 != m2) {
					isEqual = false;
				}
			} else {
				if (m1 != m2) {
					isEqual = false;
				}
			}
		}
		if (isEqual) {
			return true;
		} else {
			return false;
		}
	}

	// Matches via findTaskByDevice, so it depends on ICDevice.equals against the copy that addTask
	// stored, not on address matching.
	public boolean hasTask(ICDevice device, FlowType flowType) {
		DeviceTask deviceTask = findTaskByDevice(device, flowType);
		return deviceTask != null;
	}

	// Each entry gets exactly one add result: FailedAndExist for a null device or one that already
	// has a normal task, otherwise Success followed by a new task. The result is posted before the
	// task is added, and dispatch runs once after the whole list. A null list returns without any
	// result.
	public void addDevices(List devices,
			DeviceAddCallback callback) {
		if (devices == null) {
			return;
		}

		for (Object obj : devices) {
			ICDevice device = (ICDevice) obj;
			if (device == null || hasTask(device, FlowType.ICDeviceFlowTypeNormal)) {
				postAddResult(device, callback,
						ICConstant$ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeFailedAndExist);
				continue;
			}
			postAddResult(device, callback,
					ICConstant$ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeSuccess);
			addTask(device, FlowType.ICDeviceFlowTypeNormal, "",
					ICConstant$ICOTAMode.ICOTAModeAuto);
		}

		dispatchTasks();
	}

	// Like addDevices but for the OTA flow: duplicates and nulls are skipped with no result
	// posted, and each new task keeps the file path and mode for startOtaWorker.
	public void addOtaDevices(List devices,
			String otaFilePath, ICConstant$ICOTAMode otaMode) {
		if (devices == null) {
			return;
		}

		for (Object obj : devices) {
			ICDevice device = (ICDevice) obj;
			if (device == null || hasTask(device, FlowType.ICDeviceFlowTypeOTA)) {
				continue;
			}
			addTask(device, FlowType.ICDeviceFlowTypeOTA, otaFilePath, otaMode);
		}

		dispatchTasks();
	}

	// Three outcomes per device. No normal task gives FailedAndNotExist. A task with no worker is
	// removed at once, a StopSearch for its address is posted and Success is reported. A task with
	// a live worker is marked finished and keeps the callback, and the worker's start is called;
	// Success is then reported from onWorkerUpload when that worker reports over.
	public void removeDevices(List devices,
			DeviceRemoveCallback callback) {
		for (Object obj : devices) {
			ICDevice device = (ICDevice) obj;

			FlowType flowType = FlowType.ICDeviceFlowTypeNormal;
			BaseDevice worker = findWorker(device, flowType);
			DeviceTask task = findTaskByDevice(device, flowType);
			ICDevice d = null;
			if (task != null) {
				d = DeviceTask.getDevice(task);
			}
			if (d != null) {
				if (worker != null) {
					// The finished flag makes dispatchTasks skip this task and tells
					// onWorkerUpload to remove it instead of reconnecting.
					DeviceTask.setFinished(task, true);
					DeviceTask.setWorker(task, callback);
					worker.start();
				} else {
					removeTask(d, flowType);
					SkipRecordName payload = new SkipRecordName();
					payload.name = device.a();
					postBlePublish(
							ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStopSearch,
							null, payload);
					postRemoveResult(device, callback,
							ICConstant$ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeSuccess);
				}
			} else {
				postRemoveResult(
						device,
						callback,
						ICConstant$ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeFailedAndNotExist);
			}
		}

		dispatchTasks();
	}

	// Same three-way handling as removeDevices for the OTA flow, but no result is posted;
	// onWorkerUpload removes an OTA task when its worker reports over, whatever the finished flag
	// says.
	public void removeOtaDevices(List devices) {
		for (Object obj : devices) {
			ICDevice device = (ICDevice) obj;

			FlowType flowType = FlowType.ICDeviceFlowTypeOTA;
			BaseDevice worker = findWorker(device, flowType);
			DeviceTask task = findTaskByDevice(device, flowType);
			ICDevice d = null;
			if (task != null) {
				d = DeviceTask.getDevice(task);
			}
			if (d != null) {
				if (worker != null) {
					DeviceTask.setFinished(task, true);
					worker.start();
				} else {
					removeTask(d, flowType);
					SkipRecordName payload = new SkipRecordName();
					payload.name = device.a();
					postBlePublish(
							ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStopSearch,
							null, payload);
				}
			}
		}

		dispatchTasks();
	}

	// Removes the first task that equals the device and flow; nothing happens when none matches.
	public void removeTask(ICDevice device, FlowType flowType) {
		DeviceTask task = findTaskByDevice(device, flowType);
		if (task != null) {
			tasks.remove(task);
		}
	}

	public void removeWorker(ICDevice device, FlowType flowType) {
		removeWorkerByMac(device.a(), flowType);
	}

	// Removes the first matching worker. The OTA flow matches addresses with the looser isSameMac
	// and accepts only OtaDevice workers; the normal flow matches with ByteUtils.isSameAddress and
	// accepts any worker at that address.
	public final void removeWorkerByMac(String mac, FlowType flowType) {
		BaseDevice targetWorker = null;
		for (Object obj : workers) {
			BaseDevice worker = (BaseDevice) obj;
			if (flowType == FlowType.ICDeviceFlowTypeOTA) {
				if (!isSameMac(worker.device.a(), mac)) {
					continue;
				}
				if ((flowType == FlowType.ICDeviceFlowTypeOTA && worker instanceof OtaDevice)
						|| flowType == FlowType.ICDeviceFlowTypeNormal) {
					targetWorker = worker;
				}
			} else {
				if (!ByteUtils.isSameAddress(worker.device.a(), mac)) {
					continue;
				}
				if ((flowType == FlowType.ICDeviceFlowTypeOTA && worker instanceof OtaDevice)
						|| flowType == FlowType.ICDeviceFlowTypeNormal) {
					targetWorker = worker;
				}
			}
			if (targetWorker == null) {
				continue;
			}

			break;
		}
		if (targetWorker != null) {
			workers.remove(targetWorker);
		}
	}

	// Chooses the worker class from deviceType, then from the config's sex, age and
	// communicationType fields, testing in the order written, so an earlier test wins; for a Skip
	// device sex == 6 is checked before any age value. Example: a weight scale using connect, age
	// 0, sex 8 gives ScaleBleDevice; the same with sex 2 gives CountdownTimer. Types not listed,
	// and scales whose communication type is neither broadcast nor connect, give null, and
	// startWorker then creates no worker.
	public final String workerClassName(DeviceDataModel config) {
		Class class1 = null;

		ICConstant$ICDeviceType type = config.deviceType;
		if (type == ICConstant$ICDeviceType.ICDeviceTypeHR) {
			class1 = HeartRateDevice.class;
		} else if (type == ICConstant$ICDeviceType.ICDeviceTypeSkip) {
			if (config.sex == 6) {
				class1 = ValriVelDevice.class;
			} else if (config.age == -1) {
				class1 = ValriVelDevice3.class;
			} else if (config.age == -2) {
				class1 = ValriVelDevice2.class;
			} else if (config.age == -268435457) {
				class1 = ValriVelS2Device.class;
			} else if (config.age == -268435459) {
				class1 = ValriVelBleDevice.class;
			} else {
				class1 = ValriVelDevice4.class;
			}
		} else if (type == ICConstant$ICDeviceType.ICDeviceTypeWeightScale
				|| type == ICConstant$ICDeviceType.ICDeviceTypeFatScale
				|| type == ICConstant$ICDeviceType.ICDeviceTypeFatScaleWithTemperature) {
			if (config.communicationType == ICConstant$ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
				if (config.sex == 3 || config.sex == 4 || config.sex == 5
						|| config.sex == 6) {
					class1 = ScaleHandler.class;
				} else if (config.age == 1) {
					class1 = BroadcastScaleDevice.class;
				} else if (config.age == 2) {
					class1 = BleScaleDevice.class;
				} else {
					class1 = ScaleDevice.class;
				}
			} else if (config.communicationType == ICConstant$ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
				if (config.age == 0) {
					if (config.sex == 3 || config.sex == 4 || config.sex == 5
							|| config.sex == 6) {
						class1 = ScaleHandler.class;
					} else if (config.sex == 7 || config.sex == 9
							|| config.sex == 10) {
						class1 = ScaleDevice3.class;
					} else if (config.sex == 8 || config.sex == 11
							|| config.sex == 12) {
						class1 = ScaleBleDevice.class;
					} else {
						class1 = CountdownTimer.class;
					}
				} else if (config.age == 6) {
					class1 = ScaleProtocolHandler.class;
				} else if (config.age == 3) {
					class1 = WeightScaleHandler.class;
				} else if (config.age == 4) {
					class1 = ScaleDevice2.class;
				} else if (config.age == ICConstant$ICDeviceSubType.ICDeviceSubTypeNewScale
						.ordinal()
						&& config.sex == 0x0000FD7B) {
					class1 = NewScaleDevice.class;
				} else if (config.age == 100) {
					class1 = BalanceScaleDevice2.class;
				} else {
					class1 = CountdownTimer.class;
				}
			}
		} else if (type == ICConstant$ICDeviceType.ICDeviceTypeRuler) {
			if (config.sex == 1) {
				class1 = RulerDevice.class;
			} else if (config.sex == 2 || config.sex == 3) {
				class1 = RulerDevice2.class;
			} else {
				class1 = RulerDevice3.class;
			}
		} else if (type == ICConstant$ICDeviceType.ICDeviceTypeBalance) {
			if (config.communicationType == ICConstant$ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
				class1 = ScaleDevice.class;
			} else {
				class1 = BalanceScaleDevice.class;
			}
		} else if (type == ICConstant$ICDeviceType.ICDeviceTypeKitchenScale) {
			if (config.age == 2) {
				class1 = KitchenScaleDevice.class;
			} else {
				class1 = KitchenScaleDevice2.class;
			}
		}
		if (class1 != null) {
			return class1.getName();
		}
		return null;
	}

	// The task stores a new ICDevice holding only the a field of the caller's device, so later
	// lookups by equals or a() see that copy. A new task starts not started, not finished and with
	// autoStart true.
	public void addTask(ICDevice device, FlowType flowType,
			String otaFilePath, ICConstant$ICOTAMode otaMode) {
		ICDevice d = new ICDevice();
		d.a = device.a;

		DeviceTask task = new DeviceTask();
		DeviceTask.setFlowType(task, flowType);
		DeviceTask.setDevice(task, d);
		task.otaFilePath = otaFilePath;
		task.otaMode = otaMode;

		tasks.add(task);
	}

	// Does nothing unless Bluetooth is powered on. It builds a working list in three passes and
	// leaves tasks unchanged: keep one task per device, drop started or finished ones, then start
	// a search or scan for each task left.
	public final void dispatchTasks() {
		if (bleState != ICConstant$ICBleState.ICBleStatePoweredOn) {
			return;
		}

		// 去重复的任务
		ArrayList array = new ArrayList();
		// For two tasks on the same device the one with the higher FlowType ordinal wins: a normal
		// task followed by an OTA task keeps the OTA one, while an OTA task followed by a normal
		// task skips the normal one. Two tasks of equal flow keep the earlier one.
		for (Object obj : tasks) {
			DeviceTask task = (DeviceTask) obj;
			boolean needRemove = false;
			boolean needSkip = false;
			DeviceTask inbuild = null;

			for (Object o : array) {
				inbuild = (DeviceTask) o;
				if (!DeviceTask.getDevice(task).equals(DeviceTask.getDevice(inbuild))) {
					continue;
				}

				if (DeviceTask.getFlowType(task).ordinal() > DeviceTask.getFlowType(inbuild).ordinal()) {
					needRemove = true;
				} else {
					needSkip = true;
				}

				break;
			}
			if (needSkip) {
				continue;
			}
			if (needRemove) {
				array.remove(inbuild);
			}
			array.add(task);
		}

		// 去除已经开始的任务
		ArrayList array1 = new ArrayList();
		// Started tasks already have a search, scan or worker in progress, and finished ones are
		// waiting for their worker to report over; both are left out so they are not dispatched
		// twice.
		for (Object obj : array) {
			if (DeviceTask.isStarted((DeviceTask) obj)
					|| DeviceTask.isFinished((DeviceTask) obj)) {
				array1.add((DeviceTask) obj);
			}
		}

		if (array1.size() > 0) {
			array.removeAll(array1);
		}

		// 遍历任务开始连接
		for (Object obj : array) {
			DeviceTask task = (DeviceTask) obj;

			// An OTA task whose worker already exists only has that worker started if it is not
			// running; otherwise the task is marked started and a scan is posted, whose results
			// reach startOtaWorker.
			if (DeviceTask.getFlowType(task) == FlowType.ICDeviceFlowTypeOTA) {
				BaseDevice worker = findWorker(DeviceTask.getDevice(task), FlowType.ICDeviceFlowTypeOTA);
				if (worker != null) {
					if (!worker.started) {
						worker.start();
					}
				} else if ((worker = findWorker(DeviceTask.getDevice(task),
						FlowType.ICDeviceFlowTypeOTA)) != null) {
					if (!worker.started) {
						worker.start();
					}
				} else {
					DeviceTask.setStarted(task, true);
					postStartScan(DeviceTask.getDevice(task));
				}
			} else if (DeviceTask.getFlowType(task) == FlowType.ICDeviceFlowTypeNormal) {
				// Marked started before the search, so the next dispatch skips it until
				// setWorkerFlag or a Bluetooth state change clears the flag; autoStart is cleared
				// on first dispatch and both branches post the same search.
				DeviceTask.setStarted(task, true);
				if (DeviceTask.isAutoStart(task)) {
					DeviceTask.setAutoStart(task, false);
					postSearch(DeviceTask.getDevice(task));
				} else {
					postSearch(DeviceTask.getDevice(task));
				}
			}
		}
	}

	// Posts a Search request carrying the device address in the payload name; results come back as
	// search upload events and reach onSearchResult.
	public final void postSearch(ICDevice device) {
		SkipRecordName payload = new SkipRecordName();
		payload.name = device.a();
		postBlePublish(
				ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeSearch,
				null, payload);
	}

	// Posts StartScan with an empty list in the payload; scanned devices come back as ScanDevice
	// upload events and are matched to OTA tasks by address in startOtaWorker.
	public void postStartScan(ICDevice device) {
		ICBlePScanModel payload = new ICBlePScanModel();
		payload.a(new ArrayList());
		postBlePublish(
				ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStartScan, null,
				payload);
	}

	// Returns null unless a task exists for this device and flow, then returns the first worker at
	// the same address, whatever its class, so a device with both a normal and an OTA worker
	// yields whichever was added first.
	public BaseDevice findWorker(ICDevice device, FlowType flowType) {
		DeviceTask task = findTaskByDevice(device, flowType);
		if (task == null) {
			return null;
		}
		for (Object obj : workers) {
			BaseDevice worker = (BaseDevice) obj;
			if (ByteUtils.isSameAddress(worker.device.a(), device.a())) {
				return worker;
			}
		}
		return null;
	}

	// Matches on the worker key ignoring case; a flow of Normal or OTA gives the first such
	// worker, while Unknown always gives null.
	public final BaseDevice findWorkerByName(String name, FlowType flowType) {
		BaseDevice targetWorker = null;
		for (Object obj : workers) {
			BaseDevice worker = (BaseDevice) obj;
			if (!worker.key.equalsIgnoreCase(name)) {
				continue;
			}
			if (flowType == FlowType.ICDeviceFlowTypeOTA
					|| flowType == FlowType.ICDeviceFlowTypeNormal) {
				targetWorker = worker;
			}
			if (targetWorker == null) {
				continue;
			}

			break;
		}
		return targetWorker;
	}

	// Attaches the scanned or searched config to the task at that address; does nothing when no
	// task matches.
	public void applyConfig(String mac, DeviceDataModel config,
			FlowType flowType) {
		DeviceTask deviceTask = findTaskByAddress(mac, flowType);
		if (deviceTask == null) {
			return;
		}
		DeviceTask.setConfig(deviceTask, config);
	}

	// Clearing started lets the next dispatchTasks post a fresh search or scan for this task.
	public void setWorkerFlag(ICDevice device, FlowType flowType, boolean started) {
		DeviceTask deviceTask = findTaskByDevice(device, flowType);
		if (deviceTask != null) {
			DeviceTask.setStarted(deviceTask, started);
		}
	}

	// Creates a normal worker only when Bluetooth is on, no worker already has this device name as
	// its key, and workerClassName knows the type. The address is read from
	// dataModel.firmwareVersion, used both to attach the config to the task and to fetch the
	// task's stored device. The class is instantiated with its no-argument constructor, and if
	// that throws, only a stack trace is printed and no worker is added.
	public final void startWorker(DeviceDataModel dataModel) {
		if (bleState != ICConstant$ICBleState.ICBleStatePoweredOn) {
			return;
		}

		BaseDevice worker1 = findWorkerByName(dataModel.deviceName,
				FlowType.ICDeviceFlowTypeNormal);
		if (worker1 != null) {
			return;
		}

		String workerClassName = workerClassName(dataModel);
		if (workerClassName == null) {
			return;
		}

		Class class1 = null;
		try {
			class1 = Class.forName(workerClassName);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		applyConfig(dataModel.firmwareVersion, dataModel,
				FlowType.ICDeviceFlowTypeNormal);
		ICDevice device = findDevice(dataModel.firmwareVersion,
				FlowType.ICDeviceFlowTypeNormal);

		BaseDevice worker = null;
		try {
			worker = (BaseDevice) class1.newInstance();
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		}
		// The tag passed to setup is 1 when a per-device profile from userInfoMap is used and 0
		// when falling back to the shared userInfo.
		UserInfo info = (UserInfo) userInfoMap.get(device.a);
		int tag = 0;
		if (info == null) {
			info = userInfo;
		} else {
			tag = 1;
		}

		if (worker != null) {
			worker.setup(dataModel.deviceName, device, dataModel, info,
					userInfoList, tag);
			workers.add(worker);
		}
	}

	// Used only for the automatic OTA mode: a userNumber of 2 picks OtaUpgrader and any other
	// value picks OtaUpgradeTask.
	public String otaClassName(DeviceDataModel config) {
		if (config.userNumber == 2) {
			return OtaUpgrader.class.getName();
		} else {
			return OtaUpgradeTask.class.getName();
		}
	}

	// Serves the first OTA task whose address matches the scanned device with isSameMac, then
	// stops. The worker class follows the task's OTA mode: modes 1, 2 and 3 map to fixed classes,
	// and auto mode asks otaClassName but forces OtaUpgradeTask for a ".zip" file; for example
	// auto mode with userNumber 2 and "fw.zip" still gives OtaUpgradeTask. The file path and mode
	// go to the worker through the params map, and the shared userInfo is always used.
	public final void startOtaWorker(DeviceDataModel dataModel) {
		if (bleState != ICConstant$ICBleState.ICBleStatePoweredOn) {
			return;
		}

		BaseDevice existingWorker = findWorkerByName(dataModel.deviceName,
				FlowType.ICDeviceFlowTypeOTA);
		if (existingWorker != null) {
			return;
		}

		for (Object obj : tasks) {
			DeviceTask task = (DeviceTask) obj;
			ICDevice device = DeviceTask.getDevice(task);

			if (DeviceTask.getFlowType(task) != FlowType.ICDeviceFlowTypeOTA) {
				continue;
			}
			if (!isSameMac(device.a, dataModel.firmwareVersion)) {
				continue;
			}

			String otaFilePath = task.otaFilePath;
			ICConstant$ICOTAMode otaMode = task.otaMode;
			String workerClassName = "";
			if (otaMode == ICConstant$ICOTAMode.ICOTAMode1) {
				workerClassName = OtaUpgrader.class.getName();
			} else if (otaMode == ICConstant$ICOTAMode.ICOTAMode2) {
				workerClassName = OtaUpgradeTask.class.getName();
			} else if (otaMode == ICConstant$ICOTAMode.ICOTAMode3) {
				workerClassName = FirmwareUpgrader.class.getName();
			} else if (otaMode == ICConstant$ICOTAMode.ICOTAModeAuto) {
				workerClassName = otaClassName(dataModel);
				if (otaFilePath.endsWith(".zip")) {
					workerClassName = OtaUpgradeTask.class.getName();
				}
			}

			if (workerClassName != null) {
				Class class1 = null;
				try {
					class1 = Class.forName(workerClassName);
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
				}
				applyConfig(dataModel.firmwareVersion, dataModel,
						FlowType.ICDeviceFlowTypeOTA);
				ICDevice device1 = findDevice(dataModel.firmwareVersion,
						FlowType.ICDeviceFlowTypeOTA);

				try {
					HashMap paramsMap = new HashMap();
					// The keys "ota_file_path" and "ota_mode" are what setupOta receives in its
					// params map.
					paramsMap.put("ota_file_path", (String) otaFilePath);
					paramsMap.put("ota_mode", task.otaMode);

					BaseDevice worker = (BaseDevice) class1.newInstance();
					worker.setupOta(dataModel.deviceName, device1, dataModel,
							userInfo, userInfoList, paramsMap);
					workers.add(worker);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}
			}

			// StopScan is posted once a matching task has been handled, after the worker attempt
			// whether or not it succeeded.
			ICBlePScanModel payload = new ICBlePScanModel();
			payload.a(new ArrayList());
			postBlePublish(
					ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStopScan,
					null, payload);

			break;
		}
	}

	// Wraps the type, service UUID and payload into one BLE publish event and posts it; every
	// caller here passes a null UUID.
	public final void postBlePublish(ICBlePublishEvent.ICBlePublishEventType type,
			String cbuuid, PublishPayload payload) {
		ICBlePublishEvent blePublishEvent = ICBlePublishEvent.a(type,
				cbuuid, payload);
		EventBus.post(blePublishEvent);
	}

	// Add results are not handed to the callback directly: they travel on EventBus as a
	// DeviceOperate upload event carrying the callback and code, which this class's own
	// onWorkerUpload ignores.
	public void postAddResult(ICDevice device, DeviceAddCallback callback,
			ICConstant$ICAddDeviceCallBackCode addCode) {
		DeviceConnectionEvent payload = new DeviceConnectionEvent();
		payload.addCallback = callback;
		payload.device = device;
		payload.addCode = addCode;
		ICWUploadEvent workerUploadEvent = ICWUploadEvent
				.a(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDeviceOperate,
						device, null, payload, null);
		EventBus.post(workerUploadEvent);
	}

	// Same delivery as postAddResult, for remove results and their callback.
	public void postRemoveResult(ICDevice device,
			DeviceRemoveCallback callback, ICConstant$ICRemoveDeviceCallBackCode removeCode) {
		DeviceConnectionEvent payload = new DeviceConnectionEvent();
		payload.removeCallback = callback;
		payload.device = device;
		payload.removeCode = removeCode;
		ICWUploadEvent workerUploadEvent = ICWUploadEvent
				.a(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDeviceOperate,
						device, null, payload, null);
		EventBus.post(workerUploadEvent);
	}

	// Returns the task's stored device copy; the OTA flow matches addresses with isSameMac and the
	// normal flow with ByteUtils.isSameAddress, and both also require the same flow type.
	public ICDevice findDevice(String mac, FlowType flowType) {
		for (Object obj : tasks) {
			DeviceTask task = (DeviceTask) obj;
			if (flowType == FlowType.ICDeviceFlowTypeOTA) {
				if (isSameMac(mac, DeviceTask.getDevice(task).a())
						&& flowType == DeviceTask.getFlowType(task)) {
					return DeviceTask.getDevice(task);
				}
			} else {
				if (ByteUtils.isSameAddress(mac, DeviceTask.getDevice(task).a())
						&& flowType == DeviceTask.getFlowType(task)) {
					return DeviceTask.getDevice(task);
				}
			}
		}
		return null;
	}

	// Always uses ByteUtils.isSameAddress, even for the OTA flow, unlike findDevice.
	public DeviceTask findTaskByAddress(String mac, FlowType flowType) {
		for (Object obj : tasks) {
			DeviceTask task = (DeviceTask) obj;
			if (ByteUtils.isSameAddress(mac, DeviceTask.getDevice(task).a())
					&& flowType == DeviceTask.getFlowType(task)) {
				return task;
			}
		}
		return null;
	}

	// Matches on ICDevice.equals plus flow type and returns the first such task, or null.
	public DeviceTask findTaskByDevice(ICDevice device, FlowType flowType) {
		for (Object obj : tasks) {
			DeviceTask task = (DeviceTask) obj;
			if (DeviceTask.getDevice(task).equals(device)
					&& flowType == DeviceTask.getFlowType(task)) {
				return task;
			}
		}
		return null;
	}

	// A powered-on state dispatches every pending task. Any other state clears started on normal
	// and OTA tasks but keeps the tasks, so they are searched or scanned again on the next
	// power-on. Search results go to onSearchResult and scan results to startOtaWorker.
	public void onBleUpload(ICBleUploadEvent event) {
		switch (event.e) {
		case ICBleUploadEventTypeStateChanged:

			bleState = ((BleStateModel) event.f).bleState;
			if (bleState == ICConstant$ICBleState.ICBleStatePoweredOn) {
				dispatchTasks();
			} else {
				ArrayList array = new ArrayList();
				for (Object obj : tasks) {
					DeviceTask task = (DeviceTask) obj;
					if (DeviceTask.getFlowType(task) == FlowType.ICDeviceFlowTypeNormal) {
						DeviceTask.setStarted(task, false);
					}
					if (DeviceTask.getFlowType(task) == FlowType.ICDeviceFlowTypeOTA) {
						DeviceTask.setStarted(task, false);
					}
				}
				if (array.size() > 0) {
					tasks.remove(array);
				}
			}
			break;
		case ICBleUploadEventTypeSearch:

			DeviceDataModel dataModel1 = (DeviceDataModel) event.f;
			onSearchResult(event.d, dataModel1);
			break;
		case ICBleUploadEventTypeScanDevice:

			DeviceDataModel dataModel2 = (DeviceDataModel) event.f;
			startOtaWorker(dataModel2);
			break;
		default:
			break;
		}
	}

	// WorkerOver carries the worker in event.g. An OTA worker's task is removed outright. For a
	// normal worker, a finished task is removed and its stored remove callback gets Success once
	// before being cleared; an unfinished task only has started cleared, so the following dispatch
	// searches for the device again. The worker is then dropped from workers and dispatch runs.
	public void onWorkerUpload(ICWUploadEvent event) {
		ICDevice device = event.e;
		FlowType flowType = FlowType.ICDeviceFlowTypeUnknown;

		Object obj = event.g;
		switch (event.f) {
		case ICWUploadEventTypeWorkerOver: {

			if (obj instanceof BaseDevice) {
				flowType = FlowType.ICDeviceFlowTypeNormal;
				DeviceTask task = findTaskByDevice(device, flowType);
				if (obj instanceof OtaDevice) {
					flowType = FlowType.ICDeviceFlowTypeOTA;

					removeTask(device, flowType);
				} else {

					if (DeviceTask.isFinished(task)) {

						removeTask(device, flowType);

						if (DeviceTask.getWorker(task) != null) {

							postRemoveResult(device,
									DeviceTask.getWorker(task),
									ICConstant$ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeSuccess);
							DeviceTask.setWorker(task, null);
						}
					} else {
						setWorkerFlag(device, flowType, false);
					}
				}
			}
			// If the payload is not a BaseDevice, flowType stays Unknown, so removeWorkerByMac
			// takes its address branch, where only the normal flow accepts a worker, and no worker
			// is removed.
			Logger.info(device.a, "worker over " + flowType.toString());
			removeWorker(device, flowType);
			dispatchTasks();
			break;
		}
		case ICWUploadEventTypeDeviceOperate:
			break;
		// Reconnect keeps the task but clears started and drops the worker, so the dispatch below
		// posts a new search or scan for the same device.
		case ICWUploadEventTypeReConnect: {
			if (obj instanceof OtaDevice) {
				flowType = FlowType.ICDeviceFlowTypeOTA;
			} else if (obj instanceof BaseDevice) {
				flowType = FlowType.ICDeviceFlowTypeNormal;
			}
			setWorkerFlag(device, flowType, false);
			removeWorker(device, flowType);
			dispatchTasks();
			break;
		}
		default:
			break;
		}
	}

	// SetUserInfo stores the profile for event.d and returns. SetScaleUnit updates the shared
	// profile's unit and then continues like every other code: if no normal worker exists for the
	// device, a DeviceSetting with DeviceNotFound and event.a as its value is posted. When a
	// worker exists, nothing more happens here.
	public void onSettingEvent(ICSettingPublishEvent event) {
		ICSettingPublishEvent.ICSettingPublishCode code = event.e;
		if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetUserInfo) {
			userInfoMap.put(event.d.a, (UserInfo) event.f);
			return;
		} else if (code == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
			ICConstant$ICWeightUnit unit = (ICConstant$ICWeightUnit) event.f;
			if (userInfo != null) {
				userInfo.weightUnit = unit;
			}
		}

		BaseDevice worker = findWorker(event.d,
				FlowType.ICDeviceFlowTypeNormal);
		if (worker == null) {
			ICConstant$ICSettingCallBackCode code1 = ICConstant$ICSettingCallBackCode.ICSettingCallBackCodeDeviceNotFound;
			DeviceSetting payload = new DeviceSetting();
			payload.value = event.a;
			payload.callBackCode = code1;
			payload.device = event.d;

			EventBus.post(payload);
			return;
		}
	}

	// Foreground and background events only flip inBackground. User info updates store the result
	// of clone() for the profile and for each list entry, and a null list leaves an empty list
	// rather than null.
	public void onGlobalEvent(ICGPublishEvent event) {
		switch (event.d) {
		case ICGPublishEventTypeEnterBackground: {

			inBackground = true;
			break;
		}
		case ICGPublishEventTypeEnterForeground: {

			inBackground = false;
			break;
		}
		case ICGPublishEventTypeUpdateUserInfo: {

			userInfo = ((UserInfo) event.e).clone();
			break;
		}
		case ICGPublishEventTypeUpdateUserInfoList: {

			List tempArray = (List) event.e;

			userInfoList = new ArrayList();
			if (tempArray != null) {
				for (Object obj : tempArray) {
					userInfoList.add(((UserInfo) obj).clone());
				}
			}
			break;
		}
		default:
			break;
		}

	}

	// Routes the four device requests; in each, task.files is the device list. Add uses
	// task.firmware as the add callback, delete uses task.descriptor as the remove callback, and
	// add-OTA uses task.version as the file path and task.mode as the OTA mode.
	public void onWorkerPublish(ICWPublishEvent event) {
		switch (event.e) {
		case ICWPublishEventTypeAddDevices: {

			OtaTask task = (OtaTask) event.f;
			addDevices(task.files, task.firmware);
			break;
		}
		case ICWPublishEventTypeDeleteDevices: {

			OtaTask task = (OtaTask) event.f;
			removeDevices(task.files, task.descriptor);
			break;
		}
		case ICWPublishEventTypeAddOTADevices: {

			OtaTask task = (OtaTask) event.f;
			addOtaDevices(task.files, task.version, task.mode);
			break;
		}
		case ICWPublishEventTypeDeleteOTADevices: {

			OtaTask task = (OtaTask) event.f;
			removeOtaDevices(task.files);
			break;
		}
		default:
			break;
		}
	}

	// Calls startWorker for every task whose address matches dataModel.firmwareVersion; when a
	// device has both a normal and an OTA task, the second call returns early because a worker
	// with the same name already exists.
	public void onSearchResult(String address, DeviceDataModel dataModel) {
		for (Object obj : tasks) {
			DeviceTask task = (DeviceTask) obj;
			if (ByteUtils.isSameAddress(DeviceTask.getDevice(task).a(), dataModel.firmwareVersion)) {
				startWorker(dataModel);
			}
		}
	}

	// 设备任务: 记录设备、流程类型及其状态
	public static class DeviceTask {
		/**
		 * The class holds one device and flow request. device is the copy made by addTask and is
		 * compared with equals; started means dispatched, finished means removal was requested
		 * while a worker ran. The static getWorker and setWorker read and write removeCallback,
		 * which holds the remove callback until the worker reports over.
		 */
		public ICDevice device;
		public DeviceRemoveCallback removeCallback;
		public DeviceDataModel config;
		public String otaFilePath;
		public ICConstant$ICOTAMode otaMode;
		public boolean started = false;
		public boolean finished = false;
		public boolean autoStart = true;
		public FlowType flowType = FlowType.ICDeviceFlowTypeUnknown;

		public static FlowType getFlowType(DeviceTask task) {
			return task.flowType;
		}

		public static FlowType setFlowType(DeviceTask task, FlowType flowType) {
			task.flowType = flowType;
			return flowType;
		}

		public static ICDevice getDevice(DeviceTask task) {
			return task.device;
		}

		public static ICDevice setDevice(DeviceTask task, ICDevice device) {
			task.device = device;
			return device;
		}

		public static boolean isStarted(DeviceTask task) {
			return task.started;
		}

		public static boolean setStarted(DeviceTask task, boolean started) {
			task.started = started;
			return started;
		}

		public static boolean isFinished(DeviceTask task) {
			return task.finished;
		}

		public static boolean setFinished(DeviceTask task, boolean finished) {
			task.finished = finished;
			return finished;
		}

		public static boolean isAutoStart(DeviceTask task) {
			return task.autoStart;
		}

		public static boolean setAutoStart(DeviceTask task, boolean autoStart) {
			task.autoStart = autoStart;
			return autoStart;
		}

		public static DeviceDataModel setConfig(DeviceTask task, DeviceDataModel config) {
			task.config = config;
			return config;
		}

		public static DeviceRemoveCallback getWorker(DeviceTask task) {
			return task.removeCallback;
		}

		public static DeviceRemoveCallback setWorker(DeviceTask task, DeviceRemoveCallback removeCallback) {
			task.removeCallback = removeCallback;
			return removeCallback;
		}
	}

	// Constant order matters: dispatchTasks keeps the task with the higher ordinal when two share
	// a device, so OTA beats Normal, which beats Unknown; reordering the constants changes which
	// task wins.
	public enum FlowType {
		ICDeviceFlowTypeUnknown,
		ICDeviceFlowTypeNormal,
		ICDeviceFlowTypeOTA
	}

}
