package cn.galvilio.icdevicemanager.notify.ble.model.upload;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

public class ICBleUScanDeviceModel {
    public String macAddr;
    public String broadcastName;
    public int rssi;
    public ICConstant.ICDeviceType type = ICConstant.ICDeviceType.ICDeviceTypeUnKnown;
    public ICConstant.ICDeviceCommunicationType communication_type = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
    public int deviceSubType;
    public int protocol_ver;
    public int nodeId;
    public byte[] manfactureData;
}
