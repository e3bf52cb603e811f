/*
 * Stand-in for a connected body scale (a device that cannot be had) speaking the legacy Scale
 * protocol on FFB0, written without response: it acknowledges user (2), time (3) and unit (4)
 * commands with 0xCC, and after the time is set weighs `kg`, sending a live (0xAE) and a stable (0xAA) weight in kg, lb and st.
 */
package cn.galvilio.icdevicemanager.stub;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.Map;

public class ICStubScale extends ICStubFrameDevice {
    public static final String SERVICE = "0000FFB0-0000-1000-8000-00805F9B34FB";
    public static final String WRITE_CHAR = "0000FFB1-0000-1000-8000-00805F9B34FB";
    public static final String NOTIFY_CHAR = "0000FFB2-0000-1000-8000-00805F9B34FB";

    public volatile double kg = 72.4;
    public volatile int unit;

    public ICStubScale(String mac, String name) {
        super(mac, name, ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScale, ICConstant.ICDeviceType.ICDeviceTypeFatScale,
                ICConstant.ICScaleProtocol.ICScaleProtocolScale, 0, false);
        addCharacteristic(SERVICE, WRITE_CHAR, WRITE_NO_RESPONSE);
        addCharacteristic(SERVICE, NOTIFY_CHAR, NOTIFY);
    }

    @Override
    protected void onCommand(int command, Map<String, Object> fields) {
        if (command == 4) {
            unit = (Integer) fields.get("unit");
        }
        send(SERVICE, NOTIFY_CHAR, 0xCC, fields("type", command, "state", 1));
        if (command == 3) {
            Map<String, Object> weight = weight();
            send(SERVICE, NOTIFY_CHAR, 0xAE, weight);
            send(SERVICE, NOTIFY_CHAR, 0xAA, weight);
        }
    }

    private Map<String, Object> weight() {
        double lb = Math.round(kg * 2.2046226 * 10) / 10.0;
        int st = (int) (lb / 14);
        return fields("weight_kg", kg, "weight_lb", lb, "weight_st", st, "weight_st_lb", Math.round((lb - 14 * st) * 10) / 10.0,
                "weight_g", (int) Math.round(kg * 1000), "precision", 1, "kg_scale_division", 1, "lb_scale_division", 1,
                "has_temperature", 0);
    }
}
