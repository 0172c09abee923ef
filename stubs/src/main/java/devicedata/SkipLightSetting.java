package devicedata;

import java.util.List;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/** Stand-in for a data class of the device SDK (cn.galvilio.icdevicemanager, which no registry serves): the fields the app reads. */
public class SkipLightSetting {
    public List<SkipLightItem> items;
    public ICConstant.ICSkipLightMode mode;

    public SkipLightSetting(List<SkipLightItem> items, ICConstant.ICSkipLightMode mode) {
        this.items = items;
        this.mode = mode;
    }
}
