package devicedata;

/** Stand-in for a data class of the device SDK (cn.galvilio.icdevicemanager, which no registry serves): the fields the app reads. */
public class SkipLightItem {
    public int r, g, b, rpm;

    public SkipLightItem(int r, int g, int b, int rpm) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.rpm = rpm;
    }
}
