package cn.galvilio.icdevicemanager.model.data;

import java.util.List;

public class ICScaleSoundSettingData {
    public int soundLanguageCode;
    public int soundVolume;
    public boolean soundBroadcastOn;
    public List<Integer> listSoundSupportLanguage;
}
