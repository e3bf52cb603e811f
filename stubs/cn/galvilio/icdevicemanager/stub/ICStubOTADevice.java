/*
 * Stand-in for a skipping rope taking a firmware image over the rope OTA service (a BLE device
 * that cannot be had). Out of OTA mode it answers the enter-OTA command by rebooting as
 * "PPlusOTA"; in OTA mode it takes the partition count, each partition's header and its data in
 * block groups on the no-response characteristic, and answers as the rope OTA worker expects:
 * 0x81 count taken, 0x84 partition header taken, 0x87 group taken, 0x85 partition done,
 * 0x83 image done. The image it received is kept in `image`.
 */
package cn.galvilio.icdevicemanager.stub;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ICStubOTADevice extends ICStubPeripheral {
    public static final String OTA_SERVICE = "5833FF01-9B8B-5191-6142-22A4536EF123";
    public static final String OTA_WRITE = "5833FF02-9B8B-5191-6142-22A4536EF123";
    public static final String OTA_NOTIFY = "5833FF03-9B8B-5191-6142-22A4536EF123";
    public static final String OTA_DATA = "5833FF04-9B8B-5191-6142-22A4536EF123";

    public final ByteArrayOutputStream image = new ByteArrayOutputStream();
    public volatile boolean rebooted;
    private int _partitions;
    private int _index;
    private int _size;
    private int _groupSize;
    private int _received;
    private int _groupReceived;

    public ICStubOTADevice(String mac, String name) {
        super(mac, name);
        addCharacteristic(OTA_SERVICE, OTA_WRITE, WRITE);
        addCharacteristic(OTA_SERVICE, OTA_NOTIFY, NOTIFY);
        addCharacteristic(OTA_SERVICE, OTA_DATA, WRITE_NO_RESPONSE);
    }

    @Override
    protected byte[] advertisement() {
        return advertisement(ICConstant.ICDeviceType.ICDeviceTypeSkip.ordinal(), ICConstant.ICSkipProtocol.ICSkipProtocolS2.ordinal(), 3,
                ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect.ordinal(), 0);
    }

    @Override
    protected void onWrite(String characteristic, byte[] data) {
        if (characteristic.equalsIgnoreCase(OTA_DATA)) {
            onData(data);
            return;
        }
        switch (data[0]) {
            case 5:
                name = "PPlusOTA";
                schedule(this::dropLink, 20);
                break;
            case 1:
                _partitions = data[1];
                reply(0x81);
                break;
            case 2: {
                ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                in.position(1);
                _index = in.get();
                in.getInt();
                _size = in.getInt();
                _groupSize = in.getShort() & 0xFFFF;
                _received = 0;
                _groupReceived = 0;
                reply(0x84);
                break;
            }
            case 6:
                rebooted = true;
                break;
            default:
                break;
        }
    }

    private void onData(byte[] data) {
        image.write(data, 0, data.length);
        _received += data.length;
        _groupReceived += data.length;
        int groupStart = _received - _groupReceived;
        if (_groupReceived < Math.min(_groupSize, _size - groupStart)) {
            return;
        }
        _groupReceived = 0;
        if (_received < _size) {
            reply(0x87);
        } else {
            reply(_index == _partitions - 1 ? 0x83 : 0x85);
        }
    }

    private void reply(int response) {
        notify(OTA_SERVICE, OTA_NOTIFY, new byte[]{(byte) response});
    }
}
