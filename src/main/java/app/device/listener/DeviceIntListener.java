package app.device.listener;

import cn.galvilio.icdevicemanager.model.device.ICDevice;

/** Receives a device's number readings, such as the heart rate. */
public interface DeviceIntListener {
    void onDeviceIntValue(ICDevice device, int value);
}
