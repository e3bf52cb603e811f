/*
 * Stand-in for the phone's Bluetooth radio and the BLE devices around it, which cannot be had
 * here. It implements the device side of the SDK's BLE layer (ICBleHost): it advertises its
 * peripherals while a scan runs, connects to them, answers discovery, notify, read and write
 * requests, and delivers the notifications the peripherals send. Everything runs on one "radio"
 * thread.
 */
package cn.galvilio.icdevicemanager.stub;

import cn.galvilio.icdevicemanager.manager.ble.ICBleHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ICStubBleHost implements ICBleHost {
    private static final int ADVERTISE_MS = 100;

    private final ScheduledExecutorService _radio = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "ICStubRadio");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, ICStubPeripheral> _peripherals = new ConcurrentHashMap<>();
    private Callback _callback;
    private ScheduledFuture<?> _scan;

    public void addPeripheral(ICStubPeripheral peripheral) {
        peripheral.host = this;
        _peripherals.put(peripheral.mac.toUpperCase(), peripheral);
    }

    @Override
    public void setCallback(Callback callback) {
        _callback = callback;
    }

    @Override
    public void startScan() {
        run(() -> {
            if (_scan == null) {
                _scan = _radio.scheduleAtFixedRate(() -> {
                    for (ICStubPeripheral p : _peripherals.values()) {
                        if (!p.connected) {
                            // Each scan result here reports a fixed signal strength of -50,
                            // whereas a real radio reports the strength it measured for each
                            // advertisement.
                            _callback.onScanResult(p.mac, p.name, -50, p.advertisement());
                        }
                    }
                }, 0, ADVERTISE_MS, TimeUnit.MILLISECONDS);
            }
        });
    }

    @Override
    public void stopScan() {
        run(() -> {
            if (_scan != null) {
                _scan.cancel(false);
                _scan = null;
            }
        });
    }

    @Override
    public void connect(String mac) {
        run(() -> {
            ICStubPeripheral p = peripheral(mac);
            if (p == null) {
                _callback.onConnectionState(mac, false, new Exception("no device " + mac));
                return;
            }
            p.connected = true;
            p.notifying.clear();
            _callback.onConnectionState(mac, true, null);
        });
    }

    @Override
    public void disconnect(String mac) {
        run(() -> {
            ICStubPeripheral p = peripheral(mac);
            if (p != null && p.connected) {
                dropLink(p);
            }
        });
    }

    @Override
    public void discoverServices(String mac) {
        run(() -> _callback.onServicesDiscovered(mac, new ArrayList<>(peripheral(mac).services.keySet()), null));
    }

    @Override
    public void discoverCharacteristics(String mac, String service) {
        run(() -> {
            Map<String, Integer> chars = peripheral(mac).services.get(service.toUpperCase());
            List<String> uuids = new ArrayList<>();
            List<Integer> properties = new ArrayList<>();
            if (chars != null) {
                uuids.addAll(chars.keySet());
                properties.addAll(chars.values());
            }
            _callback.onCharacteristicsDiscovered(mac, service, uuids, properties, chars == null ? new Exception("no service") : null);
        });
    }

    @Override
    public void setNotify(String mac, String service, String characteristic, boolean enable) {
        run(() -> {
            ICStubPeripheral p = peripheral(mac);
            if (enable) {
                p.notifying.add(characteristic.toUpperCase());
            } else {
                p.notifying.remove(characteristic.toUpperCase());
            }
            // Notifications are switched on or off at once and always reported as successful with
            // no error, whereas a real radio must first write the characteristic's configuration
            // descriptor, which can fail.
            _callback.onNotifyStateChanged(mac, service, characteristic, null);
            p.onNotifyChanged(characteristic.toUpperCase(), enable);
        });
    }

    @Override
    public void read(String mac, String service, String characteristic) {
        run(() -> _callback.onValue(mac, service, characteristic, peripheral(mac).onRead(characteristic.toUpperCase()), null));
    }

    @Override
    public void write(String mac, String service, String characteristic, byte[] data, boolean withResponse) {
        run(() -> {
            ICStubPeripheral p = peripheral(mac);
            if (!p.connected) {
                return;
            }
            _callback.onWrite(mac, service, characteristic, null);
            p.onWrite(characteristic.toUpperCase(), data);
        });
    }

    @Override
    public void requestMtu(String mac, int mtu) {
        // The requested MTU is echoed back unchanged, whereas a real radio reports the MTU agreed
        // with the device, which can be smaller than the one asked for.
        run(() -> _callback.onMtuChanged(mac, mtu, null));
    }

    @Override
    public void advertise(byte[] data) {
        run(() -> {
            for (ICStubPeripheral p : _peripherals.values()) {
                p.onAdvertisement(data);
            }
        });
    }

    // ---------------- device side ----------------

    void notify(ICStubPeripheral p, String service, String characteristic, byte[] value) {
        run(() -> {
            if (p.connected && p.notifying.contains(characteristic.toUpperCase())) {
                _callback.onValue(p.mac, service, characteristic, value, null);
            }
        });
    }

    void schedule(Runnable task, long delayMs) {
        _radio.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }

    void dropLink(ICStubPeripheral p) {
        run(() -> {
            if (p.connected) {
                p.connected = false;
                p.onDisconnected();
                _callback.onConnectionState(p.mac, false, null);
            }
        });
    }

    private ICStubPeripheral peripheral(String mac) {
        return _peripherals.get(mac.toUpperCase());
    }

    private void run(Runnable task) {
        _radio.execute(task);
    }
}
