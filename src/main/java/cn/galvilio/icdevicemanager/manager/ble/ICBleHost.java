package cn.galvilio.icdevicemanager.manager.ble;

import java.util.List;

/**
 * The radio side of the SDK's BLE layer: one GATT client that talks to peripherals by MAC
 * address. ICBleManager drives it one operation per device at a time and waits for the matching
 * callback before it starts the next, as Android's BluetoothGatt requires.
 */
public interface ICBleHost {

    interface Callback {
        void onBleState(boolean poweredOn);

        void onScanResult(String mac, String name, int rssi, byte[] manufacturerData);

        void onConnectionState(String mac, boolean connected, Exception error);

        void onServicesDiscovered(String mac, List<String> services, Exception error);

        /**
         * properties holds ICBleUBaseModel.ICBleCharacteristicProperty bits, one per UUID.
         */
        void onCharacteristicsDiscovered(String mac, String service, List<String> characteristics, List<Integer> properties, Exception error);

        void onNotifyStateChanged(String mac, String service, String characteristic, Exception error);

        /**
         * A notification, or the answer to read().
         */
        void onValue(String mac, String service, String characteristic, byte[] value, Exception error);

        /**
         * Called for writes with and without response.
         */
        void onWrite(String mac, String service, String characteristic, Exception error);

        void onMtuChanged(String mac, int mtu, Exception error);
    }

    void setCallback(Callback callback);

    void startScan();

    void stopScan();

    void connect(String mac);

    void disconnect(String mac);

    void discoverServices(String mac);

    void discoverCharacteristics(String mac, String service);

    void setNotify(String mac, String service, String characteristic, boolean enable);

    void read(String mac, String service, String characteristic);

    void write(String mac, String service, String characteristic, byte[] data, boolean withResponse);

    void requestMtu(String mac, int mtu);

    /**
     * Sends data once as a BLE advertisement (broadcast scales take commands this way).
     */
    void advertise(byte[] data);
}
