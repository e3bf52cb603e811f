/*
 * Stand-in for a broadcast-only BM02 body scale (a device that cannot be had): its advertisement
 * carries 5 bytes of its address and then one 8-byte packet of the Scale protocol in the protocol
 * stand-in's compact form. Stepped on, it shows a live and a stable weight (0xAE, 0xAA) and the
 * impedance (0xAB type 0xFD); a scale that `calculates` then shows the body values it worked out
 * itself (0xAB type 0xFE, one a packet, the last with state 1), while one that leaves them to the
 * app says so first (0x10). Then the weight on each foot (0xA4), and it keeps showing the stable
 * weight.
 */
package cn.galvilio.icdevicemanager.stub;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.Map;

public class ICStubBM02Scale extends ICStubScale {
    public volatile double bmi = 25.1;
    public volatile double fatPercent = 21.5;
    public volatile int bmr = 1650;
    private final boolean _calculates;

    public ICStubBM02Scale(String mac, String name, boolean calculates) {
        super(mac, name, ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScale, ICConstant.ICScaleProtocol.ICScaleProtocolBroadcastBM02, 0, true);
        _calculates = calculates;
    }

    public void stepOn() {
        if (!_calculates) {
            emit(0x10, () -> fields());
        }
        emit(0xAE, () -> weight(kg - 20));
        emit(0xAA, () -> weight(kg));
        emit(0xAB, () -> fields("type", 0xFD, "data", fields("state", 1, "adc", imp)));
        if (_calculates) {
            emit(0xAB, () -> fields("type", 0xFE, "data", fields("type", 1, "bmi", bmi, "state", 0)));
            emit(0xAB, () -> fields("type", 0xFE, "data", fields("type", 2, "fatRate", fatPercent, "state", 0)));
            emit(0xAB, () -> fields("type", 0xFE, "data", fields("type", 6, "bmr", bmr, "state", 1)));
        }
        emit(0xA4, this::center);
        emit(0xAA, () -> weight(kg));
    }

    @Override
    protected void show(int cmd, Map<String, Object> fields) {
        byte[] payload = new byte[13];
        String[] address = mac.split(":");
        for (int i = 0; i < 5; i++) {
            payload[i] = (byte) Integer.parseInt(address[i + 1], 16);
        }
        System.arraycopy(ICBleProtocol.create(ver).encodeCompact(fields, cmd), 0, payload, 5, 8);
        advertise(payload);
    }
}
