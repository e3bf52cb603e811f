/*
 * Stand-in base for the scales, kitchen scales and rulers (BLE devices that cannot be had): it
 * decodes what the workers write and sends packets framed by the protocol stand-in
 * (ICBleProtocol), as notifications or, for a broadcast device, in its advertisement. It records
 * every command it decodes in `received`.
 */
package cn.galvilio.icdevicemanager.stub;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ICStubFrameDevice extends ICStubPeripheral {
    public static final String DEVINFO_SERVICE = "0000180A-0000-1000-8000-00805F9B34FB";
    public static final String DEVINFO_MODEL = "00002A24-0000-1000-8000-00805F9B34FB";
    public static final String DEVINFO_FIRMWARE = "00002A26-0000-1000-8000-00805F9B34FB";

    /** Every decoded command: its fields plus "command", the frame's command number. */
    public final List<Map<String, Object>> received = Collections.synchronizedList(new ArrayList<>());
    protected final ICBleProtocol.ICBleProtocolVer ver;
    protected final ICConstant.ICDeviceType type;
    protected final ICConstant.ICScaleProtocol protocol;
    protected final int subType;
    protected final boolean broadcast;
    private final Map<String, ICBleProtocol> _decoders = new HashMap<>();
    private volatile byte[] _advertised;

    protected ICStubFrameDevice(String mac, String name, ICBleProtocol.ICBleProtocolVer ver, ICConstant.ICDeviceType type,
                                ICConstant.ICScaleProtocol protocol, int subType, boolean broadcast) {
        super(mac, name);
        this.ver = ver;
        this.type = type;
        this.protocol = protocol;
        this.subType = subType;
        this.broadcast = broadcast;
    }

    protected void addDeviceInfo() {
        addCharacteristic(DEVINFO_SERVICE, DEVINFO_MODEL, READ);
        addCharacteristic(DEVINFO_SERVICE, DEVINFO_FIRMWARE, READ);
    }

    @Override
    protected byte[] onRead(String characteristic) {
        return (characteristic.equals(DEVINFO_MODEL) ? name : "1.0.2").getBytes();
    }

    @Override
    protected byte[] advertisement() {
        ICConstant.ICDeviceCommunicationType comm = broadcast ? ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast
                : ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
        byte[] header = advertisement(type.ordinal(), protocol.ordinal(), subType, comm.ordinal(), 0);
        byte[] payload = _advertised;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header, 0, header.length);
        if (payload != null) {
            out.write(payload, 0, payload.length);
        }
        return out.toByteArray();
    }

    /** The frame a broadcast device advertises from now on. */
    protected void advertise(int cmd, Map<String, Object> fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] chunk : ICBleProtocol.create(ver).encodeData(fields, cmd)) {
            out.write(chunk, 0, chunk.length);
        }
        advertise(out.toByteArray());
    }

    /** The bytes a broadcast device advertises after the scan header from now on. */
    protected void advertise(byte[] payload) {
        _advertised = payload;
    }

    /** Sends one packet as notifications of the characteristic. */
    protected void send(String service, String characteristic, int cmd, Map<String, Object> fields) {
        for (byte[] chunk : ICBleProtocol.create(ver).encodeData(fields, cmd)) {
            notify(service, characteristic, chunk);
        }
    }

    @Override
    protected void onWrite(String characteristic, byte[] data) {
        ICBleProtocol decoder = _decoders.computeIfAbsent(characteristic, c -> ICBleProtocol.create(ver));
        ICBleProtocolPacketData packet = decoder.addData(data);
        if (packet.status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            return;
        }
        Map<String, Object> map = decoder.decodeData(packet.data, 0).get(0);
        int command = (packet.data[2] & 0xFF) | ((packet.data[3] & 0xFF) << 8);
        map.put("command", command);
        received.add(map);
        onCommand(command, map);
    }

    protected abstract void onCommand(int command, Map<String, Object> fields);

    /** Commands of the given number received so far. */
    public List<Map<String, Object>> commands(int command) {
        List<Map<String, Object>> result = new ArrayList<>();
        synchronized (received) {
            for (Map<String, Object> map : received) {
                if ((Integer) map.get("command") == command) {
                    result.add(map);
                }
            }
        }
        return result;
    }

    protected static Map<String, Object> fields(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
