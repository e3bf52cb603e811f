/*
 * Stand-in for a measuring tape ruler (a device that cannot be had), RulerGeneral protocol: it
 * takes unit and mode (command 1 on FEB1) and then measures `lengthMm`, sending a live (0xA0) and
 * a final (0xA1) length on FEB2 in the unit and mode it was given. Device information on 180A.
 */
package cn.galvilio.icdevicemanager.stub;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.Map;

public class ICStubRuler extends ICStubFrameDevice {
    public static final String SERVICE = "0000FEB0-0000-1000-8000-00805F9B34FB";
    public static final String WRITE = "0000FEB1-0000-1000-8000-00805F9B34FB";
    public static final String NOTIFY = "0000FEB2-0000-1000-8000-00805F9B34FB";

    /** The length measured, in tenths of a centimetre. */
    public volatile int lengthTenthCm = 853;
    public volatile int unit = 1;
    public volatile int mode;

    public ICStubRuler(String mac, String name) {
        super(mac, name, ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerRulerGeneral, ICConstant.ICDeviceType.ICDeviceTypeRuler,
                ICConstant.ICScaleProtocol.ICScaleProtocolRuler, 0, false);
        addDeviceInfo();
        addCharacteristic(SERVICE, WRITE, ICStubPeripheral.WRITE);
        addCharacteristic(SERVICE, NOTIFY, ICStubPeripheral.NOTIFY);
    }

    @Override
    protected void onCommand(int command, Map<String, Object> fields) {
        if (command == 1) {
            unit = (Integer) fields.get("unit");
            mode = (Integer) fields.get("type");
            measure();
        }
    }

    private void measure() {
        double cm = lengthTenthCm / 10.0;
        double in = Math.round(cm / 2.54 * 10) / 10.0;
        int ft = (int) (in / 12);
        Map<String, Object> length = fields("unit", unit, "type", mode, "length_src", lengthTenthCm, "point_cm", 1, "point_in", 1,
                "length_cm", cm, "length_in", in, "length_ft", ft, "length_ft_in", Math.round((in - 12 * ft) * 10) / 10.0);
        send(SERVICE, NOTIFY, 0xA0, length);
        send(SERVICE, NOTIFY, 0xA1, length);
    }
}
