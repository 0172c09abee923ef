package cn.galvilio.icdevicemanager.model.device;

import java.util.Objects;

/**
 * Stand-in for the device SDK's device handle (cn.galvilio.icdevicemanager, which no registry
 * serves): it names one device by its mac address, under the short names the app calls.
 */
public class ICDevice {
    /** the mac address */
    public String a;

    public String a() {
        return a;
    }

    public void b(String mac) {
        a = mac;
    }

    public String getMacAddr() {
        return a;
    }

    public String getMac() {
        return a;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ICDevice && Objects.equals(a, ((ICDevice) o).a);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(a);
    }
}
