package cn.galvilio.icdevicemanager.notify.ble.model.publish;

public class ICBlePWriteDataModel {
    public enum ICBlePWriteDataType {
        ICBlePWriteDataTypeWriteWithResponse,
        ICBlePWriteDataTypeWriteWithoutResponse
    }

    public String service;
    public String characteristic;
    public byte[] data;
    public ICBlePWriteDataType type;
    /**
     * Milliseconds to wait before this write is sent.
     */
    public int delay;
}
