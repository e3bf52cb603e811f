/*
 * Stand-in for a connected body scale on the ScaleNew protocol (a device that cannot be had): it
 * takes the unit (4) and the time (6) on FFB1, written with response, and once it has the time it
 * weighs: a live and a stable weight (0xA5), the impedance (0xA6), the weight on each foot (0xA4)
 * and the record of the weighing it kept from before (0xA8, with its left/right weights).
 */
package cn.galvilio.icdevicemanager.stub;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.Map;

public class ICStubScaleNew extends ICStubScale {
    private boolean _weighed;

    public ICStubScaleNew(String mac, String name) {
        super(mac, name, ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScaleNew, ICConstant.ICScaleProtocol.ICScaleProtocolNew, 0, false);
        addCharacteristic(SERVICE, WRITE_CHAR, WRITE);
        addCharacteristic(SERVICE, NOTIFY_CHAR, NOTIFY);
    }

    @Override
    protected void onCommand(int command, Map<String, Object> fields) {
        if (command == 4) {
            unit = (Integer) fields.get("unit");
        } else if (command == 6 && !_weighed) {
            _weighed = true;
            emit(0xA5, () -> weight(kg - 20, 0));
            emit(0xA5, () -> weight(kg, 1));
            emit(0xA6, () -> fields("adc1", imp, "unit", unit, "bfaType", 0));
            emit(0xA4, this::center);
            emit(0xA8, () -> {
                Map<String, Object> record = weight(historyKg, 1);
                record.putAll(fields("time", HISTORY_TIME, "hr", hr, "adc", imp, "bfaType", 0, "center", center(historyKg, 33.0)));
                return record;
            });
        }
    }
}
