package cn.galvilio.icdevicemanager.manager.ble;

import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's BLE layer. It keeps one GATT operation queue per device: an operation starts only
 * when the one before it has been answered by the host. Answers go back to the device's worker
 * on the SDK work thread; queue state lives on the BLE thread.
 */
public class ICBleManager implements ICBleHost.Callback {

    public interface ICBleScanListener {
        void onBleState(ICConstant.ICBleState state);

        void onScanResult(String mac, String name, int rssi, byte[] manufacturerData);
    }

    private static final int OP_SERVICES = 1;
    private static final int OP_CHARACTERISTICS = 2;
    private static final int OP_NOTIFY = 3;
    private static final int OP_READ = 4;
    private static final int OP_WRITE = 5;
    private static final int OP_MTU = 6;

    private static class Op {
        int kind;
        String service;
        String characteristic;
        byte[] data;
        boolean flag;
        int value;
        int delay;
        boolean running;
    }

    private static class Link {
        ICBaseWorker worker;
        final ArrayDeque<Op> queue = new ArrayDeque<>();
        final Map<String, Integer> properties = new HashMap<>();
    }

    private static final ICBleManager INSTANCE = new ICBleManager();
    private final ScheduledExecutorService _bleThread = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "ICDeviceManagerBle");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, Link> _links = new HashMap<>();
    private final Set<Object> _scanOwners = new HashSet<>();
    private ICBleHost _host;
    private ICBleScanListener _scanListener;

    public static ICBleManager shared() {
        return INSTANCE;
    }

    /**
     * Sets the radio the SDK talks to.
     */
    public void setHost(ICBleHost host) {
        final ICBleHost old = _host;
        _host = host;
        host.setCallback(this);
        // A scan that is running goes on on the new radio, not on the old one.
        _bleThread.execute(() -> {
            if (old != null && old != host) {
                old.stopScan();
            }
            if (!_scanOwners.isEmpty()) {
                host.startScan();
            }
        });
    }

    public boolean isAvailable() {
        return _host != null;
    }

    public void setScanListener(ICBleScanListener listener) {
        _scanListener = listener;
    }

    public void register(final String mac, final ICBaseWorker worker) {
        _bleThread.execute(() -> link(mac).worker = worker);
    }

    public void unregister(final String mac, final ICBaseWorker worker) {
        _bleThread.execute(() -> {
            Link link = _links.get(key(mac));
            if (link != null && link.worker == worker) {
                _links.remove(key(mac));
            }
        });
    }

    public void startScan(final Object owner) {
        _bleThread.execute(() -> {
            if (_scanOwners.add(owner) && _scanOwners.size() == 1) {
                _host.startScan();
            }
        });
    }

    public void stopScan(final Object owner) {
        _bleThread.execute(() -> {
            if (_scanOwners.remove(owner) && _scanOwners.isEmpty()) {
                _host.stopScan();
            }
        });
    }

    public void advertise(final byte[] data) {
        _bleThread.execute(() -> _host.advertise(data));
    }

    public void connect(final String mac) {
        _bleThread.execute(() -> _host.connect(mac));
    }

    public void disconnect(final String mac) {
        _bleThread.execute(() -> _host.disconnect(mac));
    }

    public void discoverServices(String mac) {
        enqueue(mac, OP_SERVICES, null, null, null, false, 0, 0);
    }

    public void discoverCharacteristics(String mac, String service) {
        enqueue(mac, OP_CHARACTERISTICS, service, null, null, false, 0, 0);
    }

    public void setNotify(String mac, String service, String characteristic, boolean enable) {
        enqueue(mac, OP_NOTIFY, service, characteristic, null, enable, 0, 0);
    }

    public void read(String mac, String service, String characteristic) {
        enqueue(mac, OP_READ, service, characteristic, null, false, 0, 0);
    }

    /**
     * delayMs is waited before the write goes out, once it reaches the head of the queue.
     */
    public void write(String mac, String service, String characteristic, byte[] data, boolean withResponse, int delayMs) {
        enqueue(mac, OP_WRITE, service, characteristic, data, withResponse, 0, delayMs);
    }

    public void requestMtu(String mac, int mtu) {
        enqueue(mac, OP_MTU, null, null, null, false, mtu, 0);
    }

    private void enqueue(final String mac, int kind, String service, String characteristic, byte[] data, boolean flag, int value, int delayMs) {
        final Op op = new Op();
        op.kind = kind;
        op.service = service;
        op.characteristic = characteristic;
        op.data = data;
        op.flag = flag;
        op.value = value;
        op.delay = delayMs;
        _bleThread.execute(() -> {
            Link link = link(mac);
            link.queue.add(op);
            if (link.queue.size() == 1) {
                start(mac, link);
            }
        });
    }

    private void start(String mac, Link link) {
        Op op = link.queue.peek();
        if (op == null || op.running) {
            return;
        }
        op.running = true;
        if (op.delay > 0) {
            _bleThread.schedule(() -> perform(mac, op), op.delay, TimeUnit.MILLISECONDS);
        } else {
            perform(mac, op);
        }
    }

    private void perform(String mac, Op op) {
        switch (op.kind) {
            case OP_SERVICES:
                _host.discoverServices(mac);
                break;
            case OP_CHARACTERISTICS:
                _host.discoverCharacteristics(mac, op.service);
                break;
            case OP_NOTIFY:
                _host.setNotify(mac, op.service, op.characteristic, op.flag);
                break;
            case OP_READ:
                _host.read(mac, op.service, op.characteristic);
                break;
            case OP_WRITE:
                _host.write(mac, op.service, op.characteristic, op.data, op.flag);
                break;
            default:
                _host.requestMtu(mac, op.value);
                break;
        }
    }

    /**
     * Ends the running operation of this kind and starts the next one. Returns false when the
     * answer belongs to no running operation.
     */
    private boolean finish(String mac, int kind) {
        Link link = _links.get(key(mac));
        if (link == null) {
            return false;
        }
        Op op = link.queue.peek();
        if (op == null || !op.running || op.kind != kind) {
            return false;
        }
        link.queue.poll();
        start(mac, link);
        return true;
    }

    private Link link(String mac) {
        Link link = _links.get(key(mac));
        if (link == null) {
            link = new Link();
            _links.put(key(mac), link);
        }
        return link;
    }

    private static String key(String mac) {
        return mac.toUpperCase();
    }

    private ICBleCharacteristicModel model(Link link, String characteristic) {
        ICBleCharacteristicModel model = new ICBleCharacteristicModel();
        model.characteristic = characteristic;
        Integer property = link.properties.get(characteristic.toUpperCase());
        model.property = property == null ? 0 : property;
        return model;
    }

    private interface WorkerCall {
        void call(ICBaseWorker worker, Link link);
    }

    private void dispatch(final String mac, final WorkerCall call) {
        _bleThread.execute(() -> {
            final Link link = _links.get(key(mac));
            if (link == null || link.worker == null) {
                return;
            }
            final ICBaseWorker worker = link.worker;
            final Link snapshot = new Link();
            snapshot.properties.putAll(link.properties);
            ICThreadManager.shared().runOnWorkThread(() -> call.call(worker, snapshot));
        });
    }

    // ---------------- host callbacks ----------------

    @Override
    public void onBleState(final boolean poweredOn) {
        final ICConstant.ICBleState state = poweredOn ? ICConstant.ICBleState.ICBleStatePoweredOn : ICConstant.ICBleState.ICBleStatePoweredOff;
        _bleThread.execute(() -> {
            for (final Link link : new ArrayList<>(_links.values())) {
                if (link.worker != null) {
                    final ICBaseWorker worker = link.worker;
                    ICThreadManager.shared().runOnWorkThread(() -> worker.onBleStateChange(state));
                }
            }
            final ICBleScanListener listener = _scanListener;
            if (listener != null) {
                ICThreadManager.shared().runOnWorkThread(() -> listener.onBleState(state));
            }
        });
    }

    @Override
    public void onScanResult(final String mac, final String name, final int rssi, final byte[] manufacturerData) {
        final ICBleScanListener listener = _scanListener;
        if (listener != null) {
            ICThreadManager.shared().runOnWorkThread(() -> listener.onScanResult(mac, name, rssi, manufacturerData));
        }
    }

    @Override
    public void onConnectionState(final String mac, final boolean connected, final Exception error) {
        _bleThread.execute(() -> {
            Link link = _links.get(key(mac));
            if (link != null && !connected) {
                link.queue.clear();
            }
        });
        ICLoggerHandler.logInfo(mac, "connection state: %s", connected);
        dispatch(mac, (worker, link) -> {
            ICConstant.ICDeviceConnectState state = connected ? ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected : ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected;
            worker.state = state;
            worker.onConnectState(state, error);
        });
    }

    @Override
    public void onServicesDiscovered(final String mac, final List<String> services, final Exception error) {
        _bleThread.execute(() -> finish(mac, OP_SERVICES));
        dispatch(mac, (worker, link) -> worker.onDiscoverServices(services, error));
    }

    @Override
    public void onCharacteristicsDiscovered(final String mac, final String service, final List<String> characteristics, final List<Integer> properties, final Exception error) {
        _bleThread.execute(() -> {
            Link link = link(mac);
            for (int i = 0; characteristics != null && i < characteristics.size(); i++) {
                link.properties.put(characteristics.get(i).toUpperCase(), properties.get(i));
            }
            finish(mac, OP_CHARACTERISTICS);
            if (link.worker == null) {
                return;
            }
            final List<ICBleCharacteristicModel> models = new ArrayList<>();
            for (int i = 0; characteristics != null && i < characteristics.size(); i++) {
                models.add(model(link, characteristics.get(i)));
            }
            final ICBaseWorker worker = link.worker;
            ICThreadManager.shared().runOnWorkThread(() -> worker.onDiscoverCharacteristics(service, models, error));
        });
    }

    @Override
    public void onNotifyStateChanged(final String mac, final String service, final String characteristic, final Exception error) {
        _bleThread.execute(() -> finish(mac, OP_NOTIFY));
        dispatch(mac, (worker, link) -> worker.onUpdateNotificationState(service, model(link, characteristic), error));
    }

    @Override
    public void onValue(final String mac, final String service, final String characteristic, final byte[] value, final Exception error) {
        _bleThread.execute(() -> {
            Link link = _links.get(key(mac));
            Op op = link == null ? null : link.queue.peek();
            if (op != null && op.running && op.kind == OP_READ && op.characteristic.equalsIgnoreCase(characteristic)) {
                finish(mac, OP_READ);
            }
        });
        dispatch(mac, (worker, link) -> worker.onUploadData(value, service, model(link, characteristic), error));
    }

    @Override
    public void onWrite(final String mac, final String service, final String characteristic, final Exception error) {
        _bleThread.execute(() -> finish(mac, OP_WRITE));
        dispatch(mac, (worker, link) -> worker.onWriteResult(service, model(link, characteristic), error));
    }

    @Override
    public void onMtuChanged(final String mac, final int mtu, final Exception error) {
        _bleThread.execute(() -> finish(mac, OP_MTU));
        dispatch(mac, (worker, link) -> worker.onMtuChanged(mtu, error));
    }
}
