package cn.galvilio.icdevicemanager.model.data;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class ICSkipSoundSettingData {
    public boolean isAutoStop;
    public boolean soundOn;
    public ICConstant.ICSkipSoundType soundType;
    public int soundVolume;
    public boolean fullScoreOn;
    public int fullScoreBPM;
    public ICConstant.ICSkipSoundMode soundMode;
    public int modeParam;

    public boolean assistantOn;

    public boolean bpmOn;
    public boolean vibrationOn;
    public boolean hrMonitorOn;



    public ICSkipSoundSettingData() {
        this.isAutoStop = false;
        this.soundOn = true;
        this.soundType = ICConstant.ICSkipSoundType.ICSkipSoundTypeFemale;
        this.soundVolume = 20;
        this.fullScoreOn = true;
        this.fullScoreBPM = 120;
        this.soundMode = ICConstant.ICSkipSoundMode.ICSkipSoundModeTime;
        this.modeParam = 60;
        this.isAutoStop = false;
        this.assistantOn = true;
        this.bpmOn = true;
        this.vibrationOn = true;
        this.hrMonitorOn = true;
    }

    public int getFullScoreBPM() {
        return fullScoreBPM;
    }

    public int getModeParam() {
        return modeParam;
    }

    public ICConstant.ICSkipSoundMode getSoundMode() {
        return soundMode;
    }

    public ICConstant.ICSkipSoundType getSoundType() {
        return soundType;
    }

    public int getSoundVolume() {
        return soundVolume;
    }

    public boolean isAutoStop() {
        return isAutoStop;
    }

    public boolean isFullScoreOn() {
        return fullScoreOn;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public void setAutoStop(boolean autoStop) {
        isAutoStop = autoStop;
    }

    public void setFullScoreBPM(int fullScoreBPM) {
        this.fullScoreBPM = fullScoreBPM;
    }

    public void setFullScoreOn(boolean fullScoreOn) {
        this.fullScoreOn = fullScoreOn;
    }

    public void setModeParam(int modeParam) {
        this.modeParam = modeParam;
    }

    public void setSoundMode(ICConstant.ICSkipSoundMode soundMode) {
        this.soundMode = soundMode;
    }

    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
    }

    public void setSoundType(ICConstant.ICSkipSoundType soundType) {
        this.soundType = soundType;
    }

    public void setSoundVolume(int soundVolume) {
        this.soundVolume = soundVolume;
    }

    @Override
    public String toString() {
        return "ICSkipSoundSettingData{" +
                "soundOn=" + soundOn +
                ", soundType=" + soundType +
                ", soundVolume=" + soundVolume +
                ", fullScoreOn=" + fullScoreOn +
                ", fullScoreBPM=" + fullScoreBPM +
                ", soundMode=" + soundMode +
                ", modeParam=" + modeParam +
                ", isAutoStop=" + isAutoStop +
                '}';
    }
}
