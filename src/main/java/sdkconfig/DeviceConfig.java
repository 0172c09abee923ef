/*
 * Holds SDK setup values (context, enabled flag, timeout and SDK mode) and a map of DeviceInfo
 * entries keyed by DeviceInfo.key. The constructor registers one connecting fat-scale entry, so
 * every new config starts with it; addDeviceInfo adds more.
 */
package sdkconfig;

import android.content.Context;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceConfig {
    public Context context;
    public boolean enabled = false;
    public int timeout = 5000;

    public ICConstant.ICSDKMode mode = ICConstant.ICSDKMode.ICSDKModeDefault;
    public Map deviceMap = new HashMap();

    public DeviceConfig() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.deviceType = ICConstant.ICDeviceType.ICDeviceTypeFatScale;
        deviceInfo.communicationType = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
        deviceInfo.protocolCode = 9;
        deviceInfo.subType = 0;
        // 设置检索使用的key，在一个配置中唯一
        deviceInfo.key = 14623;
        this.addDeviceInfo(deviceInfo);
    }

    public void addDeviceInfo(DeviceInfo info) {
        // An entry with a key already present replaces the earlier one.
        this.deviceMap.put(info.key, info);
    }

    public List getDeviceList() {
        // Returns a new list on each call, in HashMap order, which is not fixed.
        return new ArrayList(this.deviceMap.values());
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
