package app.sdk;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICRulerMeasureMode;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICRulerUnit;

import data.RulerData;

/**
 * 身高尺数据监听接口
 */
public interface RulerListener {
    /**
     * 实时测量数据
     */
    void onRulerDataReceived(ICDevice device, RulerData rulerData);

    /**
     *  稳定测量数据
     */
    void onRulerStableData(ICDevice device, RulerData rulerData);

    /**
     * 身高尺单位变更回调
     */
    void onRulerUnitChanged(ICDevice device, ICConstant$ICRulerUnit unit);

    /**
     * 身高尺测量模式变更回调
     */
    void onRulerModeChanged(ICDevice device, ICConstant$ICRulerMeasureMode mode);
}
