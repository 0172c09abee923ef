package app.sdk;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant$ICKitchenScaleUnit;

import data.BodyWeightData;

/**
 * 厨房秤数据监听接口
 */
public interface KitchenScaleListener {
    /**
     * 厨房秤重量数据回调
     * @param device 厨房秤设备实例
     * @param bodyWeightData 重量数据
     */
    void onWeightData(ICDevice device, BodyWeightData bodyWeightData);

    /**
     * 厨房秤单位变更回调
     */
    void onKitchenUnitChanged(ICDevice device, ICConstant$ICKitchenScaleUnit unit);


}
