/*
 * A DeviceEvent subtype holding one device with the callbacks and result codes for adding or
 * removing it. All fields are public and set directly.
 */
package device;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import sdkconfig.DeviceAddCallback;
import sdkconfig.DeviceRemoveCallback;

public class DeviceConnectionEvent extends DeviceEvent{

    public ICDevice device;
    public DeviceAddCallback addCallback;
    public ICConstant.ICAddDeviceCallBackCode addCode;
    public DeviceRemoveCallback removeCallback;
    public ICConstant.ICRemoveDeviceCallBackCode removeCode;
}
