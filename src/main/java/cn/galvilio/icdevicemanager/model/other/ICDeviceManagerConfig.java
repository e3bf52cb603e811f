/*
 * Mutable settings holder for the device manager, carrying an Android Context, an SDK mode, an ADC
 * fill flag and an RSSI refresh interval, each with a getter and setter, though the public fields
 * can also be written directly.
 */
package cn.galvilio.icdevicemanager.model.other;

import android.content.Context;

public class ICDeviceManagerConfig {
    /**
     * No default, so this stays null until it is set.
     */
    public Context context;
    public ICConstant.ICSDKMode sdkMode = ICConstant.ICSDKMode.ICSDKModeDefault;
    public boolean is_fill_adc = false;
    /**
     * Defaults to 5 * 1000 = 5000; the setter takes any int unchecked, including zero or
     * negatives.
     */
    public int rssiRefreshSpeed = 5 * 1000;

    public int getRssiRefreshSpeed() {
        return rssiRefreshSpeed;
    }

    public void setRssiRefreshSpeed(int rssiRefreshSpeed) {
        this.rssiRefreshSpeed = rssiRefreshSpeed;
    }

    public boolean isIs_fill_adc() {
        return is_fill_adc;
    }

    public void setIs_fill_adc(boolean is_fill_adc) {
        this.is_fill_adc = is_fill_adc;
    }

    public ICConstant.ICSDKMode getSdkMode() {
        return sdkMode;
    }

    public void setSdkMode(ICConstant.ICSDKMode sdkMode) {
        this.sdkMode = sdkMode;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

}
