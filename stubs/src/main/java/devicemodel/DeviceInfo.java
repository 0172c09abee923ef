package devicemodel;

/** Stand-in for a data class of the device SDK (cn.galvilio.icdevicemanager, which no registry serves): the fields the app reads. */
public class DeviceInfo {
    public String firmwareVer = "";
    public String hardwareVer = "";
    public String model = "";
    public String sn = "";

    public String getFirmwareVer() {
        return firmwareVer;
    }

    public String getHardwareVer() {
        return hardwareVer;
    }

    public String getModel() {
        return model;
    }
}
