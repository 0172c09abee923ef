package app.device.listener;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

/** Told when a device connects or disconnects. */
public interface DeviceConnectListener {
    void onConnectStateChanged(ICDevice device, ICConstant.ICDeviceConnectState state);
}
