/*
 * Stand-in for a broadcast-only body scale on the BroadcastScale protocol, sub type 2 (a device
 * that cannot be had), which takes its unit from the phone's advertisement (AppBoradcast command
 * 1, addressed by its MAC without colons). Stepped on, it advertises a live and a stable weight
 * (0xAD), the impedance with the heart rate (0xA6) and the weight on each foot (0xA4), then keeps
 * showing the stable weight.
 */
package cn.galvilio.icdevicemanager.stub;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.Map;

public class ICStubBroadcastScale extends ICStubScale {

    public ICStubBroadcastScale(String mac, String name) {
        super(mac, name, ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBroadcastScale, ICConstant.ICScaleProtocol.ICScaleProtocolBroadcast,
                2, true);
    }

    public void stepOn() {
        emit(0xAD, () -> weight(kg - 20, 0));
        emit(0xAD, () -> weight(kg, 1));
        emit(0xA6, () -> fields("unit", unit, "adc", imp, "bfaType", 0, "hr", hr));
        emit(0xA4, this::center);
        emit(0xAD, () -> weight(kg, 1));
    }

    @Override
    protected void onAdvertisement(byte[] data) {
        ICBleProtocol protocol = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerAppBoradcast);
        ICBleProtocolPacketData packet = protocol.addData(data);
        if (packet.status != ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            return;
        }
        Map<String, Object> command = protocol.decodeData(packet.data, 0).get(0);
        if (mac.replace(":", "").equalsIgnoreCase((String) command.get("mac")) && (Integer) command.get("type") == 1) {
            unit = (Integer) command.get("unit");
            reshow();
        }
    }
}
