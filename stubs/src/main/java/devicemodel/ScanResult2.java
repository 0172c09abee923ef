package devicemodel;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/** Stand-in for the device SDK's scan result (cn.galvilio.icdevicemanager, which no registry serves). */
public class ScanResult2 {
    public String macAddr;
    public String name;
    public ICConstant.ICDeviceType type;
    public ICConstant.ICDeviceSubType subType;
    public ICConstant.ICDeviceCommunicationType communicationType;
    public int rssi;
    public int deviceFlag;
    public int nodeId;

    public int getNodeId() {
        return nodeId;
    }

    public ICConstant.ICDeviceSubType getDeviceSubType() {
        return subType;
    }
}
