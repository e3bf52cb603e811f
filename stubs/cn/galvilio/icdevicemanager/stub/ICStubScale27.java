/*
 * Stand-in for a connected body scale on the ScaleNew2 ("27") protocol (a device that cannot be
 * had): it takes the user list (2) and the user with the unit (1) on FFB1, written with response,
 * and once it has the user it weighs: a live and a stable weight (213), the left foot's share
 * (208), the impedance (214), the heart rate (215) and the record of the weighing it kept from
 * before (216).
 */
package cn.galvilio.icdevicemanager.stub;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.Collections;
import java.util.Map;

public class ICStubScale27 extends ICStubScale {
    private boolean _weighed;

    public ICStubScale27(String mac, String name) {
        super(mac, name, ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScaleNew2, ICConstant.ICScaleProtocol.ICScaleProtocol27, 0, false);
        addCharacteristic(SERVICE, WRITE_CHAR, WRITE);
        addCharacteristic(SERVICE, NOTIFY_CHAR, NOTIFY);
    }

    @Override
    protected void onCommand(int command, Map<String, Object> fields) {
        if (command != 1) {
            return;
        }
        unit = (Integer) fields.get("unit");
        if (_weighed) {
            return;
        }
        _weighed = true;
        int deviceType = (Integer) fields.get("device_type");
        emit(213, () -> weight(kg - 20, 0));
        emit(213, () -> weight(kg, 1));
        emit(208, () -> left(kg, leftKg));
        emit(214, () -> fields("adcs", Collections.singletonList(imp), "device_type", deviceType, "alg_type", 0));
        emit(215, () -> fields("data_type", 0, "state", 0, "hr", hr));
        emit(216, () -> fields("weight", weight(historyKg, 1), "coord", left(historyKg, 33.0), "adcs", Collections.singletonList(imp),
                "hr", hr, "time", HISTORY_TIME, "uint", unit, "alg_type", 0, "device_type", deviceType));
    }

    private Map<String, Object> left(double kg, double leftKg) {
        Map<String, Object> center = center(kg, leftKg);
        return fields("state", 1, "weight_kg_l", leftKg, "weight_g_l", center.get("weight_g_l"), "weight_percent_l",
                center.get("weight_percent_l"), "precision", 1, "kg_scale_division", 1, "lb_scale_division", 1);
    }
}
