/*
 * Stand-in for a body scale on the ScaleA4 protocol, sub type 6 (a device that cannot be had),
 * either connected (it takes the user and unit, command 1 on FFB1, written with response) or
 * broadcast. It weighs once it has the user, or, broadcast, when stepped on: a live and a stable
 * weight (0xA5), the weight on each foot (0xA4), four segment impedances and the whole-body one
 * (0xA6), the heart rate (0xA7) and the record of the weighing it kept from before (0xCD, its
 * weights as floats).
 */
package cn.galvilio.icdevicemanager.stub;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ICStubScaleA4 extends ICStubScale {
    private boolean _weighed;

    public ICStubScaleA4(String mac, String name, boolean broadcast) {
        super(mac, name, ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScaleA4, ICConstant.ICScaleProtocol.ICScaleProtocolA4, 6, broadcast);
        if (!broadcast) {
            addCharacteristic(SERVICE, WRITE_CHAR, WRITE);
            addCharacteristic(SERVICE, NOTIFY_CHAR, NOTIFY);
        }
    }

    @Override
    protected void onCommand(int command, Map<String, Object> fields) {
        if (command == 1) {
            unit = (Integer) fields.get("unit");
            if (!_weighed) {
                _weighed = true;
                stepOn();
            }
        }
    }

    public void stepOn() {
        int deviceType = (broadcast ? 0xA0 : 0x20) | subType;
        emit(0xA5, () -> weight(kg - 20, 0));
        emit(0xA5, () -> weight(kg, 1));
        emit(0xA4, this::center);
        emit(0xA6, () -> fields("adcs", impedances(), "unit", unit, "device_type", deviceType));
        emit(0xA7, () -> fields("data_type", 0, "hr", hr));
        emit(0xCD, () -> {
            Map<String, Object> weight = weight(historyKg, 1);
            Map<String, Object> coord = center(historyKg, 33.0);
            for (String key : new String[]{"weight_kg", "weight_lb", "weight_st_lb"}) {
                weight.put(key, ((Double) weight.get(key)).floatValue());
                coord.put(key + "_l", ((Double) coord.get(key + "_l")).floatValue());
                coord.put(key + "_r", ((Double) coord.get(key + "_r")).floatValue());
            }
            return fields("weight", weight, "coord", coord, "adcs", impedances(), "hr", hr, "time", HISTORY_TIME, "uint", unit,
                    "alg_type", 0, "device_type", deviceType);
        });
        emit(0xA5, () -> weight(kg, 1));
    }

    /** Right arm, left arm, right leg, left leg, then the whole body. */
    private List<Double> impedances() {
        return Arrays.asList(280.0, 285.0, 240.0, 245.0, imp);
    }
}
