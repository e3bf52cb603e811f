package cn.galvilio.icdevicemanager.manager.err;

public enum ICErrorCode {
    ICErrorCodeUnknown
}
