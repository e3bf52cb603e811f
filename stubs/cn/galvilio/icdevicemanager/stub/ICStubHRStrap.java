/*
 * Stand-in for a standard BLE heart-rate strap (a device that cannot be had): Heart Rate service
 * 0x180D, whose Measurement characteristic 0x2A37 notifies [flags 0x00, 8-bit bpm]
 * every 50 ms while notifications are on.
 */
package cn.galvilio.icdevicemanager.stub;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class ICStubHRStrap extends ICStubPeripheral {
    public static final String SERVICE = "0000180D-0000-1000-8000-00805F9B34FB";
    public static final String MEASUREMENT = "00002A37-0000-1000-8000-00805F9B34FB";
    private static final int BEAT_MS = 50;

    public volatile int bpm = 72;

    public ICStubHRStrap(String mac, String name) {
        super(mac, name);
        addCharacteristic(SERVICE, MEASUREMENT, NOTIFY);
    }

    @Override
    protected byte[] advertisement() {
        return advertisement(ICConstant.ICDeviceType.ICDeviceTypeHR.ordinal(), 0, 0,
                ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect.ordinal(), 0);
    }

    @Override
    protected void onNotifyChanged(String characteristic, boolean enabled) {
        if (enabled) {
            beat();
        }
    }

    private void beat() {
        if (connected && notifying.contains(MEASUREMENT)) {
            notify(SERVICE, MEASUREMENT, new byte[]{0, (byte) bpm});
            schedule(this::beat, BEAT_MS);
        }
    }

    @Override
    protected void onWrite(String characteristic, byte[] data) {
    }
}
