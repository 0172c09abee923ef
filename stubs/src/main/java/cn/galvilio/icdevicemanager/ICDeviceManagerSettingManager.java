package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import devicedata.SkipLightSetting;
import devicedata.SoundSettings;
import devicemodel.SkipExt;

/**
 * Stand-in for the device SDK's setting manager (cn.galvilio.icdevicemanager, which no registry
 * serves), under the short method names the app calls. device.manager.DeviceManager implements it
 * on its simulated devices; each call answers through its callback with a setting code.
 */
public interface ICDeviceManagerSettingManager {

    interface ICSettingCallback {
        void I(ICConstant.ICSettingCallBackCode code);
    }

    /** stops the skip session */
    void a(ICDevice device, ICSettingCallback callback);

    /** light setting */
    void b(ICDevice device, SkipLightSetting setting, ICSettingCallback callback);

    /** heart-rate maximum */
    void c(ICDevice device, int hrMax, ICSettingCallback callback);

    /** heart rate shown on the rope */
    void e(ICDevice device, int hr, ICSettingCallback callback);

    /** metronome beats per minute */
    void f(ICDevice device, ICConstant.ICBPMType type, int bpm, ICSettingCallback callback);

    /** volume */
    void h(ICDevice device, int volume, ICSettingCallback callback);

    /** starts a skip session in a mode with its target (count, or time in seconds) */
    void i(ICDevice device, ICConstant.ICSkipMode mode, int param, ICSettingCallback callback);

    /** voice setting */
    void j(ICDevice device, SoundSettings settings, ICSettingCallback callback);

    /** starts an interrupt (group) session */
    void l(ICDevice device, SkipExt ext, ICSettingCallback callback);

    /** play frequency */
    void m(ICDevice device, int freq, ICSettingCallback callback);
}
