package cn.galvilio.icdevicemanager.notify.global;

public class ICGPublishEvent {
    public enum ICGPublishEventType {
        ICGPublishEventTypeClearCache
    }
}
