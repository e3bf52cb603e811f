/*
 * Stand-in for a BLE peripheral (the devices cannot be had): its advertisement, GATT table and
 * link state. Subclasses play a skipping rope or a device taking a firmware image. All methods
 * run on the stand-in radio thread.
 */
package cn.galvilio.icdevicemanager.stub;

import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class ICStubPeripheral {
    public static final int WRITE_NO_RESPONSE = ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWriteWithoutResponse.getValue();
    public static final int WRITE = ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWrite.getValue();
    public static final int READ = ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyRead.getValue();
    public static final int NOTIFY = ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyNotify.getValue();

    public final String mac;
    public volatile String name;
    public volatile boolean connected;
    final Map<String, Map<String, Integer>> services = new LinkedHashMap<>();
    final Set<String> notifying = new HashSet<>();
    ICStubBleHost host;

    protected ICStubPeripheral(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }

    protected void addCharacteristic(String service, String characteristic, int properties) {
        services.computeIfAbsent(service.toUpperCase(), s -> new LinkedHashMap<>()).put(characteristic.toUpperCase(), properties);
    }

    /**
     * Manufacturer data as the device manager reads it.
     */
    protected abstract byte[] advertisement();

    protected abstract void onWrite(String characteristic, byte[] data);

    protected byte[] onRead(String characteristic) {
        return new byte[0];
    }

    /**
     * An advertisement the phone sent (broadcast scales take their unit this way).
     */
    protected void onAdvertisement(byte[] data) {
    }

    protected void onNotifyChanged(String characteristic, boolean enabled) {
    }

    protected void onDisconnected() {
    }

    protected void notify(String service, String characteristic, byte[] value) {
        host.notify(this, service, characteristic, value);
    }

    protected void schedule(Runnable task, long delayMs) {
        host.schedule(task, delayMs);
    }

    protected void dropLink() {
        host.dropLink(this);
    }

    /**
     * [0xAC, ICDeviceType ordinal, ICSkipProtocol ordinal, sub type, ICDeviceCommunicationType
     * ordinal, node id low, node id high]
     */
    protected static byte[] advertisement(int type, int protocol, int subType, int communication, int nodeId) {
        return new byte[]{(byte) 0xAC, (byte) type, (byte) protocol, (byte) subType, (byte) communication, (byte) nodeId, (byte) (nodeId >> 8)};
    }
}
