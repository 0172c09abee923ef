package cn.galvilio.icdevicemanager.model.other;

/**
 * Stand-in for the device SDK's constants (cn.galvilio.icdevicemanager, which no registry serves):
 * the enums that the app and the simulated SDK in device.manager.DeviceManager use.
 */
public class ICConstant {
    public enum ICBleState { ICBleStateUnknown, ICBleStateUnsupported, ICBleStatePoweredOff, ICBleStatePoweredOn }

    public enum ICDeviceConnectState { ICDeviceConnectStateConnected, ICDeviceConnectStateDisconnected }

    public enum ICDeviceType {
        ICDeviceTypeUnKnown, ICDeviceTypeWeightScale, ICDeviceTypeFatScale, ICDeviceTypeFatScaleWithTemperature,
        ICDeviceTypeKitchenScale, ICDeviceTypeRuler, ICDeviceTypeBalance, ICDeviceTypeSkip, ICDeviceTypeHR
    }

    public enum ICDeviceSubType {
        ICDeviceSubTypeDefault, ICDeviceSubTypeEightElectrode, ICDeviceSubTypeHeight, ICDeviceSubTypeEightElectrode2,
        ICDeviceSubTypeScaleDual, ICDeviceSubTypeLightEffect, ICDeviceSubTypeColor, ICDeviceSubTypeSound,
        ICDeviceSubTypeLightAndSound, ICDeviceSubTypeW, ICDeviceSubTypeRopeS2, ICDeviceSubTypeNewScale, ICDeviceSubTypeBaseSt
    }

    public enum ICDeviceCommunicationType { ICDeviceCommunicationTypeConnect, ICDeviceCommunicationTypeBroadcast }

    public enum ICSDKMode { ICSDKModeDefault, ICSDKModeCompetitive }

    public enum ICAddDeviceCallBackCode {
        ICAddDeviceCallBackCodeSuccess, ICAddDeviceCallBackCodeFailedAndSDKNotInit, ICAddDeviceCallBackCodeFailedAndExist,
        ICAddDeviceCallBackCodeFailedAndDeviceParamError
    }

    public enum ICRemoveDeviceCallBackCode {
        ICRemoveDeviceCallBackCodeSuccess, ICRemoveDeviceCallBackCodeFailedAndSDKNotInit,
        ICRemoveDeviceCallBackCodeFailedAndNotExist, ICRemoveDeviceCallBackCodeFailedAndDeviceParamError
    }

    public enum ICSettingCallBackCode {
        ICSettingCallBackCodeSuccess, ICSettingCallBackCodeFailed, ICSettingCallBackCodeFunctionIsNotSupport,
        ICSettingCallBackCodeInvalidParameter, ICSettingCallBackCodeWaitLastTaskOver, ICSettingCallBackCodeDeviceNotFound
    }

    public enum ICUpgradeStatus {
        ICUpgradeStatusSuccess, ICUpgradeStatusUpgrading, ICUpgradeStatusFileDownloading, ICUpgradeStatusFail,
        ICUpgradeStatusFailNotSupport, ICUpgradeStatusFailFileInvalid
    }

    public enum ICOTAMode { ICOTAModeAuto, ICOTAMode1, ICOTAMode2, ICOTAMode3, ICOTAMode4 }

    public enum ICSkipMode { ICSkipModeFreedom, ICSkipModeTiming, ICSkipModeCount, ICSkipModeInterruptTime, ICSkipModeInterruptCount }

    public enum ICSkipStatus { ICSkipStatusJumping, ICSkipStatusRest, ICSkipStatusJumpOver }

    public enum ICSkipSoundType { ICSkipSoundTypeMale, ICSkipSoundTypeFemale }

    public enum ICSkipSoundMode { ICSkipSoundModeNone, ICSkipSoundModeTime, ICSkipSoundModeCount }

    public enum ICSkipLightMode { ICSkipLightModeRPM }

    public enum ICBPMType { ICBPMTypeDefault }

    public enum ICSexType { ICSexTypeMale, ICSexTypeFemal }

    public enum ICMeasureStep {
        ICMeasureStepMeasureWeightData, ICMeasureStepMeasureCenterData, ICMeasureStepAdcStart, ICMeasureStepAdcResult,
        ICMeasureStepHrStart, ICMeasureStepHrResult, ICMeasureStepMeasureOver
    }

    public enum ICWeightUnit { ICWeightUnitKg, ICWeightUnitLb, ICWeightUnitSt, ICWeightUnitJin }

    public enum ICKitchenScaleUnit {
        ICKitchenScaleUnitG, ICKitchenScaleUnitMl, ICKitchenScaleUnitLb, ICKitchenScaleUnitOz, ICKitchenScaleUnitMg,
        ICKitchenScaleUnitMlMilk, ICKitchenScaleUnitFlOzWater, ICKitchenScaleUnitFlOzMilk
    }

    public enum ICRulerUnit { }

    public enum ICRulerMeasureMode { }

    public enum ICConfigWifiResultType { ICConfigWifiResultTypeState, ICConfigWifiResultTypeScanWifiInfo, ICConfigWifiResultTypeCurrentWifiInfo }
}
