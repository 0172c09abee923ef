package devicedata;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/** Stand-in for a data class of the device SDK (cn.galvilio.icdevicemanager, which no registry serves): the fields the app reads. */
public class SoundSettings {
    public boolean soundOn;
    public ICConstant.ICSkipSoundType soundType = ICConstant.ICSkipSoundType.ICSkipSoundTypeMale;
    public int soundVolume;
    public boolean fullScoreOn;
    public int fullScoreBpm;
    public boolean isAutoStop;
    public ICConstant.ICSkipSoundMode soundMode = ICConstant.ICSkipSoundMode.ICSkipSoundModeNone;
    public int modeParam;
    public boolean bcAssistantOpen;
    public boolean metronomeOpen;
    public boolean vibrateOpen;
    public boolean hrOpen;
}
