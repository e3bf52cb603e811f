/*
 * Stand-in for a kitchen scale (a device that cannot be had), in either of the two protocols its
 * workers speak: KitchenScale (commands 1..5 on FFB1, weights 206 live / 202 stable on FFB2) or
 * KitchenScaleGeneral (time 208 answered with device info 160, replies 209, settings 210, weights
 * 166). It weighs `grams` and reports the weight in every unit, tagged with the unit it shows.
 */
package cn.galvilio.icdevicemanager.stub;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.Map;

public class ICStubKitchenScale extends ICStubFrameDevice {
    public static final String SERVICE = "0000FFB0-0000-1000-8000-00805F9B34FB";
    public static final String WRITE = "0000FFB1-0000-1000-8000-00805F9B34FB";
    public static final String NOTIFY = "0000FFB2-0000-1000-8000-00805F9B34FB";
    private static final double G_PER_OZ = 28.349523;
    private static final double ML_PER_FL_OZ = 29.5735;
    private static final double ML_PER_UK_FL_OZ = 28.4131;
    /** Millilitres of milk per gram. */
    private static final double MILK_ML_PER_G = 1 / 1.03;

    public volatile double grams = 250.0;
    public volatile int unit;
    public volatile boolean tared;
    private final boolean _general;

    public ICStubKitchenScale(String mac, String name, boolean general) {
        super(mac, name, general ? ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerKitchenScaleGeneral : ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerKitchenScale,
                ICConstant.ICDeviceType.ICDeviceTypeKitchenScale,
                general ? ICConstant.ICScaleProtocol.ICScaleProtocolKitchenGeneral : ICConstant.ICScaleProtocol.ICScaleProtocolKitchen, 0, false);
        _general = general;
        addCharacteristic(SERVICE, WRITE, WRITE_NO_RESPONSE | ICStubPeripheral.WRITE);
        addCharacteristic(SERVICE, NOTIFY, ICStubPeripheral.NOTIFY);
    }

    @Override
    protected void onNotifyChanged(String characteristic, boolean enabled) {
        if (enabled && !_general) {
            weigh();
        }
    }

    @Override
    protected void onCommand(int command, Map<String, Object> fields) {
        if (_general) {
            onGeneralCommand(command, fields);
            return;
        }
        switch (command) {
            case 2:
                tared = true;
                grams = 0;
                break;
            case 3:
                unit = (Integer) fields.get("unit");
                send(SERVICE, NOTIFY, 204, fields("unit", unit));
                break;
            case 4:
                dropLink();
                return;
            default:
                return;
        }
        weigh();
    }

    private void onGeneralCommand(int command, Map<String, Object> fields) {
        if (command == 208) {
            send(SERVICE, NOTIFY, 161, fields("state", 1, "cmd", 208));
            send(SERVICE, NOTIFY, 160, fields("funInfo", fields("unitType", 255)));
        } else if (command == 209 && (Integer) fields.get("type") == 160) {
            weigh();
        } else if (command == 210) {
            int type = (Integer) fields.get("type");
            send(SERVICE, NOTIFY, 161, fields("state", 1, "cmd", 210));
            if (type == 1) {
                dropLink();
                return;
            }
            if (type == 0) {
                tared = true;
                grams = 0;
            } else if (type == 2) {
                unit = (Integer) fields.get("param");
            }
            weigh();
        }
    }

    private void weigh() {
        if (!connected || !notifying.contains(NOTIFY)) {
            return;
        }
        double oz = grams / G_PER_OZ;
        int lb = (int) (oz / 16);
        double ml = grams;
        double milk = grams * MILK_ML_PER_G;
        if (!_general) {
            Map<String, Object> weight = fields("precision", 1, "type", 1, "unit", unit, "weight", grams, "weight_lb", lb,
                    "weight_lb_oz", round(oz - 16 * lb), "weight_ml", ml, "weight_fl_oz", round(ml / ML_PER_FL_OZ));
            send(SERVICE, NOTIFY, 206, weight);
            send(SERVICE, NOTIFY, 202, weight);
            return;
        }
        Map<String, Object> weight = fields("weight_mg", (int) Math.round(grams * 1000), "weight_g", grams, "weight_ml", ml,
                "weight_oz", round(oz), "weight_lboz_lb", lb, "weight_lboz_oz", round(oz - 16 * lb), "weight_ml_milk", round(milk),
                "weight_floz_us", round(ml / ML_PER_FL_OZ), "weight_floz_uk", round(ml / ML_PER_UK_FL_OZ),
                "weight_floz_milk_us", round(milk / ML_PER_FL_OZ), "weight_floz_milk_uk", round(milk / ML_PER_UK_FL_OZ),
                "unit", unit, "state", 1, "flag", 0, "isTare", tared ? 1 : 0);
        for (String key : new String[]{"precision_g", "precision_ml", "precision_lboz", "precision_oz", "precision_ml_milk",
                "precision_floz_us", "precision_floz_uk", "precision_floz_milk_us", "precision_floz_milk_uk"}) {
            weight.put(key, 1);
        }
        send(SERVICE, NOTIFY, 166, weight);
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
