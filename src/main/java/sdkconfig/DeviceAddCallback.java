/*
 * Callback that receives a device together with the result code of adding it.
 */
package sdkconfig;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

public interface DeviceAddCallback {
    void onAddDevice(ICDevice device, ICConstant.ICAddDeviceCallBackCode code);
}
