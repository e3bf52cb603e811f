/*
 * Stand-in for a connected body scale on the WeightGeneral ("V3") protocol (a device that cannot
 * be had). Every packet carries its own package index and the unit shown. Device information on
 * 180A; on FFB0 it is written with or without response on FFB1 and sends on FFB2 (FFB3 is the
 * indication the worker turns on first). Once FFB2 is on it tells what it is (0xA1) unless
 * `describes` is off; it answers each user packet (0xB1, which carries the unit) with a reply (0xA0) naming that
 * packet's index, and after the first it weighs: live weights (0xA2, state 1), the impedance step
 * (0xA2, state 2), the result with its impedance and heart rate (0xA3) and the record of the
 * weighing it kept from before (0xA4).
 */
package cn.galvilio.icdevicemanager.stub;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ICStubScaleV3 extends ICStubScale {
    public static final String INDICATE_CHAR = "0000FFB3-0000-1000-8000-00805F9B34FB";

    public volatile boolean describes = true;
    /** 1 for a scale with 8 electrodes, 0 for one with 4. */
    public volatile int pole;
    /** The impedances sent with the result and the record. */
    public volatile List<Double> imps = Collections.singletonList(imp);
    private int _index;
    private boolean _weighed;

    public ICStubScaleV3(String mac, String name) {
        this(mac, name, true);
    }

    public ICStubScaleV3(String mac, String name, boolean withResponse) {
        super(mac, name, ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerWeightGeneral, ICConstant.ICScaleProtocol.ICScaleProtocolWeightGeneral,
                0, false);
        addDeviceInfo();
        addCharacteristic(SERVICE, WRITE_CHAR, withResponse ? WRITE : WRITE_NO_RESPONSE);
        addCharacteristic(SERVICE, NOTIFY_CHAR, NOTIFY);
        addCharacteristic(SERVICE, INDICATE_CHAR, NOTIFY);
    }

    @Override
    protected void onNotifyChanged(String characteristic, boolean enabled) {
        if (enabled && describes && characteristic.equals(NOTIFY_CHAR)) {
            Map<String, Object> info = fields("kg_division", 1, "lb_division", 1, "calc_type", 0, "userCount_max", 8, "pole", pole,
                    "freq_count", 1, "batter_type", 1, "battery", 80, "alg_type", 0, "alg_type2", 0, "imp_property", 0,
                    "imp_precision", 1, "imp_count", 1, "wifi_test_state", 0, "sound_language_code", 0, "sound_volume", 0,
                    "sound_broadcast_enable", 0, "sound_support_sound_language_list", null);
            for (String flag : new String[]{"supportHr", "supportGravity", "supportBanlance", "supportOTA", "supportOffline",
                    "supportUserInfo", "unit_support_kg", "unit_support_lb", "unit_support_st", "unit_support_jin", "fun_open_imp",
                    "fun_open_banlance", "fun_open_hr", "fun_open_gravity", "pole_support"}) {
                info.put(flag, flag.equals("supportUserInfo") || flag.equals("pole_support") ? 0 : 1);
            }
            packet(0xA1, info);
        }
    }

    @Override
    protected void onCommand(int command, Map<String, Object> fields) {
        if (command != 0xB1) {
            return;
        }
        unit = (Integer) fields.get("unit");
        packet(0xA0, fields("state", 0, "reply_package_index", fields.get("package_index")));
        if (_weighed) {
            return;
        }
        _weighed = true;
        packet(0xA2, result(kg - 20, fields("state", 1, "hr", 0)));
        packet(0xA2, result(kg, fields("state", 1, "hr", 0)));
        packet(0xA2, result(kg, fields("state", 2, "hr", 0)));
        packet(0xA3, result(kg, fields("bfaType", 0, "hr", hr, "imps", imps)));
        packet(0xA4, result(historyKg, fields("time", HISTORY_TIME, "bfaType", 0, "hr", hr, "imps", imps)));
    }

    private Map<String, Object> result(double kg, Map<String, Object> fields) {
        Map<String, Object> result = weight(kg);
        result.putAll(fields);
        return result;
    }

    private void packet(int cmd, Map<String, Object> fields) {
        fields.put("package_index", _index);
        fields.put("unit", unit);
        _index = (_index + 1) & 0xFF;
        send(SERVICE, NOTIFY_CHAR, cmd, fields);
    }
}
