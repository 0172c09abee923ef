/*
 * Each of the six callbacks names the ICDevice that raised it, so a listener shared by several
 * devices can tell them apart.
 */
package app.device.listener;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import devicedata.BodyData;
import devicedata.WeightRecord;
import devicemodel.DeviceInfo;

/** Receives device information, firmware-upgrade progress and scale measurements. */
public interface DeviceEventListener {
    /**
     * This callback delivers a BodyData, while the DeviceInfo comes through onMeasureResult.
     */
    void onInfoReceived(ICDevice device, BodyData data);

    void onDataReceived(ICDevice device, WeightRecord data);

    void onMeasureResult(ICDevice device, DeviceInfo info);

    void onUpgradeStatus(ICDevice device, ICConstant.ICUpgradeStatus status, int percent);

    void onWeightUnitChanged(ICDevice device, ICConstant.ICWeightUnit unit);

    /**
     * data is typed as Object, so an implementer checks its type before casting it.
     */
    void onMeasureStep(ICDevice device, ICConstant.ICMeasureStep step, Object data);
}
