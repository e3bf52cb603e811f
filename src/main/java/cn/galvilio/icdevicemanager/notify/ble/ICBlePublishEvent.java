package cn.galvilio.icdevicemanager.notify.ble;

public class ICBlePublishEvent {
    public enum ICBlePublishEventType {
        ICBlePublishEventTypeWriteValue
    }
}
