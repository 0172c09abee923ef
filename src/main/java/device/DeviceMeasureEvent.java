/*
 * Data event pairing a measurement step with an untyped payload.
 */
package device;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class DeviceMeasureEvent extends DeviceDataEvent {
    public ICConstant.ICMeasureStep step;
    public Object data;

}
