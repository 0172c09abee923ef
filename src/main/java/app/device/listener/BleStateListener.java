package app.device.listener;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/** Told when Bluetooth changes state. */
public interface BleStateListener {
    void onBleStateChanged(ICConstant.ICBleState state);
}
