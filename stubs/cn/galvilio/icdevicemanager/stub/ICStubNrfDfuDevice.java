/*
 * Stand-in for a device upgraded through Nordic's legacy DFU service (a BLE device that cannot
 * be had): version characteristic 1534, control point 1531 (write and notify) and packet
 * characteristic 1532. It answers start DFU once the image size has come, init parameters once
 * the init packet has come (after [2,0], ended by [2,1]), the image (with packet receipt
 * notifications when they were asked for) and validation, and resets on activate. The image it
 * received is kept in `image`.
 */
package cn.galvilio.icdevicemanager.stub;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ICStubNrfDfuDevice extends ICStubPeripheral {
    public static final String SERVICE = "00001530-1212-EFDE-1523-785FEABCD123";
    public static final String CONTROL = "00001531-1212-EFDE-1523-785FEABCD123";
    public static final String PACKET = "00001532-1212-EFDE-1523-785FEABCD123";
    public static final String VERSION = "00001534-1212-EFDE-1523-785FEABCD123";

    public final ByteArrayOutputStream image = new ByteArrayOutputStream();
    public volatile boolean activated;
    private int _state;
    private int _size;
    private int _prn;
    private int _packets;

    public ICStubNrfDfuDevice(String mac) {
        super(mac, "DfuTarg");
        addCharacteristic(SERVICE, CONTROL, WRITE | NOTIFY);
        addCharacteristic(SERVICE, PACKET, WRITE_NO_RESPONSE);
        addCharacteristic(SERVICE, VERSION, READ);
    }

    @Override
    protected byte[] advertisement() {
        return advertisement(ICConstant.ICDeviceType.ICDeviceTypeSkip.ordinal(), ICConstant.ICSkipProtocol.ICSkipProtocolSt.ordinal(), 3,
                ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect.ordinal(), 0);
    }

    @Override
    protected byte[] onRead(String characteristic) {
        return new byte[]{0, 8};
    }

    @Override
    protected void onWrite(String characteristic, byte[] data) {
        if (characteristic.equalsIgnoreCase(PACKET)) {
            if (_state == 1) {
                _size = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt(8);
                respond(1);
            } else if (_state == 3) {
                image.write(data, 0, data.length);
                _packets++;
                if (image.size() >= _size) {
                    respond(3);
                } else if (_prn > 0 && _packets % _prn == 0) {
                    notify(SERVICE, CONTROL, ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x11).putInt(image.size()).array());
                }
            }
            return;
        }
        switch (data[0]) {
            case 1:
            case 3:
                _state = data[0];
                break;
            case 2:
                _state = 2;
                if (data[1] == 1) {
                    respond(2);
                }
                break;
            case 8:
                _prn = (data[1] & 0xFF) | ((data[2] & 0xFF) << 8);
                break;
            case 4:
                respond(4);
                break;
            case 5:
                activated = true;
                schedule(this::dropLink, 100);
                break;
            default:
                break;
        }
    }

    private void respond(int request) {
        notify(SERVICE, CONTROL, new byte[]{0x10, (byte) request, 1});
    }
}
