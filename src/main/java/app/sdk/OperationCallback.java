package app.sdk;

import cn.galvilio.icdevicemanager.model.other.ICConstant$ICSettingCallBackCode;

/**
 * 设备设置操作结果回调接口
 */
public interface OperationCallback {
    /**
     * 操作完成回调
     * @param code 操作结果码
     * @param desc 操作名称
     */
    void onSettingResult(ICConstant$ICSettingCallBackCode code, String desc);
}
