package cn.galvilio.icdevicemanager.notify.ble.model.upload;

public class ICBleUBaseModel {
    /**
     * SDK property bits. WriteWithoutResponse is bit 0: the workers test (property & 1) == 1.
     */
    public enum ICBleCharacteristicProperty {
        ICBleCharacteristicPropertyWriteWithoutResponse(1),
        ICBleCharacteristicPropertyWrite(2),
        ICBleCharacteristicPropertyRead(4),
        ICBleCharacteristicPropertyNotify(8);

        private final int value;

        ICBleCharacteristicProperty(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
