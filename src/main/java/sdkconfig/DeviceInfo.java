/*
 * Describes one supported device for DeviceConfig: its type, how it communicates, its protocol
 * code and subtype, and the key DeviceConfig stores it under.
 */
package sdkconfig;

import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceCommunicationType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceType;

public class DeviceInfo {
    /**
     * 设备类型
     */
    public ICDeviceType deviceType;
    /**
     * 设备通信类型
     */
    public ICDeviceCommunicationType communicationType;
    /**
     * 设备协议库内对应的协议类型
     */
    public int protocolCode;
    /**
     * 设备协议库内对应的协议的设备子类型
     */
    public int subType;

    public int key;
}
