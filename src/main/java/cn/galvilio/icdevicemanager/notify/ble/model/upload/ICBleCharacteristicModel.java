package cn.galvilio.icdevicemanager.notify.ble.model.upload;

public class ICBleCharacteristicModel {
    public String characteristic;
    /**
     * Bits of ICBleUBaseModel.ICBleCharacteristicProperty.
     */
    public Integer property;
}
