/*
 * Callback that receives a device together with the result code of removing it.
 */
package sdkconfig;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

public interface DeviceRemoveCallback {
    void onRemoveDevice(ICDevice device, ICConstant.ICRemoveDeviceCallBackCode code);
}
