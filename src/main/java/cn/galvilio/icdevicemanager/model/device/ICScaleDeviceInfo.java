package cn.galvilio.icdevicemanager.model.device;

import cn.galvilio.icdevicemanager.model.data.ICScaleSoundSettingData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * What a WeightGeneral scale reports about itself, besides the standard device information.
 */
public class ICScaleDeviceInfo extends ICDeviceInfo {
    public int kg_scale_division;
    public int lb_scale_division;
    public int bfDataCalcType;
    public int maxUserCount;
    public int pole;
    public int impendenceType;
    public int impendenceCount;
    public int impendencePrecision;
    public int impendenceProperty;
    public int batteryType;
    public boolean isSupportHr;
    public boolean isSupportBalance;
    public boolean isSupportGravity;
    public boolean isSupportOTA;
    public boolean isSupportOffline;
    public boolean isSupportUserInfo;
    public boolean isSupportUnitKg;
    public boolean isSupportUnitLb;
    public boolean isSupportUnitStLb;
    public boolean isSupportUnitJin;
    public boolean isSupportChangePole;
    public boolean enableMeasureBalance;
    public boolean enableMeasureImpendence;
    public boolean enableMeasureGravity;
    public boolean enableMeasureHr;
    public ICConstant.ICBFAType bfaType;
    public ICConstant.ICBFAType bfaType2;
    public ICScaleSoundSettingData icScaleSoundSettingData;

    @Override
    public ICScaleDeviceInfo clone() {
        return (ICScaleDeviceInfo) super.clone();
    }
}
