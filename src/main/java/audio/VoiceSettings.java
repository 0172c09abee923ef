package audio;

import com.galvilio.skiphappy.libs.entity.ICAFVoiceBCSettingParams;

/**
 * The game's voice broadcast settings: its defaults (boy voice, no start countdown).
 */
public class VoiceSettings {
    public static ICAFVoiceBCSettingParams getDefaultParams() {
        return new ICAFVoiceBCSettingParams();
    }
}
