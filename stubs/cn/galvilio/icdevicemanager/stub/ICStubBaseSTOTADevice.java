/*
 * Stand-in for a device upgraded through the base ST OTA service (a BLE device that cannot be
 * had). It takes commands [opcode][length u16][address u32][data] on FF01 and answers on FF02
 * with [status][opcode], plus the image base address for opcode 1: 1 base address, 3 page
 * erase, 5 write data, 9 reboot. The image it received is kept in `image`.
 */
package cn.galvilio.icdevicemanager.stub;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ICStubBaseSTOTADevice extends ICStubPeripheral {
    public static final String SERVICE = "02F00000-0000-0000-0000-00000000FE00";
    public static final String WRITE_UUID = "02F00000-0000-0000-0000-00000000FF01";
    public static final String NOTIFY_UUID = "02F00000-0000-0000-0000-00000000FF02";
    private static final int BASE = 0x30000;

    public final byte[] image;
    public volatile int erased;
    public volatile boolean rebooted;

    public ICStubBaseSTOTADevice(String mac, int flashSize) {
        super(mac, "ST-OTA");
        image = new byte[flashSize];
        addCharacteristic(SERVICE, WRITE_UUID, WRITE_NO_RESPONSE);
        addCharacteristic(SERVICE, NOTIFY_UUID, NOTIFY);
    }

    @Override
    protected byte[] advertisement() {
        return advertisement(ICConstant.ICDeviceType.ICDeviceTypeSkip.ordinal(), ICConstant.ICSkipProtocol.ICSkipProtocolSt.ordinal(), 3,
                ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect.ordinal(), 0);
    }

    @Override
    protected void onWrite(String characteristic, byte[] data) {
        ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int opcode = in.get();
        int length = in.getShort() & 0xFFFF;
        int addr = in.getInt();
        ByteBuffer reply = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0).put((byte) opcode);
        switch (opcode) {
            case 1:
                reply.putShort((short) 0).putInt(BASE);
                break;
            case 3:
                erased++;
                break;
            case 5:
                in.get(image, addr - BASE, length);
                break;
            case 9:
                rebooted = true;
                break;
            default:
                break;
        }
        notify(SERVICE, NOTIFY_UUID, java.util.Arrays.copyOf(reply.array(), reply.position()));
    }
}
