package app.sdk;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICMeasureStep;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICWeightUnit;

import data.BodyData;
import data.ExtraData;
import data.WeightRecord;

/**
 * 体脂秤测量结果监听接口
 */
public interface MeasureResultListener {
    /**
     * 身体参数数据回调
     */
    void onBodyParamData(ICDevice device, BodyData bodyData);

    /**
     * 体脂秤测量步骤回调
     */
    void onMeasureStep(ICDevice iDevice, ICConstant$ICMeasureStep step, Object data);

    /**
     * 测量数据回调
     */
    void onMeasureData(ICDevice device, WeightRecord measureData);

    /**
     * 重量单位变更回调
     */
    void onWeightUnitChanged(ICDevice device, ICConstant$ICWeightUnit unit);

    /**
     * 扩展数据回调
     *
     * @param device 体脂秤实例
     * @param data   扩展数据
     */
    void onExtraData(ICDevice device, ExtraData data);
}
