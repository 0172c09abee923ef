package app.sdk;

import cn.galvilio.icdevicemanager.model.device.ICDevice;

import data.SkipRecord;

/**
 * 测量数据监听接口
 */
public interface WeightListener {
    /**
     * 测量过程中的实时数据回调
     */
    void onWeightMeasured(ICDevice device, SkipRecord skipRecord);

    /**
     * 稳定状态下的数据回调
     */
    void onWeightStable(ICDevice device, SkipRecord skipRecord);


    /**
     * 进度更新回调
     */
    void onScaleProgress(ICDevice iDevice, int weight);
}
