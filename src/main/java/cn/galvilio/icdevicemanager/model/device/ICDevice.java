package cn.galvilio.icdevicemanager.model.device;

public class ICDevice {
    public String macAddr;

    public ICDevice() {
    }

    public ICDevice(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getMacAddr() {
        return macAddr;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ICDevice && macAddr != null && macAddr.equalsIgnoreCase(((ICDevice) o).macAddr);
    }

    @Override
    public int hashCode() {
        return macAddr == null ? 0 : macAddr.toUpperCase().hashCode();
    }
}
