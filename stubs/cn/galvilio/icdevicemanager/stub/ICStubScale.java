/*
 * Stand-in for a connected body scale (a device that cannot be had) speaking the legacy Scale
 * protocol on FFB0, written with or without response: it acknowledges user (2), time (3) and unit
 * (4) commands with 0xCC, and after the time is set weighs `kg`, sending a live (0xAE) and a
 * stable (0xAA) weight in kg, lb and st.
 * It is also the base of the other body scales' stand-ins: what they weigh (`kg`, `imp` ohms,
 * `leftKg` on the left foot, `hr`), the weighing they kept from before (`historyKg` at
 * HISTORY_TIME), the unit they show, and the weight and left/right maps their protocols share.
 * A connected scale sends its packets as notifications of FFB2; a broadcast one shows them in its
 * advertisement one after the other, each for two advertising intervals, and keeps showing the
 * last one.
 */
package cn.galvilio.icdevicemanager.stub;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class ICStubScale extends ICStubFrameDevice {
    public static final String SERVICE = "0000FFB0-0000-1000-8000-00805F9B34FB";
    public static final String WRITE_CHAR = "0000FFB1-0000-1000-8000-00805F9B34FB";
    public static final String NOTIFY_CHAR = "0000FFB2-0000-1000-8000-00805F9B34FB";
    /** When the weighing kept from before was taken, in epoch seconds. */
    public static final int HISTORY_TIME = 1700000000;
    private static final double LB_PER_KG = 2.2046226;

    public volatile double kg = 72.4;
    public volatile double imp = 500.0;
    public volatile double leftKg = 34.6;
    public volatile int hr = 72;
    public volatile int unit;
    public volatile double historyKg = 70.1;
    private final List<Runnable> _frames = new ArrayList<>();
    private Runnable _shown;
    private int _ticks;

    public ICStubScale(String mac, String name) {
        this(mac, name, false);
    }

    public ICStubScale(String mac, String name, boolean withResponse) {
        this(mac, name, ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScale, ICConstant.ICScaleProtocol.ICScaleProtocolScale, 0, false);
        addCharacteristic(SERVICE, WRITE_CHAR, withResponse ? WRITE : WRITE_NO_RESPONSE);
        addCharacteristic(SERVICE, NOTIFY_CHAR, NOTIFY);
    }

    protected ICStubScale(String mac, String name, ICBleProtocol.ICBleProtocolVer ver, ICConstant.ICScaleProtocol protocol, int subType,
                          boolean broadcast) {
        super(mac, name, ver, ICConstant.ICDeviceType.ICDeviceTypeFatScale, protocol, subType, broadcast);
    }

    @Override
    protected void onCommand(int command, Map<String, Object> fields) {
        if (command == 4) {
            unit = (Integer) fields.get("unit");
        }
        send(SERVICE, NOTIFY_CHAR, 0xCC, fields("type", command, "state", 1));
        if (command == 3) {
            Map<String, Object> weight = weight(kg);
            send(SERVICE, NOTIFY_CHAR, 0xAE, weight);
            send(SERVICE, NOTIFY_CHAR, 0xAA, weight);
        }
    }

    /** A weight in kg, lb and st with its precision and scale division. */
    protected Map<String, Object> weight(double kg) {
        kg = round(kg);
        double lb = round(kg * LB_PER_KG);
        int st = (int) (lb / 14);
        return fields("weight_kg", kg, "weight_lb", lb, "weight_st", st, "weight_st_lb", round(lb - 14 * st),
                "weight_g", (int) Math.round(kg * 1000), "precision", 1, "precision_kg", 1, "precision_lb", 1,
                "kg_scale_division", 1, "lb_scale_division", 1, "has_temperature", 0);
    }

    /** A weight as the newer protocols send it: with its state, unit and what the scale measures. */
    protected Map<String, Object> weight(double kg, int state) {
        Map<String, Object> weight = weight(kg);
        weight.putAll(fields("state", state, "unit", unit, "dianji", 0, "supportZx", 0, "supportPh", 1, "supportHr", 1));
        return weight;
    }

    /** The weight on the left and right foot, `leftKg` of the total `kg`. */
    protected Map<String, Object> center() {
        return center(kg, leftKg);
    }

    protected Map<String, Object> center(double kg, double leftKg) {
        double rightKg = round(kg - leftKg);
        Map<String, Object> left = weight(leftKg);
        Map<String, Object> right = weight(rightKg);
        Map<String, Object> center = fields("precision", 1, "kg_scale_division", 1, "lb_scale_division", 1,
                "weight_percent_l", round(leftKg / kg * 100), "weight_percent_r", round(rightKg / kg * 100));
        for (String key : new String[]{"weight_kg", "weight_lb", "weight_st", "weight_st_lb", "weight_g"}) {
            center.put(key + "_l", left.get(key));
            center.put(key + "_r", right.get(key));
        }
        return center;
    }

    /**
     * Sends a packet (its fields built now), or for a broadcast scale shows it after the packets
     * shown before it.
     */
    protected void emit(int cmd, Supplier<Map<String, Object>> fields) {
        if (!broadcast) {
            send(SERVICE, NOTIFY_CHAR, cmd, fields.get());
            return;
        }
        synchronized (this) {
            _frames.add(() -> show(cmd, fields.get()));
        }
    }

    /** Puts a packet in the advertisement. */
    protected void show(int cmd, Map<String, Object> fields) {
        advertise(cmd, fields);
    }

    /** Shows the current packet again, built anew (after the unit changed). */
    protected synchronized void reshow() {
        if (_shown != null) {
            _shown.run();
        }
    }

    @Override
    protected synchronized byte[] advertisement() {
        if (!_frames.isEmpty() && _ticks++ % 2 == 0) {
            _shown = _frames.remove(0);
            _shown.run();
        }
        return super.advertisement();
    }

    protected static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
