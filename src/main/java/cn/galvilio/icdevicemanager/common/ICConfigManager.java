package cn.galvilio.icdevicemanager.common;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig;

/**
 * The configuration the SDK was started with, plus SDK-wide state the workers share.
 */
public class ICConfigManager extends ICDeviceManagerConfig {
    private static final ICConfigManager INSTANCE = new ICConfigManager();
    /**
     * A device whose end-of-skip reply the 3-in-1 rope worker holds back; null when there is none.
     */
    public ICDevice ignoreDevice;

    public static ICConfigManager shared() {
        return INSTANCE;
    }

    public void setConfig(ICDeviceManagerConfig config) {
        setContext(config.getContext());
        setSdkMode(config.getSdkMode());
        setIs_fill_adc(config.isIs_fill_adc());
        setRssiRefreshSpeed(config.getRssiRefreshSpeed());
    }
}
